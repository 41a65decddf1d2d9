/*
 * Static pass-throughs that forward banner and interstitial requests, with the screen's container
 * and activity, unchanged to the ad network class.
 */
package com.lorvatra.manger;

import android.app.Activity;
import android.widget.LinearLayout;

import com.applovin.sdk.AdNetworkStandIn;

/**
 * Hands the screens' ad requests to the ad network.
 */
public class AdHelper {

    public static void loadBanner(LinearLayout container, Activity activity) {
        AdNetworkStandIn.loadBanner(container, activity);
    }

    public static void showInterstitialAd(Activity activity) {
        AdNetworkStandIn.showInterstitial(activity);
    }
}
