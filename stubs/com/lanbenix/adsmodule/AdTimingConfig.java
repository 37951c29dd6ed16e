// Stand-in for the ads library's full-screen ad timing (com.lanbenix.adsmodule, not served): it
// keeps the gap between full-screen ads; no interstitial is ever loaded in this build (no ad unit
// id), so each show request goes straight on to its callback.
package com.lanbenix.adsmodule;

import android.app.Activity;

public class AdTimingConfig {
    public static final AdTimingConfig instance = new AdTimingConfig();

    private long showFullMs = CountryAdDelayUtils.DEFAULT_TIME_MS;
    private long lastShownTimeMs;

    public static AdTimingConfig getInstance() {
        return instance;
    }

    public void setShowFullMs(long showFullMs) {
        this.showFullMs = showFullMs;
    }

    public long getLastShownTimeMs() {
        return lastShownTimeMs;
    }

    public void setLastShownTimeMs(long lastShownTimeMs) {
        this.lastShownTimeMs = lastShownTimeMs;
    }

    public void showInterstitialAd(Activity activity, Runnable onClosed) {
        // No interstitial is loaded, so the flow goes on as after a closed ad.
        onClosed.run();
    }

    public void showAd(Activity activity, Runnable onClosed) {
        showInterstitialAd(activity, onClosed);
    }
}
