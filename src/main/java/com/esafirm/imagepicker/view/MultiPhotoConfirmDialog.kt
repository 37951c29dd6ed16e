/*
 * Wraps an AlertDialog built from a custom layout with confirm and cancel controls; confirm runs
 * the callback, then dismisses. create makes an instance and inflates and wires the view once.
 * show rewires that view and creates a new AlertDialog from the retained builder on every call,
 * tracking state in showing. buttonsVisible sets the visibility of the confirm button and label
 * when the view is built and through updateButtonsVisible.
 */
package com.esafirm.imagepicker.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.solvenor.storymaker.R

class MultiPhotoConfirmDialog(
    val context: Context,
    private val onConfirm: () -> Unit
) {

    companion object {
        fun create(context: Context, callback: () -> Unit): MultiPhotoConfirmDialog {
            val dialog = MultiPhotoConfirmDialog(context, callback)
            dialog.buildDialogView()
            return dialog
        }
    }

    var buttonsVisible = true
    var dialog: AlertDialog? = null
    var customView: View? = null

    /**
     * Kept for the instance's lifetime, so settings applied to it carry over to every dialog show
     * creates.
     */
    var builder: AlertDialog.Builder? = AlertDialog.Builder(context)

    var showing: Boolean = false
        private set

    private fun buildDialogView() {
        // Inflation happens only once; later calls reuse customView and only refresh visibility
        // and click listeners.
        if (builder != null && customView == null) {
            customView = LayoutInflater.from(builder!!.context).inflate(R.layout.dialog_multi_photo_confirm, null)
            builder?.setView(customView)
        }
        // A view can have one parent only, so it is detached from the previous dialog before the
        // builder attaches it again.
        if (customView?.parent != null) {
            (customView?.parent as ViewGroup).removeView(customView)
        }
        builder?.setCancelable(false)
        customView?.findViewById<TextView>(R.id.confirm_button)?.run {
            this.visibility = if (buttonsVisible) View.VISIBLE else View.GONE
            setOnClickListener {
                // The callback runs before the dialog closes.
                onConfirm()
                dismiss()
            }
        }
        customView?.findViewById<TextView>(R.id.confirm_label)?.run {
            this.visibility = if (buttonsVisible) View.VISIBLE else View.GONE
        }
        customView?.findViewById<TextView>(R.id.cancel_button)?.run {
            setOnClickListener { dismiss() }
        }
    }

    fun dismiss() {
        dialog?.apply {
            dismiss()
            // showing is cleared only when a dialog has been created.
            showing = false
        }
    }

    fun setCancelable(caybel: Boolean): MultiPhotoConfirmDialog {
        builder?.setCancelable(caybel)
        return this
    }

    fun updateButtonsVisible(show: Boolean) {
        // Stored even before the view exists; buildDialogView applies it when wiring.
        buttonsVisible = show
        customView?.findViewById<TextView>(R.id.confirm_button)?.visibility =
            if (buttonsVisible) View.VISIBLE else View.GONE
        customView?.findViewById<TextView>(R.id.confirm_label)?.visibility =
            if (buttonsVisible) View.VISIBLE else View.GONE
    }

    fun show() {
        try {
            if (customView?.parent != null) {
                (customView?.parent as ViewGroup).removeView(customView)
            }
            buildDialogView()
        } catch (e: NullPointerException) {
            buildDialogView()
        }


        // Each call creates a new dialog rather than reusing the previous one.
        dialog = builder?.create()
        // Called before show, since window features must be requested before the dialog's content
        // is installed.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.apply {
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // A transparent window background lets the custom layout's own background show.
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            setCancelable(false)
            show()
        }
        showing = true
    }


}
