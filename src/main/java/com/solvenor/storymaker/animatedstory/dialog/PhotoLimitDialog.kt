package com.solvenor.storymaker.animatedstory.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.solvenor.storymaker.R

/**
 * Asked on the album screen when fewer photos are picked than the template's slots: go on with
 * those (onConfirm) or keep picking.
 */
class PhotoLimitDialog(private val context: Context, private val onConfirm: () -> Unit) {
    private var dialog: AlertDialog? = null

    fun show() {
        val d = dialog ?: AlertDialog.Builder(context)
            .setMessage(R.string.photo_limit_confirm)
            .setPositiveButton(R.string.photo_limit_continue) { _, _ -> onConfirm() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        dialog = d
        d.show()
    }
}
