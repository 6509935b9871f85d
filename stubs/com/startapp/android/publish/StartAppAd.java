/*
 * Stand-in for the interstitial ad service (com.startapp.android.publish.StartAppAd). The ad
 * service is not rebuilt here: it shows no ad; each call is only logged under the tag
 * "StartAppAd", so a run can see it.
 */
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    private static final String TAG = "StartAppAd";

    public StartAppAd(Context context) {
    }

    /**
     * Logs only, while StartApp shows an ad.
     */
    public void showAd() {
        Log.i(TAG, "showAd");
    }

    public void loadAd() {
        Log.i(TAG, "loadAd");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }
}
