package com.lorvatra.manger;

import android.app.Activity;
import android.os.Environment;
import android.widget.LinearLayout;

import com.applovin.sdk.AdNetworkStandIn;

import java.io.File;

/**
 * Hands the screens' ad requests to the ad network, and answers storage-state questions.
 */
public class AdHelper {

    public static void loadBanner(LinearLayout container, Activity activity) {
        AdNetworkStandIn.loadBanner(container, activity);
    }

    public static void showInterstitialAd(Activity activity) {
        AdNetworkStandIn.showInterstitial(activity);
    }

    /**
     * The storage state of the volume holding path, such as "mounted".
     */
    public static String getMountState(File path) {
        return Environment.getExternalStorageState(path);
    }
}
