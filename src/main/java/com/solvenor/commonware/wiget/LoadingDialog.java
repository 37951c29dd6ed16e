/*
 * Builds an AlertDialog that cannot be cancelled, holding a spinner beside a message. with()
 * starts the builder, setMessage() stores a string resource id and create() builds a fresh view
 * each time it is called.
 */
package com.solvenor.commonware.wiget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/** A modal dialog with a spinner and a message, shown while a story is saved. */
public final class LoadingDialog {
    private final Context context;
    /**
     * Holds a string resource id that is handed to TextView.setText(int), so setMessage is meant
     * to run before create.
     */
    private int message;

    private LoadingDialog(Context context) {
        this.context = context;
    }

    public static LoadingDialog with(Context context) {
        return new LoadingDialog(context);
    }

    public LoadingDialog setMessage(int message) {
        this.message = message;
        return this;
    }

    public AlertDialog create() {
        LinearLayout layout = new LinearLayout(context);
        // Padding here is in raw pixels, not dp.
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(32, 0, 0, 0);
        layout.addView(text);
        return new AlertDialog.Builder(context).setView(layout).setCancelable(false).create();
    }
}
