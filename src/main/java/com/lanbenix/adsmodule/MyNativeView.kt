/*
 * Shows native ads taken from the shared NativeAdCache and swaps them while the view is on screen.
 * Construction reads attributes and calls loadAd, which shows a cached ad at once, waits for the
 * cache's load listener under a timeout, or hides the view. Afterwards VisibilityTracker calls
 * refreshAd, which fills an empty view or replaces the ad once the minimum reload interval has
 * passed, with bindAd doing every swap. Detaching destroys a bound ad and marks the view so that
 * attaching again runs reload.
 */
package com.lanbenix.adsmodule

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.databinding.NativeAdFullBinding
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

class MyNativeView : FrameLayout {

    companion object {
        private val TAG = MyNativeView::class.java.simpleName
    }

    private val adCache: NativeAdCache = NativeAdCache.getInstance()

    private var background: Drawable? = null
    /**
     * Stays 0 when the view is built without attributes; the white default below applies only when
     * attributes are given.
     */
    private var textColor = 0
    private var tintColor = 0
    private var container: FrameLayout? = null
    /**
     * From the reloadPending attribute; the first show or hide asks the cache for one forced
     * refresh and then clears it.
     */
    private var pendingReload = false
    private var ad: NativeAd? = null
    private var lastLoadTime = 0L
    /**
     * True only after a detach destroyed a bound ad, so the next attach rebuilds it.
     */
    private var wasDetached = false

    // Hides the view if no ad has been shown before the delay runs out.
    private val refreshRunnable = Runnable { onRefreshTimeout() }
    /**
     * Calls refreshAd between start in onAttachedToWindow and stop in onDetachedFromWindow.
     */
    private val visibilityTracker = VisibilityTracker(this) { refreshAd() }

    /**
     * Removes itself on the first callback, so a later cache load cannot rebind this view.
     */
    private val loadListener = object : NativeAdCache.LoadListener {
        override fun onLoaded() {
            adCache.removeListener(this)
            if (adCache.hasAd) showCachedAd()
            else {
                hideAd()
            }
        }
    }

    constructor(context: Context) : super(context) {
        readAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        readAttributes(attrs)
    }

    private fun populateAd(ad: NativeAd) {
        val sharedBinding = NativeAdFullBinding.inflate(LayoutInflater.from(context))
        container?.addView(sharedBinding.root)

        val adView = sharedBinding.root
        adView.bodyView = sharedBinding.headline
        adView.callToActionView = sharedBinding.callToAction
        adView.headlineView = sharedBinding.body
        adView.starRatingView = sharedBinding.ratingBar


        sharedBinding.headline.text = ad.body
        sharedBinding.callToAction.text = ad.callToAction
        sharedBinding.body.text = ad.headline

        ad.starRating?.let { rating ->
            sharedBinding.ratingBar.rating = rating.toFloat()
            if (tintColor != 0) {
                sharedBinding.ratingBar.progressTintList = ColorStateList.valueOf(tintColor)
                sharedBinding.ratingBar.secondaryProgressTintList =
                    ColorStateList.valueOf(tintColor)
            }
        }
        background?.let { sharedBinding.callToAction.background = it }
        sharedBinding.callToAction.setTextColor(textColor)

        // show different views based on ad asset availability.
        sharedBinding.headline.visibility = visibilityFor(ad.body)
        sharedBinding.callToAction.visibility = visibilityFor(ad.callToAction)
        sharedBinding.body.visibility = visibilityFor(ad.headline)
        sharedBinding.ratingBar.visibility = visibilityFor(ad.starRating)

        adView.registerNativeAd(ad, sharedBinding.mediaView)
    }

    private fun visibilityFor(asset: Any?): Int =
        if (asset != null) View.VISIBLE else View.INVISIBLE

    /**
     * Also fires the one-shot pending reload, so a failed first load still asks the cache to
     * refresh.
     */
    private fun hideAd() {
        visibility = GONE
        resetPendingReload()
    }

