/*
 * Binds the layout_text_format layout, whose root is a ConstraintLayout. inflate creates the views
 * and hands the root to bind. bind looks up two children by id, an inner ConstraintLayout and a
 * TextFormatView. The third field, shadow, is the root view itself rather than a looked-up child.
 * A missing child ends binding with a NullPointerException that names its id.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;
import com.solvenor.storyview.widget.TextFormatView;

public final class LayoutTextFormatBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout layoutTextFormat;

    /**
     * Not a separate child: bind assigns the root view here, so shadow and getRoot() are the same
     * object.
     */
    @NonNull
    public final ConstraintLayout shadow;

    /**
     * Filled from the view with id textFormatView.
     */
    @NonNull
    public final TextFormatView textFormat;

    /**
     * rootView, layoutTextFormat and shadow share the type ConstraintLayout, so their order in a
     * call must match this list; a swap would compile.
     */
    private LayoutTextFormatBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout layoutTextFormat, @NonNull ConstraintLayout shadow,
            @NonNull TextFormatView textFormatView) {
        this.rootView = rootView;
        this.layoutTextFormat = layoutTextFormat;
        this.shadow = shadow;
        this.textFormat = textFormatView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTextFormatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTextFormatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params; attaching is left to the next step so bind sees
        // the layout root.
        View root = inflater.inflate(R.layout.layout_text_format, parent, false);
        // A null parent with attachToParent true throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTextFormatBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its id.
        int id;
        // Lookups run layout_text_format, then textFormatView; the first absent one is named in
        // the error.
        missingId: {
            id = R.id.layout_text_format;
            ConstraintLayout layoutTextFormat = ViewBindings.findChildViewById(rootView, id);
            if (layoutTextFormat == null) {
                break missingId;
            }

            // No lookup and no missing-id check here. The root is reused as shadow, and the cast
            // throws ClassCastException unless the root is a ConstraintLayout.
            ConstraintLayout shadow = (ConstraintLayout) rootView;

            id = R.id.textFormatView;
            TextFormatView textFormatView = ViewBindings.findChildViewById(rootView, id);
            if (textFormatView == null) {
                break missingId;
            }

            return new LayoutTextFormatBinding((ConstraintLayout) rootView, layoutTextFormat, shadow,
                    textFormatView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
