// Stand-in for the maker's rate library (com.lanbenix.ratemodule, not served): the app's rate
// dialog (dlg_rate). Rate opens the store page and records the answer through onRated; dislike
// records it too; later and close only dismiss.
package com.lanbenix.ratemodule

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import com.solvenor.storymaker.R
import com.solvenor.storymaker.databinding.DlgRateBinding

class RateDialog private constructor(
    private val activity: Activity,
    private val packageName: String,
    private val onRated: () -> Unit,
) {
    private val binding = DlgRateBinding.inflate(activity.layoutInflater)
    private val dialog = Dialog(activity).apply { setContentView(binding.root) }

    init {
        binding.tvLikeQuestion.setText(R.string.rate_question)
        binding.btnRate.setText(R.string.rate_now)
        binding.btnDislike.setText(R.string.rate_dislike)
        binding.tvLater.setText(R.string.rate_later)
        binding.btnRate.setOnClickListener {
            onRated()
            dialog.dismiss()
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
        binding.btnDislike.setOnClickListener {
            onRated()
            dialog.dismiss()
        }
        binding.tvLater.setOnClickListener { dialog.dismiss() }
        binding.imgClose.setOnClickListener { dialog.dismiss() }
    }

    fun setPrimaryColor(color: ColorStateList?): RateDialog = apply { binding.tvLikeQuestion.setTextColor(color) }

    fun setPositiveTextColor(color: ColorStateList?): RateDialog = apply { binding.btnRate.setTextColor(color) }

    fun setNegativeTextColor(color: ColorStateList?): RateDialog = apply { binding.btnDislike.setTextColor(color) }

    fun setButtonBackground(resId: Int): RateDialog = apply { binding.btnRate.setBackgroundResource(resId) }

    fun setButtonTextColor(color: Int): RateDialog = apply { binding.btnRate.setTextColor(color) }

    fun setCancelable(cancelable: Boolean): RateDialog = apply { dialog.setCancelable(cancelable) }

    fun show() {
        dialog.show()
    }

    companion object {
        fun create(activity: Activity, packageName: String, onRated: () -> Unit): RateDialog =
            RateDialog(activity, packageName, onRated)
    }
}
