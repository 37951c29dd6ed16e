// Stand-in for the ads library's interstitial entry used by the editor (com.lanbenix.adsmodule,
// not served): it hands on to AdTimingConfig, which has no ad to show.
package com.lanbenix.adsmodule;

import android.app.Activity;

public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void showInterstitialAd(Activity activity, Runnable onClosed) {
        AdTimingConfig.getInstance().showInterstitialAd(activity, onClosed);
    }
}
