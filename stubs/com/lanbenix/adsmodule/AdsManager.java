// Stand-in for the ads library's interstitial preloader (com.lanbenix.adsmodule, not served):
// there is no ad unit id in this build, so nothing is prepared.
package com.lanbenix.adsmodule;

import android.app.Activity;

public class AdsManager {
    private static final AdsManager instance = new AdsManager();

    public static AdsManager getInstance() {
        return instance;
    }

    public void prepare(Activity activity, boolean interstitial) {
    }
}
