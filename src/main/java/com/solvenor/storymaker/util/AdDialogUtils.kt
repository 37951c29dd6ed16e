package com.solvenor.storymaker.util

import android.app.Activity
import android.content.Intent
import com.lanbenix.adsmodule.RewardedAdManager
import com.solvenor.storymaker.screen.purchase.ProPurchaseActivity
import com.solvenor.storymaker.wiget.SaveOptionDialog

/**
 * The watch-ad offer before a save: "watch an ad" shows the rewarded ad and reports whether its
 * reward was earned once it closes, or reports no reward at once when no ad is ready; "get
 * premium" opens the purchase screen.
 */
object AdDialogUtils {
    @JvmStatic
    fun showWatchAdDialog(activity: Activity, onResult: (rewarded: Boolean) -> Unit) {
        val dialog = SaveOptionDialog(activity)
        dialog.setSaveFreeListener {
            val ads = RewardedAdManager.instance
            if (!ads.isAdReady) {
                onResult(false)
                return@setSaveFreeListener
            }
            var rewarded = false
            ads.showAd(activity, object : RewardedAdManager.RewardedAdListener {
                override fun onRewardedVideoCompleted() {
                    rewarded = true
                }

                override fun onAdDismissed() {
                    onResult(rewarded)
                }
            })
        }
        dialog.setSavePremiumListener {
            activity.startActivity(Intent(activity, ProPurchaseActivity::class.java))
        }
        dialog.show()
    }
}
