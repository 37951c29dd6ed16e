/*
 * Wraps the app's private preferences file in one lazily created shared instance with typed get
 * and put by key, plus contains, remove2 and clear2. get picks the reader from the requested class
 * and put picks the writer from the value's runtime type; every write goes through apply, which
 * saves in the background after updating memory.
 */
package com.solvenor.storymaker.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SharedPreferencesHelper {
    private static final String PREFS_NAME = "story_maker";
    private SharedPreferences prefs;
    private static SharedPreferencesHelper instance;

    private SharedPreferencesHelper(Context context) {
        // The application context is used, so the shared instance does not hold on to the caller's
        // activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesHelper getInstance(Context context) {
        if (instance == null)
            instance = new SharedPreferencesHelper(context);
        return instance;
    }

    public void clear2() {
        if (prefs != null) {
            prefs.edit().clear().apply();
        } else {
            throw new RuntimeException("Please int Shared Preferences first!");
        }

    }

    public void remove2(String key) {
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        } else {
            throw new RuntimeException("Please int Shared Preferences first!");
        }

    }

    public boolean contains(String key) {
        if (prefs != null) {
            return prefs.contains(key);
        } else {
            throw new RuntimeException("Please int Shared Preferences first!");
        }
    }


    /////////////////////////////////GETTERS SETTERS/////////////////////////////////

    public <T> T get(String key, Class<T> clazz) {
        if (prefs != null) {
            // Absent keys give "", false, 0, 0L or an empty set, so get("count", Integer.class) on
            // a new install returns 0; any other class returns null. The class must match the
            // stored type, or SharedPreferences throws ClassCastException.
            if (clazz == String.class)
                return (T) prefs.getString(key, "");
            else if (clazz == Boolean.class)
                return (T) (Boolean) prefs.getBoolean(key, false);
            else if (clazz == Float.class)
                return (T) (Float) prefs.getFloat(key, 0F);
            else if (clazz == Integer.class)
                return (T) (Integer) prefs.getInt(key, 0);
            else if (clazz == Long.class)
                return (T) (Long) prefs.getLong(key, 0L);
            else if (clazz == Set.class)
                return (T) prefs.getStringSet(key, new HashSet<>());
            else
                return null;
        } else {
            throw new RuntimeException("Please int Shared Preferences first!");
        }
    }

    public <T> void put(String key, T data) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // Values of other types, such as Double or a Set, match no branch, so apply commits an
            // empty edit and nothing is stored.
            if (data instanceof String)
                editor.putString(key, (String) data);
            else if (data instanceof Boolean)
                editor.putBoolean(key, (Boolean) data);
            else if (data instanceof Float)
                editor.putFloat(key, (Float) data);
            else if (data instanceof Integer)
                editor.putInt(key, (Integer) data);
            else if (data instanceof Long)
                editor.putLong(key, (Long) data);

            editor.apply();
        } else {
            throw new RuntimeException("Please int Shared Preferences first!");
        }
    }
}
