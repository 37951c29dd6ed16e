/*
 * Binds a tab chip layout that is a single TextView, so the root and tvTabTitle are the same
 * object. Unlike the other bindings, bind does no id lookup; it only rejects null and casts.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solvenor.storymaker.R;

public final class ItemTabChipBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;
    @NonNull
    public final TextView tvTabTitle;

    private ItemTabChipBinding(@NonNull TextView rootView,
            @NonNull TextView tvTabTitle) {
        this.rootView = rootView;
        this.tvTabTitle = tvTabTitle;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemTabChipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static ItemTabChipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating unattached keeps the returned view as the TextView root that bind casts.
        View root = inflater.inflate(R.layout.item_tab_chip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTabChipBinding bind(@NonNull View rootView) {
        // Rejects a null root with an exception that names the parameter, before the casts run.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The title view is the root itself; a root that is not a TextView throws
        // ClassCastException here.
        TextView tvTabTitle = (TextView) rootView;
        return new ItemTabChipBinding((TextView) rootView, tvTabTitle);
    }
}
