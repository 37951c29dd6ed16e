/*
 * Works like a plain banner view but requests a collapsible banner anchored at the top or bottom,
 * chosen by a layout attribute. Setup is skipped and the view stays GONE when ads are disabled or
 * the context is not an Activity. Otherwise it reads the position, inflates the container,
 * reserves the ad's height, and loads now or on the first attach. The load uses its own ad unit
 * type and sends the position in an extras bundle under the collapsible key. Detaching destroys
 * the AdView, and a failed load hides the view.
 */
package com.lanbenix.adsmodule

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

class MyCollapsibleBannerView : FrameLayout {
    private var bannerContainer: FrameLayout? = null
    private var adView: AdView? = null
    /**
     * This is either "top" or "bottom", and it stays BOTTOM unless the styled attribute selects
     * otherwise.
     */
    private var position = BOTTOM
    private lateinit var adSize: AdSize
    private var pendingLoad = false

    constructor(context: Context) : super(context) {
        // With no attributes, the position keeps its BOTTOM default.
        setupBanner(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupBanner(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        setupBanner(context, attrs)
    }

    private fun setupBanner(context: Context, attrs: AttributeSet?) {
        if (!AdSettings.isAdsEnabled(this.context) || context !is Activity) {
            this.visibility = GONE
            return
        }

        if (attrs != null && this.context != null) {
            try {
                val typedArray = this.context.obtainStyledAttributes(
                    attrs, ResourceIds.Styleable.CollapsibleBannerView
                )
                // An attribute value of 1 selects TOP. A value of 0, which is the default when the
                // attribute is unset, or any other value selects BOTTOM. An exception while
                // reading is printed and leaves the current position unchanged.
                position = if (typedArray.getInt(
                        ResourceIds.Styleable.collapsiblePosition, 0
                    ) == 1
                ) TOP else BOTTOM
                typedArray.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        inflate(this.context, ResourceIds.Layouts.banner, this)
        bannerContainer = findViewById(ResourceIds.Ids.bannerContainer)

        // adSize is assigned before loading because the request is built from it. The container
        // height is set in pixels so the space is held before the ad loads.
        adSize = getAdSize()
        val params =
            bannerContainer?.layoutParams as LayoutParams
        params.height = adSize.getHeightInPixels(context)
        bannerContainer?.layoutParams = params

        loadAdWhenAttached(this)
    }

    private fun loadAdWhenAttached(view: MyCollapsibleBannerView) {
        if (view.isAttachedToWindow) {
            loadAd()
        } else {
            pendingLoad = true
        }
    }

    private fun loadAd() {
        val context = context
        adView = AdView(context)
        bannerContainer?.removeAllViews()
        bannerContainer?.addView(adView)

        val extrasBundle = Bundle()
        // The position string is sent as the value of the request's collapsible extra, so it must
        // be assigned before loadAd runs.
        extrasBundle.putString("collapsible", position)

        val adUnitId =
            AdUnitIds.getAdUnitId(context, AdUnitIds.AdUnitType.COLLAPSIBLE_BANNER_ADMOB)
        val adRequest = BannerAdRequest.Builder(adUnitId, adSize)
            .setGoogleExtrasBundle(extrasBundle)
            .build()

        adView!!.loadAd(adRequest, object : AdLoadCallback<BannerAd> {
            override fun onAdLoaded(ad: BannerAd) {
                Log.d(MyCollapsibleBannerView.tag, "loaded: " + Thread.currentThread())
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d(MyCollapsibleBannerView.tag, adError.toString() + " " + Thread.currentThread())
                // Posting moves the hide onto the view's UI thread queue, whichever thread
                // reported the failure.
                post { hideBanner(this@MyCollapsibleBannerView) }
            }

            fun hideBanner(view: MyCollapsibleBannerView) {
                view.visibility = GONE
            }
        })
    }

    private fun getAdSize(): AdSize {
        return try {
            val displayMetrics = context.resources.displayMetrics
            // Converts the screen width from pixels to whole dp for the adaptive size, and falls
            // back to BANNER on any exception.
            val adWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt()
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
        } catch (e: Exception) {
            e.printStackTrace()
            AdSize.BANNER
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A load deferred by setup runs here once; later attaches do not load again.
        if (pendingLoad) {
            pendingLoad = false
            loadAd()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the ad, and clears the field so the destroyed instance is no longer referenced
        // from this view.
        adView?.destroy()
        adView = null
    }

    companion object {
        private val tag: String = MyCollapsibleBannerView::class.java.simpleName

        private const val TOP = "top"
        private const val BOTTOM = "bottom"
    }
}
