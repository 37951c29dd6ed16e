/*
 * Shows a subscription offer in a full-height, edge-to-edge bottom sheet, with price text and
 * button label that depend on whether a free trial is offered. The host supplies a PurchaseInfo
 * and a PurchaseCallback through setters. The info may arrive before or after the view exists, so
 * it is bound either right away or in onViewCreated. Price and trial days go into the saved-state
 * bundle and are read back in onCreate, so a recreated sheet still shows them. The callback is not
 * saved and must be set again by the host. Tapping subscribe runs the callback and then dismisses
 * the sheet.
 */
package com.solvenor.storymaker.wiget

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvenor.storymaker.R
import com.solvenor.storymaker.databinding.BottomSheetPurchaseBinding
import com.solvenor.storymaker.model.PurchaseInfo

class PurchaseBottomSheet : BottomSheetDialogFragment() {

    /**
     * Single-method callback fired by the subscribe button just before the sheet dismisses.
     */
    fun interface PurchaseCallback {
        fun onSubscribe()
    }

    private var callback: PurchaseCallback? = null
    /**
     * Non-null only from onCreateView to onDestroyView; every binding!! below relies on being
     * called inside that window.
     */
    private var binding: BottomSheetPurchaseBinding? = null

    private var purchaseInfo: PurchaseInfo? = null

    fun setCallback(callback: PurchaseCallback) {
        this.callback = callback
    }

    /**
     * Maps to isCancelable, so false stops back presses and outside taps from dismissing the
     * sheet.
     */
    fun setDismissible(dismissible: Boolean) {
        isCancelable = dismissible
    }

    fun setPurchaseInfo(purchaseInfo: PurchaseInfo) {
        this.purchaseInfo = purchaseInfo
        // Before onCreateView the info is only stored, and onViewCreated binds it later.
        if (binding != null) {
            bindPurchaseInfo(purchaseInfo)
        }
    }

    override fun getTheme(): Int = R.style.EdgeToEdgeBottomSheet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores only when nothing was set after recreation and the price key exists; a missing
        // trial count reads as 0 and a null price becomes an empty string.
        if (purchaseInfo == null && savedInstanceState != null && savedInstanceState.containsKey(PRICE_KEY)) {
            val price = savedInstanceState.getString(PRICE_KEY) ?: ""
            val freeTrialDays = savedInstanceState.getInt(FREE_TRIAL_DAYS_KEY)
            purchaseInfo = PurchaseInfo(price, freeTrialDays)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet container exists only once the dialog is shown, so its background is cleared
        // from the show listener.
        dialog.setOnShowListener { di -> makeSheetTransparent(dialog, di) }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetPurchaseBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // With no info held nothing is written, and onCreate then skips restoring.
        purchaseInfo?.let {
            outState.putString(PRICE_KEY, it.price)
            outState.putInt(FREE_TRIAL_DAYS_KEY, it.freeTrialDays)
        }
    }

    override fun onStart() {
        super.onStart()
        // Expand the sheet fully
        ((requireView().parent) as? View)?.let { parent ->
            BottomSheetBehavior.from(parent).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Padding the main view by the bottom system-bar inset keeps its content clear of the
        // navigation bar in the edge-to-edge theme.
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.main) { v, windowInsets ->
            applyNavigationBarPadding(v, windowInsets)
        }
        binding!!.subscribeBtn.setOnClickListener { onSubscribeClicked(it) }
        // Covers info that was set before the view existed.
        purchaseInfo?.let { bindPurchaseInfo(it) }
    }

    private fun bindPurchaseInfo(info: PurchaseInfo) {
        // Example: freeTrialDays 3 formats weekly_trial_price with the price and 3 and labels the
        // button start_free_trial; 0 or a negative count uses weekly_price with the price only.
        if (info.freeTrialDays > 0) {
            binding!!.tvPrice.text = getString(
                com.solvenor.storymaker.R.string.weekly_trial_price,
                info.price,
                info.freeTrialDays
            )
            binding!!.subscribeBtnLabel.text = getString(com.solvenor.storymaker.R.string.start_free_trial)
        } else {
            binding!!.tvPrice.text = getString(com.solvenor.storymaker.R.string.weekly_price, info.price)
            binding!!.subscribeBtnLabel.text = getString(com.solvenor.storymaker.R.string.subscribe)
        }
    }

    private fun onSubscribeClicked(view: View) {
        // A missing callback still dismisses, so the tap is never ignored.
        callback?.onSubscribe()
        dismiss()
    }

    private fun makeSheetTransparent(dialog: BottomSheetDialog, di: DialogInterface) {
        val sheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
        sheet?.setBackgroundColor(Color.TRANSPARENT)
    }

    private fun applyNavigationBarPadding(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val nav = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Top, left and right padding are set to zero, replacing any padding from the layout; the
        // insets are returned unconsumed so child views still receive them.
        v.setPadding(0, 0, 0, nav.bottom)
        return windowInsets
    }

    companion object {
        const val TAG = "PurchaseBottomSheet"
        private const val PRICE_KEY = "purchase_price"
        private const val FREE_TRIAL_DAYS_KEY = "purchase_free_trial_days"
    }
}
