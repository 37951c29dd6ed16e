/*
 * Shows a reminder with Yes and No buttons plus a "never remind" toggle, and runs onPositiveClick
 * when Yes is pressed. Tapping the toggle row flips the icon's selected state and isNeverRemind
 * together. Yes writes a preference only when the toggle is on, then calls back and closes.
 * create() builds the view once, and each show() reuses it in a fresh AlertDialog.
 */
package com.solvenor.storymaker.animatedstory.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.solvenor.storymaker.R
import com.solvenor.storymaker.animatedstory.util.PrefUtil

class RemindDialog( val context: Context, private val onPositiveClick: () -> Unit) {

    var builder: AlertDialog.Builder? = AlertDialog.Builder(context)
    var contentView: View? = null
    var dialog: AlertDialog? = null
    var isShowing = false
        private set
    /**
     * Mirrors ivRemind.isSelected; both survive between showings because the view is reused, so
     * the toggle keeps its last state.
     */
    var isNeverRemind = false

    companion object {
        fun create(context: Context, onPositiveClick: () -> Unit): RemindDialog {
            return RemindDialog(context,onPositiveClick).apply {
                init()
            }
        }

        private fun RemindDialog.init() {
            buildView()
        }
    }

    private fun buildView() {
        if (builder != null) {
            if (contentView == null) {
                contentView =
                    LayoutInflater.from(builder!!.context).inflate(R.layout.dialog_common_remind, null)
                builder!!.setView(contentView)
            }
        }
        if (contentView != null && contentView!!.parent != null) {
            (contentView!!.parent as ViewGroup).removeView(contentView)
        }
        builder?.setCancelable(false)

        contentView?.findViewById<TextView>(R.id.bt_yes)?.setOnClickListener {
            if (isNeverRemind){
                // Only ever written as true here; with the toggle off, Yes simply skips the write.
                PrefUtil.putBoolean("never_remind_auto_click",true)
            }
            // The callback runs before dismiss(), so isShowing is still true while it executes.
            onPositiveClick.invoke()
           dismiss()
        }
        val ivRemind = contentView?.findViewById<ImageView>(R.id.iv_remind)
        contentView?.findViewById<LinearLayout>(R.id.ll_remind)?.setOnClickListener {
            ivRemind?.apply {
                // If the layout lacks iv_remind, the click does nothing and isNeverRemind stays as
                // it was.
                if (isSelected){
                    isNeverRemind = false
                    isSelected = false
                } else {
                    isNeverRemind = true
                    isSelected = true
                }
            }
        }
        contentView?.findViewById<TextView>(R.id.bt_no)?.setOnClickListener {
            dismiss()
        }
    }


    fun dismiss() {
        if (dialog != null) {
            dialog!!.dismiss()
            isShowing = false
        }
    }

    fun setCancelable(cancel: Boolean): RemindDialog {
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
        dialog?.apply {
            // Window features must be requested before the dialog's content is installed, which
            // happens when show() first creates it, so this call comes before show().
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }

        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)

        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Set on the dialog itself, which overrides whatever the builder or setCancelable() gave
        // it.
        dialog?.setCancelable(false)
        dialog?.show()

        isShowing = true
    }
}