    private fun readAttributes(attrs: AttributeSet?) {
        if (!AdSettings.canShowAds(context)) {
            visibility = GONE
            return
        }
        inflate(context, ResourceIds.Layouts.nativeAd, this)
        container =
            findViewById(ResourceIds.Ids.adContainer)


        if (attrs != null && context != null) {
            try {
                val typedArray = context.obtainStyledAttributes(
                    attrs,
                    ResourceIds.Styleable.NativeView
                )
                background =
                    typedArray.getDrawable(ResourceIds.Styleable.NativeView_background)
                textColor =
                    typedArray.getColor(
                        ResourceIds.Styleable.NativeView_textColor,
                        Color.WHITE
                    )
                tintColor =
                    typedArray.getColor(
                        ResourceIds.Styleable.NativeView_tintColor,
                        0
                    )
                pendingReload =
                    typedArray.getBoolean(
                        ResourceIds.Styleable.NativeView_reloadPending,
                        false
                    )
                typedArray.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        loadAd()

    }


    private fun loadAd() {
        adCache.refresh(context, false)
        if (adCache.hasAd) {
            showCachedAd()
        } else if (adCache.isLoading) {
            adCache.addListener(loadListener)
            postDelayed(refreshRunnable, AdSettings.refreshDelay())
        } else {
            hideAd()
        }
    }

    /**
     * Returns unchanged when ads are removed, the layout was never inflated, or the cache has no
     * ad.
     */
    private fun refreshAd() {
        if (AdUnitConfig.adsRemoved) return
        if (container == null) return
        if (ad == null) {
            val nativeAd = adCache.getAd(context) ?: return
            adCache.removeListener(loadListener)
            bindAd(nativeAd)
            visibility = VISIBLE
        } else if (visibility == VISIBLE) {
            val current = SystemClock.elapsedRealtime()
            if (current - lastLoadTime < AdSettings.minReloadInterval()) return
            val nativeAd = adCache.getAd(context) ?: return
            bindAd(nativeAd)
        }
    }

    private fun bindAd(ad: NativeAd) {
        val container = this.container ?: return
        System.identityHashCode(ad)
        ad.headline
        System.identityHashCode(this.ad)
        removeCallbacks(refreshRunnable)
        container.removeAllViews()
        populateAd(ad)

        // The old ad is destroyed only after its views are removed and the field points to the new
        // one.
        val oldAd = this.ad
        this.ad = ad
        lastLoadTime = SystemClock.elapsedRealtime()
        oldAd?.destroy()
    }

    private fun showCachedAd() {
        if (container == null) return
        val ad = adCache.getAd(context)
        // getAd may still return null even when hasAd was true, so this hides the view instead.
        if (ad == null) {
            hideAd()
            return
        }
        bindAd(ad)
        visibility = VISIBLE
        resetPendingReload()
    }

    private fun resetPendingReload() {
        if (pendingReload) {
            pendingReload = false
            adCache.refresh(context, true)
        }
    }

    private fun onRefreshTimeout() {
        if (ad == null) {
            adCache.removeListener(loadListener)
            hideAd()
        }
    }

    fun reload() {
        if (AdUnitConfig.adsRemoved) {
            visibility = GONE
            return
        }
        container?.removeAllViews()

        ad?.destroy()
        ad = null

        // Made visible before loadAd, which hides it again if the cache has nothing and is not
        // loading.
        visibility = VISIBLE
        loadAd()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        visibilityTracker.start()
        if (wasDetached) {
            wasDetached = false
            reload()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        visibilityTracker.stop()
        removeCallbacks(refreshRunnable)
        adCache.removeListener(loadListener)
        // A view that never bound an ad is not marked, so reattaching it does not reload.
        if (ad != null) {
            container?.removeAllViews()

            ad?.destroy()
            ad = null

            wasDetached = true
        }
    }
}
