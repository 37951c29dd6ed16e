/*
 * Hosts the remove-watermark choice in a full-height, edge-to-edge bottom sheet and leaves option
 * selection and button handling to a RemoveWatermarkController built over the same binding. The
 * three Runnables are copied into the controller in onViewCreated. They must therefore be set
 * before the view is created, because setter calls after that do not reach an existing controller.
 * The controller's close action dismisses the sheet. Its selected option is saved and restored
 * through the instance-state bundle, while the callbacks are not.
 */
package com.solvenor.storymaker.wiget

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvenor.storymaker.R
import com.solvenor.storymaker.databinding.BottomSheetRemoveWatermarkBinding

class RemoveWatermarkBottomSheet : BottomSheetDialogFragment() {

    /**
     * Both live only between view creation and onDestroyView.
     */
    private var binding: BottomSheetRemoveWatermarkBinding? = null
    private var controller: RemoveWatermarkController? = null

    private var premiumCallback: Runnable? = null
    private var watchAdsCallback: Runnable? = null
    private var saveWithWatermarkCallback: Runnable? = null

    fun setPremiumCallback(cb: Runnable) {
        premiumCallback = cb
    }

    fun setSaveWithWatermarkCallback(cb: Runnable) {
        saveWithWatermarkCallback = cb
    }

    fun setWatchAdsCallback(cb: Runnable) {
        watchAdsCallback = cb
    }

    override fun getTheme(): Int = R.style.EdgeToEdgeBottomSheet

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The container exists only after show, so its background is cleared here, as in
        // PurchaseBottomSheet.
        dialog.setOnShowListener { di ->
            val sheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            sheet?.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetRemoveWatermarkBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The controller holds the binding, so it is dropped together with it. From then on
        // onSaveInstanceState writes no selection.
        controller = null
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // With no controller nothing is written, and a recreated sheet starts on the default
        // premium option.
        controller?.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        ((requireView().parent) as? View)?.let { parent ->
            BottomSheetBehavior.from(parent).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(requireBinding.main) { v, windowInsets ->
            applyNavigationBarPadding(v, windowInsets)
        }
        // bind runs last, after the callbacks are in place, and restores any saved selection; the
        // close action simply dismisses this sheet.
        controller = RemoveWatermarkController(requireBinding) { dismissSheet() }.also {
            it.premiumCallback = premiumCallback
            it.watchAdsCallback = watchAdsCallback
            it.saveWithWatermarkCallback = saveWithWatermarkCallback
            it.bind(savedInstanceState)
        }
    }

    private fun dismissSheet() {
        dismiss()
    }

    /**
     * Throws NullPointerException if read outside the view's lifetime.
     */
    private val requireBinding: BottomSheetRemoveWatermarkBinding
        get() {
            return binding!!
        }

    private fun applyNavigationBarPadding(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // Same bottom-only system-bar padding as PurchaseBottomSheet, with the insets passed on
        // unconsumed.
        val nav = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(0, 0, 0, nav.bottom)
        return windowInsets
    }
}
