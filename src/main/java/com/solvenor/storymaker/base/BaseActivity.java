package com.solvenor.storymaker.base;

import android.os.Bundle;
import android.util.Log;

/**
 * Base of the app's screens: edge-to-edge drawing, and the log calls the screens make.
 */
public abstract class BaseActivity extends BaseEdgeToEdgeActivity {
    protected boolean showAds = true;
    protected boolean baseOptionEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBaseCreated();
        onBaseSetup();
    }

    /** Runs once the base has set the screen up, before the subclass's own onCreate goes on. */
    protected void onBaseCreated() {
    }

    protected void onBaseSetup() {
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    public void setBaseOptionEnabled(boolean enabled) {
        baseOptionEnabled = enabled;
    }

    public void logError(String tag, String message) {
        App.logError(tag, message);
    }

    public void logMessage(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /** An analytics event of a screen: where, what, and the pack or detail it concerns. */
    public void logEvent(String screen, String event, String detail) {
        Log.d(screen, event + ": " + detail);
    }
}
