// Stand-in for the ads library's task runner (com.lanbenix.adsmodule, not served): ad work runs on
// the main thread; the rewarded preload starts only with an ad unit id, which this build lacks.
package com.lanbenix.adsmodule

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdPreloader

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

fun runOnMainThread(task: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) task() else mainHandler.post(task)
}

object TaskRunner {
    @JvmStatic
    fun execute(task: () -> Unit) {
        mainHandler.post(task)
    }

    /** Ads run unless they were turned off or removed by a purchase. */
    @JvmStatic
    fun isEnabled(): Boolean = !AdUnitConfig.isDisabled && !AdUnitConfig.adsRemoved

    /** Starts the rewarded preload; gives its ad unit id, or null when nothing could start. */
    @JvmStatic
    fun getRewardedAd(context: Context): String? {
        val adUnitId = AdUnitConfig.getAdUnitId(context)
        if (adUnitId.isEmpty() || !isEnabled()) return null
        return if (RewardedAdPreloader.start(adUnitId)) adUnitId else null
    }
}
