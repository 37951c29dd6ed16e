/*
 * Binds a layout whose only referenced view is its own root, a MyConstraintLayout. inflate loads
 * R.layout.layout_image_edit and passes it to bind. bind does no child lookup; it casts the root
 * and stores it twice, once as the root and once as layoutImageEdit.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.wiget.MyConstraintLayout;

public final class LayoutImageEditBinding implements ViewBinding {
    @NonNull
    private final MyConstraintLayout rootView;

    /**
     * Always the same object as rootView, because the ID belongs to the root element itself and
     * not to a child.
     */
    @NonNull
    public final MyConstraintLayout layoutImageEdit;

    private LayoutImageEditBinding(@NonNull MyConstraintLayout rootView,
            @NonNull MyConstraintLayout layoutImageEdit) {
        this.rootView = rootView;
        this.layoutImageEdit = layoutImageEdit;
    }

    @Override
    @NonNull
    public MyConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutImageEditBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's XML layout params are dropped; callers must supply their
        // own when adding it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutImageEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false; the parent, if any, only supplies layout params for the root.
        View root = inflater.inflate(R.layout.layout_image_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutImageEditBinding bind(@NonNull View rootView) {
        // Fails at once with a message naming the argument, instead of reaching the cast below
        // with a null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other class fails here with a ClassCastException; there is no child search
        // to fall back on.
        MyConstraintLayout layoutImageEdit = (MyConstraintLayout) rootView;
        return new LayoutImageEditBinding(layoutImageEdit, layoutImageEdit);
    }
}
