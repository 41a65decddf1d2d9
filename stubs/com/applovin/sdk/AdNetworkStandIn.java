package com.applovin.sdk;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

/**
 * Stand-in for the ad network behind the app's banner and interstitial calls, which can't be had
 * here. It shows no ad: every request is answered "no fill" and logged.
 */
public class AdNetworkStandIn {
    public static final String TAG = "AdNetworkStandIn";

    /**
     * Returns false: no banner is put into container.
     */
    public static boolean loadBanner(ViewGroup container, Activity activity) {
        Log.i(TAG, "banner requested: no ad network here, no ad shown");
        return false;
    }

    /**
     * Returns false: no interstitial is shown.
     */
    public static boolean showInterstitial(Activity activity) {
        Log.i(TAG, "interstitial requested: no ad network here, no ad shown");
        return false;
    }
}
