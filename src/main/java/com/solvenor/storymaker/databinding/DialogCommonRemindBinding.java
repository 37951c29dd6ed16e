/*
 * Gives typed access to a small yes/no prompt layout. inflate loads R.layout.dialog_common_remind
 * and hands the root to bind. bind requires all five children (two text buttons, an image, a
 * linear container and a label) and builds a holder of final fields. If any child is missing, bind
 * throws a NullPointerException naming the first absent ID.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;

public final class DialogCommonRemindBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btNo;

    @NonNull
    public final TextView btYes;

    @NonNull
    public final ImageView ivRemind;

    @NonNull
    public final LinearLayout llRemind;

    @NonNull
    public final TextView tvLabel;

    /**
     * Private; only bind calls it, and only after all five lookups have returned non-null views.
     */
    private DialogCommonRemindBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btNo,
            @NonNull TextView btYes, @NonNull ImageView ivRemind, @NonNull LinearLayout llRemind,
            @NonNull TextView tvLabel) {
        this.rootView = rootView;
        this.btNo = btNo;
        this.btYes = btYes;
        this.ivRemind = ivRemind;
        this.llRemind = llRemind;
        this.tvLabel = tvLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCommonRemindBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the dialog root keeps no layout_* values from its XML until the
        // caller gives it layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCommonRemindBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the parent only supplies layout params; the explicit addView
        // below does the attaching.
        View root = inflater.inflate(R.layout.dialog_common_remind, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCommonRemindBinding bind(@NonNull View rootView) {
        // The last ID tried stays here so the error after the block can report which view was not
        // found.
        int id;
        missingId: {
            id = R.id.bt_no;
            TextView btNo = ViewBindings.findChildViewById(rootView, id);
            if (btNo == null) {
                break missingId;
            }

            id = R.id.bt_yes;
            TextView btYes = ViewBindings.findChildViewById(rootView, id);
            if (btYes == null) {
                break missingId;
            }

            id = R.id.iv_remind;
            ImageView ivRemind = ViewBindings.findChildViewById(rootView, id);
            if (ivRemind == null) {
                break missingId;
            }

            id = R.id.ll_remind;
            LinearLayout llRemind = ViewBindings.findChildViewById(rootView, id);
            if (llRemind == null) {
                break missingId;
            }

            // The checks run in a fixed order, so when several IDs are missing only the first,
            // bt_no, is reported.
            id = R.id.tv_label;
            TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) {
                break missingId;
            }

            // The root cast assumes the layout's top element is a ConstraintLayout.
            return new DialogCommonRemindBinding((ConstraintLayout) rootView, btNo, btYes,
                    ivRemind, llRemind, tvLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
