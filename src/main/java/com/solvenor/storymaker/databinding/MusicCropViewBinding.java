/*
 * Holds the views of the music crop layout: a FrameLayout container, a RecyclerView and a plain
 * View called touchMask, all under a ConstraintLayout root. Callers inflate it, optionally into a
 * parent, and inflate forwards the root to bind. bind resolves the three children by id in order
 * and then either builds the binding or throws, naming the first id it did not find.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;

public final class MusicCropViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout llContainer;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Typed only as View, so this field offers no methods beyond those of View.
     */
    @NonNull
    public final View touchMask;

    private MusicCropViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout llContainer,
            @NonNull RecyclerView recyclerView,
            @NonNull View touchMask) {
        this.rootView = rootView;
        this.llContainer = llContainer;
        this.recyclerView = recyclerView;
        this.touchMask = touchMask;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static MusicCropViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static MusicCropViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // False keeps the returned view as the layout root that bind needs; when attachToParent is
        // true, a non-null parent is required for addView.
        View root = inflater.inflate(R.layout.music_crop_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MusicCropViewBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view, which is reported below.
        int id;
        missingId: {
            // The resource ids use snake_case while the fields use camelCase, so the error for a
            // missing container shows a name ending in id/ll_container, not llContainer.
            id = R.id.ll_container;
            FrameLayout llContainer = ViewBindings.findChildViewById(rootView, id);
            if (llContainer == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.touch_mask;
            View touchMask = ViewBindings.findChildViewById(rootView, id);
            if (touchMask == null) {
                break missingId;
            }
            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new MusicCropViewBinding((ConstraintLayout) rootView, llContainer, recyclerView,
                    touchMask);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
