// Stand-in for the ads library's ad unit settings (com.lanbenix.adsmodule, not served): the
// purchase flags the screens set, and no ad unit ids (every id is empty, so nothing loads).
package com.lanbenix.adsmodule;

import android.content.Context;

public class AdUnitConfig {
    public static boolean isPurchased;
    public static boolean isPremium;
    public static boolean isPremiumUser;
    public static boolean adsRemoved;
    public static boolean isDisabled;

    public enum AdUnitType {
        NATIVE,
        NATIVE_EXIT
    }

    public static String getAdUnitId(Context context) {
        return "";
    }

    public static String getAdUnitId(Context context, AdUnitType type) {
        return "";
    }
}
