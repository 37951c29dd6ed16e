/*
 * Binds the exit confirmation dialog layout. The inflate methods build the FrameLayout-rooted tree
 * and pass it to bind. bind resolves the cancel and exit text buttons and one text view by id,
 * then returns an instance holding them, or throws naming the first id it could not find.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;

public final class DlgExitConfirmNewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final AppCompatTextView btnCancel;
    @NonNull
    public final AppCompatTextView btnExit;
    @NonNull
    public final TextView tv1;

    private DlgExitConfirmNewBinding(@NonNull FrameLayout rootView,
            @NonNull AppCompatTextView btnCancel,
            @NonNull AppCompatTextView btnExit,
            @NonNull TextView tv1) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnExit = btnExit;
        this.tv1 = tv1;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DlgExitConfirmNewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given container layout params.
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static DlgExitConfirmNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater's return value as the layout root that bind needs,
        // because true would return the parent; attaching happens next and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.dlg_exit_confirm_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DlgExitConfirmNewBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view, which is reported below.
        int id;
        missingId: {
            // The lookup order decides which id is reported when several are absent: if both
            // btnExit and tv1 are missing, only btnExit is named.
            id = R.id.btnCancel;
            AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }
            id = R.id.btnExit;
            AppCompatTextView btnExit = ViewBindings.findChildViewById(rootView, id);
            if (btnExit == null) {
                break missingId;
            }
            id = R.id.tv1;
            TextView tv1 = ViewBindings.findChildViewById(rootView, id);
            if (tv1 == null) {
                break missingId;
            }
            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new DlgExitConfirmNewBinding((FrameLayout) rootView, btnCancel, btnExit, tv1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
