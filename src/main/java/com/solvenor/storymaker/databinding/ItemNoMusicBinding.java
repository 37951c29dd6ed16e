/*
 * Wraps a layout whose FrameLayout root holds one AppCompatImageView for a selection mark. inflate
 * loads R.layout.item_no_music and passes the root to bind. bind looks up iv_nomusic_select among
 * the root's children and builds the holder. If that view is absent, bind throws a
 * NullPointerException naming the ID.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;

public final class ItemNoMusicBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The only child reference; bind never stores null here.
     */
    @NonNull
    public final AppCompatImageView ivNomusicSelect;

    private ItemNoMusicBinding(@NonNull FrameLayout rootView,
            @NonNull AppCompatImageView ivNomusicSelect) {
        this.rootView = rootView;
        this.ivNomusicSelect = ivNomusicSelect;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNoMusicBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's own layout_* attributes are dropped and the
        // caller's container decides its size.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNoMusicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when a parent is given; the parent is used only to build
        // layout params.
        View root = inflater.inflate(R.layout.item_no_music, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, which requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNoMusicBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_nomusic_select;
            // Searches beneath rootView only and returns null when nothing has that ID.
            AppCompatImageView ivNomusicSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivNomusicSelect == null) {
                break missingId;
            }

            // The root is cast without a check, so a layout whose top element is not a FrameLayout
            // fails here.
            return new ItemNoMusicBinding((FrameLayout) rootView, ivNomusicSelect);
        }
        // The only way to reach this line is the break above, so id is R.id.iv_nomusic_select.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
