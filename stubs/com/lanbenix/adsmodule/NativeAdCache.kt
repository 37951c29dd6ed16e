// Stand-in for the ads library's shared native ad cache (com.lanbenix.adsmodule, not served): it
// loads through the ads SDK (a stand-in here that loads nothing) and tells its listeners when a
// load ends.
package com.lanbenix.adsmodule

import android.content.Context
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest

class NativeAdCache private constructor() {
    interface LoadListener {
        fun onLoaded()
    }

    private val ads = ArrayDeque<NativeAd>()
    private val listeners = LinkedHashSet<LoadListener>()

    val hasAd: Boolean
        get() = ads.isNotEmpty()

    var isLoading = false
        private set

    fun addListener(listener: LoadListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: LoadListener) {
        listeners.remove(listener)
    }

    fun getAd(context: Context): NativeAd? = ads.removeFirstOrNull()

    /** Starts a load when none is running and the cache is empty, or always when forced. */
    fun refresh(context: Context, force: Boolean) {
        if (isLoading || (hasAd && !force) || !AdSettings.canShowAds(context)) return
        val adUnitId = AdUnitConfig.getAdUnitId(context, AdUnitConfig.AdUnitType.NATIVE)
        if (adUnitId.isEmpty()) return
        isLoading = true
        NativeAdLoader.load(
            NativeAdRequest.Builder(adUnitId, listOf(NativeAd.NativeAdType.NATIVE)).build(),
            object : NativeAdLoaderCallback {
                override fun onNativeAdLoaded(nativeAd: NativeAd) {
                    runOnMainThread {
                        ads.addLast(nativeAd)
                        onLoadEnded()
                    }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    runOnMainThread { onLoadEnded() }
                }
            })
    }

    private fun onLoadEnded() {
        isLoading = false
        listeners.toList().forEach { it.onLoaded() }
    }

    companion object {
        private val instance = NativeAdCache()

        @JvmStatic
        fun getInstance(): NativeAdCache = instance
    }
}
