// Stand-in for the ads library's interstitial manager (com.lanbenix.adsmodule, not served): it
// hands on to AdTimingConfig, which has no ad to show.
package com.lanbenix.adsmodule;

import android.app.Activity;

public class InterstitialAdManager {
    private static final InterstitialAdManager instance = new InterstitialAdManager();

    public static InterstitialAdManager getInstance() {
        return instance;
    }

    public void showAd(Activity activity, Runnable onClosed) {
        AdTimingConfig.getInstance().showInterstitialAd(activity, onClosed);
    }
}
