/*
 * Reads and writes two values in the app's private shared preferences file: a long under one key
 * and a boolean under another. Callers get the file from getPreferences and pass it to each getter
 * or setter.
 */
package app.display

import android.content.Context
import android.content.SharedPreferences
import com.solvenor.storymaker.util.Constants

/** The two settings of SettingsStore: a long set once, and whether a purchase is known. */
object PrefsHelper {
    private const val KEY_LONG = "settings_long"
    private const val KEY_BOOLEAN = "settings_purchased"

    /**
     * Goes through the application context, so any context passed in opens the same file.
     */
    fun getPreferences(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Reads 0 when the long was never set.
     */
    fun getLong(preferences: SharedPreferences): Long = preferences.getLong(KEY_LONG, 0L)

    fun setLong(preferences: SharedPreferences, value: Long) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value.
        preferences.edit().putLong(KEY_LONG, value).apply()
    }

    fun getBoolean(preferences: SharedPreferences): Boolean = preferences.getBoolean(KEY_BOOLEAN, false)

    fun setBoolean(preferences: SharedPreferences, value: Boolean) {
        preferences.edit().putBoolean(KEY_BOOLEAN, value).apply()
    }
}
