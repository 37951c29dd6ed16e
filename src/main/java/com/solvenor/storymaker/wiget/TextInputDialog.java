/*
 * Wraps an AlertDialog around an inflated text-input layout: create inflates and binds the views,
 * setters store listeners or preset text, and show builds a non-cancelable, untitled dialog with
 * the keyboard requested. Cancel and submit notify their listener, submit passing the current
 * text, then dismiss.
 */
package com.solvenor.storymaker.wiget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvenor.storymaker.R;

public class TextInputDialog {
    AlertDialog.Builder builder;
    @BindView(R.id.tvCancel)
    TextView mTvMessage;
    @BindView(R.id.tvSubmit)
    TextView mTvTitle;
    @BindView(R.id.editText)
    EditText mEditText;

    View dialogView;
    AlertDialog dialog;

    OnSubmitListener submitListener;
    View.OnClickListener cancelListener;

    private TextInputDialog(Context context) {
        builder = new AlertDialog.Builder(context);
        // Back and outside taps do not close it; only the two buttons do.
        builder.setCancelable(false);
    }

    private void initView() {
        if (dialogView == null) {
            dialogView = LayoutInflater.from(builder.getContext()).inflate(R.layout.dlg_text_input, null);
            builder.setView(dialogView);
        }
        // On a later show the view may still belong to the earlier dialog, so it is detached
        // before reuse.
        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }

        // Runs on every initView call, so show rebinds fields and click handlers.
        ButterKnife.bind(this, dialogView);
    }

    public static TextInputDialog create(Context context) {
        TextInputDialog dialog = new TextInputDialog(context);
        // Binding here lets setText reach mEditText before show.
        dialog.initView();
        return dialog;
    }

    public TextInputDialog setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public TextInputDialog setSubmitListener(OnSubmitListener listener) {
        this.submitListener = listener;
        return this;
    }

    public TextInputDialog setText(String text) {
        mEditText.setText(text);
        // Typing then replaces the preset text.
        mEditText.selectAll();
        return this;
    }

    public void show() {
        initView();
        dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 4 is SOFT_INPUT_STATE_VISIBLE, asking for the keyboard.
        dialog.getWindow().setSoftInputMode(4);
        mEditText.requestFocus();
        dialog.show();
    }

    @OnClick(R.id.tvCancel)
    void onCancelClick(View view) {
        if (cancelListener != null) {
            cancelListener.onClick(view);
        }
        // dialog is assigned only in show.
        dialog.dismiss();
    }

    @OnClick(R.id.tvSubmit)
    void onSubmitClick(View view) {
        if (submitListener != null) {
            submitListener.onSubmit(mEditText.getText().toString());
        }
        dialog.dismiss();
    }


    public interface OnSubmitListener {
        void onSubmit(String value);
    }
}
