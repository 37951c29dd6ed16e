// Stand-in for the Next-Gen Google Mobile Ads SDK's native ads (not served): the loader reports
// NO_FILL, so no NativeAd is ever made; the views are plain containers for the ad layouts.
package com.google.android.libraries.ads.mobile.sdk.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

abstract class NativeAd {
    enum class NativeAdType { NATIVE }

    abstract val headline: String?
    abstract val body: String?
    abstract val callToAction: String?
    abstract val starRating: Double?

    abstract fun destroy()
}

interface NativeAdLoaderCallback {
    fun onNativeAdLoaded(nativeAd: NativeAd) {}

    fun onAdFailedToLoad(adError: LoadAdError) {}
}

class NativeAdRequest private constructor(val adUnitId: String, val nativeAdTypes: List<NativeAd.NativeAdType>) {
    class Builder(private val adUnitId: String, private val nativeAdTypes: List<NativeAd.NativeAdType>) {
        fun build(): NativeAdRequest = NativeAdRequest(adUnitId, nativeAdTypes)
    }
}

class NativeAdLoader {
    companion object {
        @JvmStatic
        fun load(request: NativeAdRequest, callback: NativeAdLoaderCallback) {
            // This stub fails at once on the caller's thread, whereas the SDK loads the ad and
            // calls back later.
            callback.onAdFailedToLoad(LoadAdError.noAd)
        }
    }
}

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var starRatingView: View? = null
    var iconView: View? = null
    var advertiserView: View? = null

    fun registerNativeAd(nativeAd: NativeAd, mediaView: MediaView?) {
    }
}
