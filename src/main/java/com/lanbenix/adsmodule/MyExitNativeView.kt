/*
 * Shows one full native ad, taken from a static slot shared by every instance, inside an inflated
 * exit layout. Each constructor calls readAttributes, which checks AdSettings.canShowAds, inflates
 * the layout, reads the styling attributes and then calls showAd. showAd binds whatever ad is in
 * loadedAd at that moment, or hides the view when the slot is empty, so an ad must already be
 * there when the view is built. preload only starts a request whose result goes to
 * ExitNativeAdListener.
 */
package com.lanbenix.adsmodule

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.databinding.NativeAdFullBinding
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest

class MyExitNativeView : FrameLayout {

    /**
     * Optional replacement background for the call-to-action button; null keeps the layout's own.
     */
    private var background: Drawable? = null
    private var textColor = Color.WHITE
    /**
     * Zero means no tint, so a tint attribute of fully transparent black acts the same as none.
     */
    private var tintColor = 0
    /**
     * Stays null when ads may not be shown, since inflation is then skipped.
     */
    private var container: FrameLayout? = null
    private var isLoaded = false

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

    /**
     * Inflates a new layout on every call without clearing the container, so callers empty it
     * first, as showAd does. Each registered asset view is the widget that gets that asset's text
     * below, so the headline widget carries the body and the body widget carries the headline.
     */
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

    /**
     * INVISIBLE rather than GONE, so a missing asset keeps its space and the layout does not
     * shift.
     */
    private fun visibilityFor(asset: Any?): Int =
        if (asset != null) View.VISIBLE else View.INVISIBLE

    private fun readAttributes(attrs: AttributeSet?) {
        if (!AdSettings.canShowAds(context)) {
            visibility = GONE
            return
        }
        inflate(context, ResourceIds.Layouts.exitNativeAd, this)
        container =
            findViewById(ResourceIds.Ids.adContainer)


        // Attributes are read before showAd so populateAd can use them. If reading fails,
        // textColor stays white and tintColor stays 0.
        if (attrs != null && context != null) {
            try {
                val typedArray = context.obtainStyledAttributes(
                    attrs,
                    ResourceIds.Styleable.ExitNativeView
                )
                background =
                    typedArray.getDrawable(ResourceIds.Styleable.ExitNativeView_background)
                textColor = typedArray.getColor(
                    ResourceIds.Styleable.ExitNativeView_textColor,
                    Color.WHITE
                )
                tintColor =
                    typedArray.getColor(
                        ResourceIds.Styleable.ExitNativeView_tintColor,
                        0
                    )
                typedArray.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        showAd()

    }


    private fun showAd() {
        // The slot is read once; an ad that arrives later is not shown by this instance.
        if (loadedAd == null) {
            visibility = GONE
            return
        }
        if (container == null) return
        container?.removeAllViews()
        // A failure while binding hides the whole view instead of leaving a partly filled layout.
        try {
            populateAd(loadedAd!!)
        } catch (e: Exception) {
            e.printStackTrace()
            visibility = GONE
        }
    }

    companion object {
        private val TAG: String = MyExitNativeView::class.java.simpleName
        var loadedAd: NativeAd? = null

        @JvmStatic
        fun preload(context: Context) {
            // Only queues loadAd on TaskRunner; nothing is returned to the caller.
            TaskRunner.execute {
                loadAd(context)
            }
        }

        private fun loadAd(context: Context) {
            NativeAdLoader.Companion.load(
                NativeAdRequest.Builder(
                    AdUnitConfig.getAdUnitId(context, AdUnitConfig.AdUnitType.NATIVE_EXIT),
                    listOf(NativeAd.NativeAdType.NATIVE)
                ).build(), ExitNativeAdListener()
            )
        }
    }


}
