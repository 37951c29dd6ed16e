/*
 * Drives the remove-watermark layout. Three option views act as a single-choice group, and the
 * next button closes the screen and then runs the callback for the selected option. It knows its
 * host only through the binding and the onClose Runnable, which lets both a bottom sheet and a
 * plain fragment reuse it. bind wires the listeners, loads the preview image and applies the
 * restored or default selection. saveState writes the selection's enum name under a fixed key that
 * bind reads back. The callback properties are read at tap time, so they may be assigned before or
 * after bind.
 */
package com.solvenor.storymaker.wiget

import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.solvenor.storymaker.R
import com.solvenor.storymaker.databinding.BottomSheetRemoveWatermarkBinding

class RemoveWatermarkController(
    private val binding: BottomSheetRemoveWatermarkBinding,
    private val onClose: Runnable,
) {

    var premiumCallback: Runnable? = null
    var watchAdsCallback: Runnable? = null
    var saveWithWatermarkCallback: Runnable? = null

    /**
     * Defaults to GET_PREMIUM; it changes only through updateSelection, which keeps the views'
     * selected flags in step with it.
     */
    private var selectedOption: WatermarkOption = WatermarkOption.GET_PREMIUM

    fun bind(savedInstanceState: Bundle?) {
        savedInstanceState?.getString(SELECTED_OPTION_KEY)?.let {
            // valueOf throws IllegalArgumentException for a name that is not an enum constant;
            // saveState writes only valid names.
            selectedOption = WatermarkOption.valueOf(it)
        }
        binding.optionGetPremium.setOnClickListener { onPremiumClicked(it) }
        binding.optionWatchAds.setOnClickListener { onWatchAdsClicked(it) }
        binding.optionSaveWithWatermark.setOnClickListener { onSaveWithWatermarkClicked(it) }
        binding.btnNext.setOnClickListener { onSaveClicked(it) }
        binding.btnClose.setOnClickListener { onCloseClicked(it) }
        // Glide ties the preview load to the lifecycle of the root view's context.
        Glide.with(binding.root.context).load(R.drawable.img_preview_watermark)
            .into(binding.ivPreviewWatermark)
        updateSelection(selectedOption)
    }

    fun resetSelection() {
        updateSelection(WatermarkOption.GET_PREMIUM)
    }

    fun saveState(outState: Bundle) {
        outState.putString(SELECTED_OPTION_KEY, selectedOption.name)
    }

    private fun onPremiumClicked(view: View) {
        updateSelection(WatermarkOption.GET_PREMIUM)
    }

    private fun onWatchAdsClicked(view: View) {
        updateSelection(WatermarkOption.WATCH_ADS)
    }

    private fun onSaveWithWatermarkClicked(view: View) {
        updateSelection(WatermarkOption.SAVE_WITH_WATERMARK)
    }

    private fun onSaveClicked(view: View) {
        // Closing happens first and is then followed by exactly one callback for the selection; a
        // null callback means the tap only closes.
        onClose.run()
        when (selectedOption) {
            WatermarkOption.GET_PREMIUM -> premiumCallback?.run()
            WatermarkOption.WATCH_ADS -> watchAdsCallback?.run()
            WatermarkOption.SAVE_WITH_WATERMARK -> saveWithWatermarkCallback?.run()
        }
    }

    private fun onCloseClicked(view: View) {
        onClose.run()
    }

    /**
     * Exactly one view ends up selected, e.g. WATCH_ADS gives premium false, ads true, watermark
     * false.
     */
    private fun updateSelection(option: WatermarkOption) {
        selectedOption = option
        binding.optionGetPremium.isSelected = option == WatermarkOption.GET_PREMIUM
        binding.optionWatchAds.isSelected = option == WatermarkOption.WATCH_ADS
        binding.optionSaveWithWatermark.isSelected = option == WatermarkOption.SAVE_WITH_WATERMARK
    }

    private enum class WatermarkOption {
        GET_PREMIUM,
        WATCH_ADS,
        SAVE_WITH_WATERMARK
    }

    companion object {
        private const val SELECTED_OPTION_KEY = "remove_watermark_selected_option"
    }
}
