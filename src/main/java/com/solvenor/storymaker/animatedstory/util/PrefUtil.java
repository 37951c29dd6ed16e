/*
 * Reads and writes typed values in one private preferences file, looked up through the app context
 * on each call. Writes use apply, so they reach disk in the background while later reads in this
 * process already see them.
 */
package com.solvenor.storymaker.animatedstory.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvenor.storymaker.base.App;

/**
 * The animated editor's settings. A missing key reads as false, 0 or null.
 */
public class PrefUtil {

    private static SharedPreferences prefs() {
        return App.getAppContext().getSharedPreferences("animated_story", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
