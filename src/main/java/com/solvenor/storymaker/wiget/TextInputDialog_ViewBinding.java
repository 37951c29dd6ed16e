/*
 * Connects TextInputDialog to its inflated layout: finds the cancel, submit and text views, stores
 * them in the dialog's fields and routes clicks on the two buttons to onCancelClick and
 * onSubmitClick. unbind undoes this once.
 */
package com.solvenor.storymaker.wiget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.storymaker.R;

public class TextInputDialog_ViewBinding implements Unbinder {
    private TextInputDialog target;

    private View cancelView;
    private View submitView;

    @UiThread
    public TextInputDialog_ViewBinding(final TextInputDialog target, View source) {
        this.target = target;

        // Throws when the id is missing; the string names the field and method for that message.
        View view = Utils.findRequiredView(source, R.id.tvCancel, "field 'mTvMessage' and method 'onCancelClick'");
        target.mTvMessage = Utils.castView(view, R.id.tvCancel, "field 'mTvMessage'", TextView.class);
        // Kept so unbind can remove their listeners.
        cancelView = view;
        // A debouncing listener drops clicks that follow too soon after one, so a double tap fires
        // the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick(p0);
            }
        });
        View view1 = Utils.findRequiredView(source, R.id.tvSubmit, "field 'mTvTitle' and method 'onSubmitClick'");
        target.mTvTitle = Utils.castView(view1, R.id.tvSubmit, "field 'mTvTitle'", TextView.class);
        submitView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitClick(p0);
            }
        });
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TextInputDialog target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTvMessage = null;
            target.mTvTitle = null;
            target.mEditText = null;
            // Clearing listeners stops the views holding the anonymous listeners that reference
            // target.
            cancelView.setOnClickListener(null);
            cancelView = null;
            submitView.setOnClickListener(null);
            submitView = null;
        }
    }
}
