// Stand-in for the Next-Gen Google Mobile Ads SDK's rewarded ads (not served): the preloader never
// holds an ad, so no rewarded ad shows and no reward is ever earned.
package com.google.android.libraries.ads.mobile.sdk.rewarded

import android.app.Activity
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError

class RewardItem(val amount: Int, val type: String)

interface RewardedAdEventCallback {
    fun onAdClicked() {}
    fun onAdDismissedFullScreenContent() {}
    fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {}
    fun onAdImpression() {}
    fun onAdMetadataChanged() {}
    fun onAdPaid(value: AdValue) {}
    fun onAdShowedFullScreenContent() {}
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(reward: RewardItem)
}

abstract class RewardedAd {
    var adEventCallback: RewardedAdEventCallback? = null

    abstract fun show(activity: Activity, listener: OnUserEarnedRewardListener)
}

object RewardedAdPreloader {
    @JvmStatic
    fun start(adUnitId: String): Boolean = false

    @JvmStatic
    fun isAdAvailable(adUnitId: String): Boolean = false

    @JvmStatic
    fun pollAd(adUnitId: String): RewardedAd? = null
}
