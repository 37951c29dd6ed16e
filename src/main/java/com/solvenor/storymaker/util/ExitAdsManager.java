/*
 * Holds one process-wide showExitAds flag that callers set and read through a lazily created
 * shared instance. The flag starts false until setShowExitAds changes it.
 */
package com.solvenor.storymaker.util;

/**
 * Singleton holding whether the exit ad should be shown.
 */
public class ExitAdsManager {
    private static ExitAdsManager instance;
    private boolean showExitAds = false;

    public boolean exitAdsShown;

    private ExitAdsManager() {
    }

    public static ExitAdsManager getInstance() {
        // The instance is created on the first call and reused afterwards, so every caller sees
        // the same flag.
        if (instance == null) {
            instance = new ExitAdsManager();
        }
        return instance;
    }

    public void setShowExitAds(boolean showExitAds) {
        this.showExitAds = showExitAds;
    }

    public boolean getShowExitAds() {
        return showExitAds;
    }
}
