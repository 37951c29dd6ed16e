// Stand-in for the ads library's small native ad view (com.lanbenix.adsmodule, not served): it
// shows the compact ad layout for an ad from NativeAdCache, and hides itself when there is none.
package com.lanbenix.adsmodule

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.NativeAdCompactBinding
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

class MySmallNativeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        val cache = NativeAdCache.getInstance()
        cache.refresh(context, false)
        val ad = if (AdSettings.canShowAds(context)) cache.getAd(context) else null
        if (ad == null) visibility = GONE else bindAd(ad)
    }

    private fun bindAd(ad: NativeAd) {
        val binding = NativeAdCompactBinding.inflateWithParent(LayoutInflater.from(context), this, true)
        binding.headline.text = ad.headline
        binding.body.text = ad.body
        binding.callToAction.text = ad.callToAction
        binding.root.headlineView = binding.headline
        binding.root.bodyView = binding.body
        binding.root.callToActionView = binding.callToAction
        binding.root.registerNativeAd(ad, null)
    }
}
