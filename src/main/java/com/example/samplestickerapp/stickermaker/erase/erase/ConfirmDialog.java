/*
 * Builds a two-button confirmation dialog from an inflated layout. create inflates the view and
 * wires both buttons, the chained setters fill in text and listeners, and show builds and displays
 * the AlertDialog. The setters write straight into the inflated view, so they work only after
 * create, which the private constructor forces callers through. Each button click runs its
 * optional listener and then dismisses the dialog built by the latest show.
 */
package com.example.samplestickerapp.stickermaker.erase.erase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solvenor.storymaker.R;

public class ConfirmDialog {

    AlertDialog.Builder builder;

    View view;
    View.OnClickListener positiveListener;
    View.OnClickListener negativeListener;
    AlertDialog dialog;

    private ConfirmDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    private void setUp() {
        if (view == null) {
            view = LayoutInflater.from(builder.getContext()).inflate(R.layout.dialog_confirm, null);
            builder.setView(view);
        }
        // A view can have only one parent, and attaching it again while it still has one throws
        // IllegalStateException, so any earlier parent is removed first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        view.findViewById(R.id.btn_positive).setOnClickListener(v -> onPositiveClick(v));
        view.findViewById(R.id.btn_negative).setOnClickListener(v -> onNegativeClick(v));
    }

    private void onPositiveClick(View v) {
        if (positiveListener != null) {
            positiveListener.onClick(v);
        }
        // dialog is assigned in show, which is what puts these buttons on screen, so it is set by
        // the time a click arrives.
        dialog.dismiss();
    }

    private void onNegativeClick(View v) {
        if (negativeListener != null) {
            negativeListener.onClick(v);
        }
        dialog.dismiss();
    }

    public static ConfirmDialog create(Context context) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setUp();
        return dialog;
    }

    public ConfirmDialog setPositiveText(String text) {
        TextView button = view.findViewById(R.id.btn_positive);
        button.setText(text);
        return this;
    }

    public ConfirmDialog setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    public ConfirmDialog setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public ConfirmDialog setMessageRes(int res) {
        // Resolves the string resource through the builder's context and then uses the same path
        // as setMessage.
        return setMessage(builder.getContext().getResources().getString(res));
    }

    public ConfirmDialog setMessage(String text) {
        TextView tv = view.findViewById(R.id.text_message);
        tv.setText(text);
        return this;
    }

    public void show() {
        // Detaches the view from the window of an earlier show so that a second show, which builds
        // a fresh AlertDialog, can attach it again.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog = builder.create();
        // Window features must be requested before the dialog's content is set up, so this comes
        // before dialog.show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Makes the window background transparent so that only the layout's own background and
        // shape are visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
}
