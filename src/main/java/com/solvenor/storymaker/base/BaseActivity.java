package com.solvenor.storymaker.base;

import android.util.Log;

/**
 * Base of the app's screens: edge-to-edge drawing, and the log calls the screens make.
 */
public abstract class BaseActivity extends BaseEdgeToEdgeActivity {

    public void logError(String tag, String message) {
        App.logError(tag, message);
    }

    public void logMessage(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
