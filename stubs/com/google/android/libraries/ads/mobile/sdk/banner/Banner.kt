// Stand-in for the Next-Gen Google Mobile Ads SDK's banners (not served): the banner view loads
// nothing and reports NO_FILL to its callback.
package com.google.android.libraries.ads.mobile.sdk.banner

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

class AdSize(val width: Int, val height: Int) {
    fun getHeightInPixels(context: Context): Int =
        (height * context.resources.displayMetrics.density).toInt()

    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)

        /** The anchored adaptive height: about a sixth of the width, between 50 and 90 dp. */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize =
            AdSize(width, (width / 6).coerceIn(50, 90))
    }
}

interface BannerAd

class BannerAdRequest private constructor(val adUnitId: String, val adSize: AdSize, val extras: Bundle?) {
    class Builder(private val adUnitId: String, private val adSize: AdSize) {
        private var extras: Bundle? = null

        fun setGoogleExtrasBundle(extras: Bundle): Builder = apply { this.extras = extras }

        fun build(): BannerAdRequest = BannerAdRequest(adUnitId, adSize, extras)
    }
}

class AdView(context: Context) : FrameLayout(context) {
    fun loadAd(request: BannerAdRequest, callback: AdLoadCallback<BannerAd>) {
        callback.onAdFailedToLoad(LoadAdError.noAd)
    }

    fun destroy() {
        removeAllViews()
    }
}
