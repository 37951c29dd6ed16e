/*
 * Shows a non-cancelable export progress dialog whose bar and percent label are updated from
 * outside through updateProgress. create() inflates and wires the layout once. show() detaches the
 * reused view, rewires it, creates a new AlertDialog from the kept builder and widens its window
 * over a transparent inset background. The Cancel button only calls onCancel; closing is left to a
 * dismiss() call.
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
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lanbenix.billing.ext.DimensionExt
import com.solvenor.storymaker.R

class ExportDialog(val context: Context, val onCancel: () -> Unit) {

    var dialog: AlertDialog? = null
    var builder: AlertDialog.Builder? = AlertDialog.Builder(context)
    var contentView: View? = null
    /**
     * Last value given to updateProgress; nothing else in this class reads it.
     */
    var progress: Int = 0
    var isShowing = false
        private set


    private fun buildView() {
        if (builder != null) {
            if (contentView == null) {
                contentView =
                    LayoutInflater.from(builder!!.context).inflate(R.layout.dialog_export, null)
                builder!!.setView(contentView)
            }
        }
        if (contentView != null && contentView!!.parent != null) {
            (contentView!!.parent as ViewGroup).removeView(contentView)
        }
        // Runs on every show(), so a setCancelable(true) made before show() is reset to false
        // here.
        builder?.setCancelable(false)
        contentView?.findViewById<TextView>(R.id.btn_cancel)?.setOnClickListener {
            onCancel.invoke()
        }
    }


    fun dismiss() {
        if (dialog != null) {
            dialog!!.dismiss()
            isShowing = false
        }
    }

    fun setCancelable(cancel: Boolean): ExportDialog {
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
                // Same inset on every side as the window background padding, keeping the
                // full-width dialog off the screen edges.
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

    /**
     * Works on the retained contentView, so it can be called before or between showings; e.g. 42
     * sets the bar to 42 and the label to "42%".
     */
    fun updateProgress(progress: Int) {
        this.progress = progress
        contentView?.findViewById<ProgressBar>(R.id.pb_save)?.progress = progress
        // ProgressBar keeps its value within its own min and max, but the label is not limited, so
        // 150 shows "150%" while the bar stays at its max.
        contentView?.findViewById<TextView>(R.id.tv_precent)?.text = "$progress%"
    }

    companion object {
        fun create(context: Context, onCancel: () -> Unit): ExportDialog {
            return ExportDialog(context, onCancel).apply {
                init()
            }
        }

        private fun ExportDialog.init() {
            buildView()
        }

    }
}
