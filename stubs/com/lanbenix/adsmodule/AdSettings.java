// Stand-in for the ads library's settings (com.lanbenix.adsmodule, not served): no ad unit is
// configured in this build, so ads are off; the purchase screen is enabled.
package com.lanbenix.adsmodule;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

public class AdSettings {
    public interface InitCallback {
        void onInitialized(boolean success, String message);
    }

    public static void initialize(Context context, boolean debug, boolean testDevice, boolean consent,
                                  InitCallback callback) {
        callback.onInitialized(false, "No ad units in this build");
    }

    public static boolean isPurchaseScreenEnabled(Context context) {
        return true;
    }

    public static boolean isAdsEnabled(Context context) {
        return !AdUnitConfig.getAdUnitId(context).isEmpty();
    }

    public static boolean canShowAds(Context context) {
        return isAdsEnabled(context) && isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static long refreshDelay() {
        return 60_000L;
    }

    public static long minReloadInterval() {
        return 30_000L;
    }
}
