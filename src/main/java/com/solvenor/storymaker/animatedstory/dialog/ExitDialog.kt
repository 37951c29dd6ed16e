/*
 * Shows a confirm-exit dialog and reports the user's choice through exitCallback. It reuses one
 * AlertDialog.Builder and one inflated content view: create() inflates and wires the view once.
 * Each show() detaches that view from any earlier window, rewires it, builds a fresh AlertDialog
 * and sizes its window. OK passes the save choice to the callback and closes; Cancel closes
 * without calling back.
 */
package com.solvenor.storymaker.animatedstory.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lanbenix.billing.ext.DimensionExt
import com.solvenor.storymaker.R

class ExitDialog(
    val context: Context,
    private val withSaveOption: Boolean,
    private val exitCallback: (Boolean) -> Unit
) {

    /**
     * The builder is kept and reused, so every show() creates a new AlertDialog holding the same
     * contentView.
     */
    var builder: AlertDialog.Builder? = AlertDialog.Builder(context).setCancelable(false)
    var contentView: View? = null
    var dialog: AlertDialog? = null
    var isShowing = false
        private set


    private fun buildView() {
        if (builder != null) {
            // Inflation happens only on the first call; later calls reuse the view, so widget
            // state such as the checkbox is reset below rather than rebuilt.
            if (contentView == null) {
                contentView =
                    LayoutInflater.from(builder!!.context).inflate(R.layout.dialog_exit, null)
                builder!!.setView(contentView)
            }
        }
        // A View can have only one parent, so it must leave the previous dialog's window before a
        // new dialog adds it again.
        if (contentView != null && contentView!!.parent != null) {
            (contentView!!.parent as ViewGroup).removeView(contentView)
        }
        // The builder starts non-cancelable; setCancelable() can change that before show().
        val cbSave: CheckBox? = contentView?.findViewById(R.id.cb_save)
        if (withSaveOption) {
            cbSave?.visibility = View.VISIBLE
            // Re-checked on every build, so each showing starts with saving selected even if the
            // user unticked it last time.
            cbSave?.isChecked = true
        } else {
            cbSave?.visibility = View.GONE
        }
        contentView?.findViewById<TextView>(R.id.bt_ok)?.setOnClickListener {
            // Without the save option the callback always gets false; with it, it gets whether the
            // box is ticked when OK is pressed.
            if (withSaveOption.not()){
                exitCallback.invoke(false)
            }else{
                cbSave?.apply {
                    exitCallback.invoke(isChecked)
                }
            }
            dismiss()
        }
        contentView?.findViewById<TextView>(R.id.bt_cancel)?.setOnClickListener {
            dismiss()
        }
    }


    fun dismiss() {
        if (dialog != null) {
            dialog!!.dismiss()
            isShowing = false
        }
    }

    fun setCancelable(cancel: Boolean): ExitDialog {
        if (builder != null) {
            builder!!.setCancelable(cancel)
        }
        return this
    }

    fun show() {
        try {
            if (contentView != null && contentView!!.parent != null) {
                (contentView!!.parent as ViewGroup).removeView(contentView)
            }
            buildView()
        } catch (e: NullPointerException) {
            buildView()
        }
        dialog = builder?.create()
        if (dialog != null) {
            dialog!!.window?.let { window ->
                window.setGravity(Gravity.CENTER)
                val lp = WindowManager.LayoutParams()
                lp.copyFrom(window.attributes)
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                // InsetDrawable applies this inset on all four sides, so the content sits that far
                // from each window edge; e.g. an inset of 100 px on a 1080 px wide window leaves
                // 880 px.
                val dialogMargin: Int = DimensionExt.dpToPx(36)
                window.setBackgroundDrawable(
                    InsetDrawable(
                        ColorDrawable(Color.TRANSPARENT),
                        dialogMargin
                    )
                )
                window.attributes = lp
            }

        }
        if (dialog != null) {
            dialog!!.show()
        }
        isShowing = true
    }

    companion object{
        fun create(context: Context,withSaveOption: Boolean, exitCallback: (Boolean) -> Unit): ExitDialog {
            return ExitDialog(context,withSaveOption,exitCallback).apply {
                init()
            }
        }
        private fun ExitDialog.init(){
            buildView()
        }
    }
}
