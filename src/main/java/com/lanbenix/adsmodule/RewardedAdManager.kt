/*
 * Wraps the SDK's rewarded preloader for a single ad unit id. initialize or load resolves that id
 * from AdUnitConfig. isAdReady checks config, TaskRunner and the preloader, and showAd takes the
 * buffered ad and shows it. Results go back through RewardedAdListener, with reward and dismissal
 * calls posted to the main thread. On dismissal the show time is stored in AdTimingConfig. Until
 * an id is resolved, isAdReady stays false.
 */
package com.lanbenix.adsmodule

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdPreloader

/**
 * Rewarded ad
 */
class RewardedAdManager {
    companion object InstanceProvider {
        private val TAG: String = RewardedAdManager::class.java.simpleName
        private var sharedInstance: RewardedAdManager? = null

        @JvmStatic
        val instance: RewardedAdManager
            get() {
                if (this.sharedInstance == null) {
                    sharedInstance = RewardedAdManager()
                }
                return sharedInstance!!
            }

        /**
         * The RewardItem itself is not passed on, so the listener only learns that a reward was
         * earned, and it learns this on the main thread.
         */
        private fun onRewardEarned(listener: RewardedAdListener?, reward: RewardItem) {
            runOnMainThread { notifyRewardCompleted(listener) }
        }

        private fun notifyRewardCompleted(listener: RewardedAdListener?) {
            listener?.onRewardedVideoCompleted()
        }
    }

    private var adUnitId: String = ""
    private var loading: Boolean = false
    private var listener: RewardedAdListener? = null

    interface RewardedAdListener {
        fun onAdDismissed()
        fun onRewardedVideoCompleted()
    }

    /**
     * Returns false when ads are disabled, when the unit id is still empty, or when TaskRunner is
     * off. Only after these checks does it ask the preloader whether an ad is buffered for this
     * id.
     */
    val isAdReady: Boolean
        get() {
            if (AdUnitConfig.isDisabled) return false
            if (this.adUnitId.isEmpty()) return false
            if (!TaskRunner.isEnabled()) return false
            return RewardedAdPreloader.isAdAvailable(this.adUnitId)
        }

    fun initialize(context: Context, shouldLoad: Boolean) {
        adUnitId = AdUnitConfig.getAdUnitId(context)
        if (shouldLoad) {
            load(context)
        }
    }

    fun isLoading(): Boolean = this.loading

    /**
     * The loading flag stays true only if TaskRunner.getRewardedAd returns non-null, and a null
     * result clears it at once. setLoading lets other code reset the flag later.
     */
    fun load(context: Context) {
        if (adUnitId.isEmpty()) adUnitId = AdUnitConfig.getAdUnitId(context)
        loading = true
        if (TaskRunner.getRewardedAd(context) == null) {
            loading = false
        }
    }

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    fun showAd(activity: Activity, adListener: RewardedAdListener?) {
        // The listener is stored even when nothing is shown. If no ad is ready or pollAd returns
        // null, no listener method is ever called for this request.
        listener = adListener
        if (isAdReady) {
            RewardedAdPreloader.pollAd(adUnitId)?.also { rewardedAd ->
                rewardedAd.adEventCallback = RewardedAdEventCallbackImpl(adListener)
                rewardedAd.show(
                    activity,
                    { reward ->
                        onRewardEarned(adListener, reward)
                    },
                )
            }
        }
    }

    class RewardedAdEventCallbackImpl(val listener: RewardedAdListener?) : RewardedAdEventCallback {
        override fun onAdClicked() {
            super.onAdClicked()
            runOnMainThread { handleAdClicked() }
        }

        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            runOnMainThread { handleAdDismissed(listener) }
        }

        override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
            super.onAdFailedToShowFullScreenContent(fullScreenContentError)
            Log.e(
                TAG,
                "RewardedAd failed to show fullscreen content.$fullScreenContentError",
            )
        }

        override fun onAdImpression() {
            super.onAdImpression()
        }

        override fun onAdMetadataChanged() {
            super.onAdMetadataChanged()
        }

        override fun onAdPaid(value: AdValue) {
            super.onAdPaid(value)
        }

        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
        }

        private fun handleAdClicked() {
        }

        /**
         * The listener runs first, and only then is the dismissal time written to AdTimingConfig.
         */
        private fun handleAdDismissed(listener: RewardedAdListener?) {
            listener?.onAdDismissed()
            AdTimingConfig.instance.lastShownTimeMs = System.currentTimeMillis()
        }
    }
}
