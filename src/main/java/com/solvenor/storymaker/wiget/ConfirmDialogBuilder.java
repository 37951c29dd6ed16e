/*
 * Collects a message and a confirm callback through chained setters; show() then inflates the
 * dialog layout, wires its two buttons and displays it.
 */
package com.solvenor.storymaker.wiget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.solvenor.storymaker.databinding.DlgDeleteConfirmBinding;

/**
 * A confirm dialog with a message: the confirm button closes it and runs the positive listener,
 * cancel only closes it.
 */
public class ConfirmDialogBuilder {
    private final Context context;
    /**
     * Null until setMessage is called; show() then passes null to setText, which shows empty text.
     */
    private String message;
    private View.OnClickListener positiveListener;

    private ConfirmDialogBuilder(Context context) {
        this.context = context;
    }

    public static ConfirmDialogBuilder with(Context context) {
        return new ConfirmDialogBuilder(context);
    }

    public ConfirmDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialogBuilder setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
        return this;
    }

    /**
     * Each call inflates a fresh view and builds a new dialog, so one builder can show several
     * dialogs with the same settings.
     */
    public AlertDialog show() {
        DlgDeleteConfirmBinding binding = DlgDeleteConfirmBinding.inflate(LayoutInflater.from(context));
        binding.textView.setText(message);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(binding.getRoot()).create();
        binding.btnConfirm.setOnClickListener(view -> {
            // The dialog is dismissed before the callback, so the callback runs with it already
            // closed and receives the clicked button view as its argument.
            dialog.dismiss();
            if (positiveListener != null) positiveListener.onClick(view);
        });
        binding.btnCancel.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
        return dialog;
    }
}
