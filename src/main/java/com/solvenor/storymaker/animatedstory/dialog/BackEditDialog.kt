/*
 * A confirmation dialog with OK and Cancel buttons, where OK dismisses it and then runs the
 * callback and Cancel only dismisses it. One builder is made at construction, and setupViews
 * inflates the content view once and reuses it. Each show detaches that view from the previous
 * dialog, reapplies the cancelable flag, builds a fresh AlertDialog from the builder and styles
 * its window. The create factory runs setupViews up front.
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
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lanbenix.billing.ext.px
import com.solvenor.storymaker.R

class BackEditDialog(val context: Context, backEditCallback: () -> Unit) {

    /**
     * Replaced by a new instance from builder on every show.
     */
    var dialog: AlertDialog? = null
    var builder: AlertDialog.Builder? = null
    /**
     * Inflated once and shared by every dialog the builder creates.
     */
    var contentView: View? = null

    /**
     * Changed only by show and dismiss, so a dialog closed by the system without dismiss leaves it
     * true.
     */
    private var shown = false
    private var cancelable = false
    private val backEditCallback: () -> Unit

    init {
        this.backEditCallback = backEditCallback
        builder = AlertDialog.Builder(context)
    }


    private fun setupViews() {
        builder?.let { safeBuilder ->
            if (contentView == null) {
                contentView = LayoutInflater.from(safeBuilder.context)
                    .inflate(R.layout.dialog_back_edit, null)
                safeBuilder.setView(contentView)
            }
        }

        // A View can have only one parent, so the view must leave the previous dialog's window
        // before the next dialog adds it again.
        if (contentView?.parent != null) {
            (contentView?.parent as ViewGroup).removeView(contentView)
        }

        // This runs on every show, so the last setCancelable value is applied again before the
        // dialog is created.
        builder?.setCancelable(cancelable)

        contentView?.findViewById<TextView>(R.id.bt_ok)?.setOnClickListener {
            onOkClick(it)
        }
        contentView?.findViewById<TextView>(R.id.bt_cancel)?.setOnClickListener {
            onCancelClick(it)
        }
    }

    /**
     * Stored as well as applied, so setupViews can apply it again later. It returns this for
     * chaining.
     */
    fun setCancelable(cancelable: Boolean): BackEditDialog {
        this.cancelable = cancelable
        builder?.setCancelable(cancelable)
        return this
    }

    /**
     * Does nothing if show has never built a dialog.
     */
    fun dismiss() {
        if (dialog != null) {
            dialog?.dismiss()
            shown = false
        }
    }

    fun getIsShown(): Boolean {
        return shown
    }

    fun show() {
        try {
            if (contentView != null && contentView?.parent != null) {
                (contentView?.parent as ViewGroup).removeView(contentView)

            }
            setupViews()
        } catch (e: NullPointerException) {
            setupViews()
        }
        // Creates a new dialog each time, which uses the shared content view.
        dialog = builder?.create()
        dialog?.apply {
            window?.let { dialogWindow ->
                dialogWindow.setGravity(Gravity.CENTER)
                val attr = WindowManager.LayoutParams()
                attr.copyFrom(dialogWindow.attributes)
                attr.width = ViewGroup.LayoutParams.MATCH_PARENT
                attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // A transparent InsetDrawable insets every side by this amount, which leaves a
                // margin around the full-width window.
                val padding = 36.px
                dialogWindow.setBackgroundDrawable(
                    InsetDrawable(
                        ColorDrawable(Color.TRANSPARENT), padding
                    )
                )
                dialogWindow.attributes = attr
            }
        }
        dialog?.show()
        shown = true
    }

    companion object {
        fun create(context: Context, backEditCallback: () -> Unit): BackEditDialog {
            val editConfirmDialog = BackEditDialog(context, backEditCallback)
            editConfirmDialog.setupViews()
            return editConfirmDialog
        }
    }

    /**
     * Dismisses before the callback runs.
     */
    private fun onOkClick(view: View) {
        dismiss()
        backEditCallback.invoke()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }
}
