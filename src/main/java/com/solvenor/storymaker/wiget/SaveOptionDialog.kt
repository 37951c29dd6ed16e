/*
 * Builds a centered AlertDialog around the DialogWatchAdBinding layout, offering free save,
 * premium save and close buttons. The content view is inflated once, on the first show, and reused
 * afterwards. Each show therefore detaches it from any earlier parent before the builder creates a
 * fresh AlertDialog. dialog always points to the most recently created instance. Both save buttons
 * call their listener and then dismiss, and listeners are read at click time, so they can be set
 * before or after show.
 */
package com.solvenor.storymaker.wiget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.lanbenix.billing.ext.dpToPx
import com.solvenor.storymaker.R
import com.solvenor.storymaker.databinding.DialogWatchAdBinding

class SaveOptionDialog(context: Context) {
    private var contentView: View? = null
    /**
     * Its context is also used to inflate the content view.
     */
    private var builder: AlertDialog.Builder? = AlertDialog.Builder(context)
    var dialog: AlertDialog? = null
    private var savePremiumListener: View.OnClickListener? = null
    private var saveFreeListener: View.OnClickListener? = null

    private fun setUpViews() {
        val builder = builder
        // Inflation and setView happen only the first time; later calls reuse the same view
        // already registered with the builder.
        if (builder != null && contentView == null) {
            contentView = DialogWatchAdBinding.inflate(LayoutInflater.from(builder.context)).root
            builder.setView(contentView)
        }
        // A view can have only one parent, so it is removed from the previous dialog's hierarchy
        // before a new dialog adds it.
        contentView?.parent?.let {
            (it as ViewGroup).removeView(contentView)
        }

        // Reassigned on every setup, which just overwrites the same listeners.
        contentView?.findViewById<View>(R.id.button_save_free)?.setOnClickListener {
            onSaveFreeClicked(it)
        }
        contentView?.findViewById<View>(R.id.button_save_pro)?.setOnClickListener {
            onSavePremiumClicked(it)
        }
        contentView?.findViewById<View>(R.id.close_button)?.setOnClickListener {
            onCloseClicked(it)
        }
    }

    private fun onSaveFreeClicked(view: View) {
        saveFreeListener?.onClick(view)
        dialog?.dismiss()
    }

    private fun onSavePremiumClicked(view: View) {
        savePremiumListener?.onClick(view)
        dialog?.dismiss()
    }

    private fun onCloseClicked(view: View) {
        // Close dismisses without calling either listener.
        dialog?.dismiss()
    }

    fun dismiss() {
        // Skips the call when no dialog exists or it is already hidden.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    fun setSavePremiumListener(listener: View.OnClickListener) {
        savePremiumListener = listener
    }

    fun setSaveFreeListener(listener: View.OnClickListener) {
        saveFreeListener = listener
    }

    fun isShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    fun show() {
        try {
            // On the first show contentView is still null, so this does nothing and setUpViews
            // inflates it.
            contentView?.parent?.let {
                (it as ViewGroup).removeView(contentView)
            }
            setUpViews()
        } catch (npe: NullPointerException) {
            setUpViews()
        }
        // A new AlertDialog is created on every show; an earlier instance is not dismissed here.
        dialog = builder?.create()
        val window = dialog?.window

        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val layoutParams = WindowManager.LayoutParams()
            // Copying the current attributes keeps the window's other settings while only width
            // and height change.
            layoutParams.copyFrom(window.attributes)
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            // InsetDrawable pads all four sides by 36dp of transparent space, so the full-width
            // window shows its content with 36dp margins.
            val insetHorizontal = 36.dpToPx()
            val inset =
                InsetDrawable(ColorDrawable(Color.TRANSPARENT), insetHorizontal)
            window.setBackgroundDrawable(inset)
            // Assigning attributes applies the MATCH_PARENT width and WRAP_CONTENT height to the
            // window.
            window.attributes = layoutParams
        }
        dialog?.show()
    }
}
