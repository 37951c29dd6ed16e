/*
 * Shows a preview of a cropped bitmap with confirm and cancel buttons. Each button runs its
 * callback and then dismisses the dialog. The dialog and its bindings are built once at
 * construction, and show sizes the window anew each time from the visible display frame.
 */
package com.solvenor.storymaker.animatedstory.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.solvenor.storymaker.databinding.ConfirmCropDialogBinding
import com.solvenor.storymaker.util.DeviceUtils

class CropConfirmDialog(
    context: Context,
    croppedImage: Bitmap,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit
) {

    /**
     * Lazy, but first read in init, so the layout is inflated during construction.
     */
    private val binding by lazy { inflateBinding(context) }

    private var dialog: AlertDialog? = null

    private var shown = false
    val isShown: Boolean
        get() = shown

    init {
        with(AlertDialog.Builder(context)) {
            setView(binding.root)
            dialog = create()
            // Requested once, before the first show, because window features cannot be requested
            // once the content has been added.
            dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            Glide.with(context)
                .load(croppedImage).into(binding.croppedImageView)
            binding.confirmButton.setOnClickListener { onConfirmClick(it) }
            binding.cancelButton.setOnClickListener { onCancelClick(it) }
        }
    }

    fun dismiss() {
        dialog?.dismiss()
        shown = false
    }

    fun show() {
        // Showing an already visible dialog is a no-op.
        if (dialog?.isShowing == true) return
        val screenSize = Rect()
        dialog?.apply {
            window?.apply {
                // Tablets use the full visible width, phones half of it
                val displayScale = if (DeviceUtils.isTablet(context)) 1.0 else 0.5
                decorView.getWindowVisibleDisplayFrame(screenSize)
                setLayout(
                    (screenSize.width() * displayScale).toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Replaces the default dialog background with transparent, so only the layout's
                // own drawing shows.
                setBackgroundDrawableResource(android.R.color.transparent)
            }
        }
        dialog?.show()
        shown = true
    }

    private fun inflateBinding(context: Context) =
        ConfirmCropDialogBinding.inflate(LayoutInflater.from(context))

    /**
     * The callback runs before the dismiss, which is the reverse of BackEditDialog's order.
     */
    private fun onConfirmClick(view: View) {
        onConfirm.invoke()
        dismiss()
    }

    private fun onCancelClick(view: View) {
        onCancel.invoke()
        dismiss()
    }
}
