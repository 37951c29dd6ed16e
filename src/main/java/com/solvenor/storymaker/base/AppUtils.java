/*
 * Maps any context to its application context through one static helper.
 */
package com.solvenor.storymaker.base;

import android.content.Context;

public final class AppUtils {
    private AppUtils() {
    }

    public static Context getAppContext(Context context) {
        return context.getApplicationContext();
    }
}
