/*
 * Shows one anchored adaptive banner ad inside an inflated container. The view collapses itself to
 * GONE when ads are disabled or when it was not built with an Activity context. Setup sizes the
 * container to the ad's height, then loads at once if the view is already attached, or marks the
 * load as pending until onAttachedToWindow. Detaching destroys the current AdView, and a failed
 * load hides the whole view.
 */
package com.lanbenix.adsmodule

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

class MyBannerView : FrameLayout {
    private var bannerContainer: FrameLayout? = null
    private var adView: AdView? = null
    private lateinit var adSize: AdSize
    /**
     * This is true only between a setup done before attachment and the next attach, which consumes
     * it. It never becomes true again, so a later re-attach does not reload.
     */
    private var pendingLoad = false

    constructor(context: Context) : super(context) {
        setupBanner(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupBanner(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        setupBanner(context)
    }

    private fun setupBanner(context: Context) {
        // The early return leaves bannerContainer null, adSize unset and pendingLoad false, so no
        // load path ever reads them.
        if (!AdSettings.isAdsEnabled(this.context) || context !is Activity) {
            this.visibility = GONE
            return
        }

        inflate(this.context, ResourceIds.Layouts.banner, this)
        bannerContainer = findViewById(ResourceIds.Ids.bannerContainer)

        adSize = getAdSize()
        val params =
            bannerContainer?.layoutParams as LayoutParams
        // The height is reserved in pixels before any ad arrives. adSize must be assigned before
        // this point because loadAd builds its request from it.
        params.height = adSize.getHeightInPixels(context)
        bannerContainer?.layoutParams = params

        loadAdWhenAttached(this)
    }

    private fun loadAdWhenAttached(view: MyBannerView) {
        if (view.isAttachedToWindow) {
            loadAd()
        } else {
            pendingLoad = true
        }
    }

    /**
     * Each call makes a new AdView and clears the container first, so after a load the container
     * holds exactly that one AdView.
     */
    private fun loadAd() {
        val context = context
        adView = AdView(context)
        bannerContainer?.removeAllViews()
        bannerContainer?.addView(adView)

        val adUnitId = AdUnitIds.getAdUnitId(context, AdUnitIds.AdUnitType.BANNER_ADMOB)
        val adRequest = BannerAdRequest.Builder(adUnitId, adSize).build()

        adView!!.loadAd(adRequest, object : AdLoadCallback<BannerAd> {
            override fun onAdLoaded(ad: BannerAd) {
                Log.d(MyBannerView.tag, "loaded: " + Thread.currentThread())
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d(MyBannerView.tag, adError.toString() + " " + Thread.currentThread())
                // post runs the hide through the view's UI thread queue, whichever thread
                // delivered the failure.
                post { hideBanner(this@MyBannerView) }
            }

            fun hideBanner(view: MyBannerView) {
                view.visibility = GONE
            }
        })
    }

    private fun getAdSize(): AdSize {
        return try {
            val displayMetrics = context.resources.displayMetrics
            // Converts the screen width to dp: 1080 px at density 2.75 gives 392.7, which is
            // truncated to 392. If the adaptive size lookup throws, the fixed BANNER size is used
            // instead.
            val adWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt()
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
        } catch (e: Exception) {
            e.printStackTrace()
            AdSize.BANNER
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (pendingLoad) {
            pendingLoad = false
            loadAd()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        adView?.destroy()
        adView = null
    }

    companion object {
        private val tag: String = MyBannerView::class.java.simpleName
    }
}
