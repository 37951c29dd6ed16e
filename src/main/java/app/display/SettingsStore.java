/*
 * Static helpers that read and write one long setting and one boolean setting through the shared
 * PrefsHelper instance. Every call fetches the SharedPreferences again from the Context it is
 * given.
 */
package app.display;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {

    public static long getLongSetting(Context context){
        PrefsHelper helper = PrefsHelper.INSTANCE;

        return  helper.getLong( helper.getPreferences(context));
    }

    public static boolean getBooleanSetting(Context context){
        PrefsHelper helper = PrefsHelper.INSTANCE;

        return helper.getBoolean(helper.getPreferences(context));
    }


    /**
     * Writes only while getLong reports 0L, so 0 serves as the unset marker: if the stored value
     * reads 0, the id is written; if it reads any other value, for example 42, the call leaves it
     * unchanged.
     */
    public static void setLongIfUnset(Context context, long id){
        PrefsHelper helper = PrefsHelper.INSTANCE;
        SharedPreferences preferences = helper.getPreferences(context);
        if (helper.getLong(preferences) == 0L){
            helper.setLong(preferences, id);
        }
    }

    public static void setBooleanSetting(Context context, boolean value){
        PrefsHelper helper = PrefsHelper.INSTANCE;
        helper.setBoolean(helper.getPreferences(context), value);
    }
}
