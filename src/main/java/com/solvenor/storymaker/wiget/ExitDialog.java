/*
 * Holds two optional click callbacks set through chained setters. show() inflates the exit layout
 * and wires Exit and Cancel so that each dismisses the dialog and then calls its callback, and it
 * displays the dialog.
 */
package com.solvenor.storymaker.wiget;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.solvenor.storymaker.databinding.DlgExitConfirmNewBinding;

/**
 * Asks before leaving a screen: Exit runs the positive (confirm) listener, Cancel the negative
 * (cancel) one; either closes the dialog first.
 */
public class ExitDialog {
    private final Activity activity;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    private ExitDialog(Activity activity) {
        this.activity = activity;
    }

    public static ExitDialog with(Activity activity) {
        return new ExitDialog(activity);
    }

    public ExitDialog setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
        return this;
    }

    public ExitDialog setNegativeListener(View.OnClickListener listener) {
        negativeListener = listener;
        return this;
    }

    /**
     * An alias of setPositiveListener; both write the same field, so whichever of the two is
     * called last wins.
     */
    public ExitDialog setOnConfirmListener(View.OnClickListener listener) {
        return setPositiveListener(listener);
    }

    public ExitDialog setOnCancelListener(View.OnClickListener listener) {
        return setNegativeListener(listener);
    }

    public AlertDialog show() {
        // The callbacks are read when a button is clicked, not here, so a setter called after
        // show() still changes what the open dialog runs.
        DlgExitConfirmNewBinding binding = DlgExitConfirmNewBinding.inflate(activity.getLayoutInflater());
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(binding.getRoot()).create();
        binding.btnExit.setOnClickListener(view -> {
            dialog.dismiss();
            if (positiveListener != null) positiveListener.onClick(view);
        });
        // A null negative listener is allowed, in which case Cancel only closes the dialog.
        binding.btnCancel.setOnClickListener(view -> {
            dialog.dismiss();
            if (negativeListener != null) negativeListener.onClick(view);
        });
        dialog.show();
        return dialog;
    }
}
