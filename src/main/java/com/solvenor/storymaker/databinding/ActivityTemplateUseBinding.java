/*
 * Wraps the inflated activity_template_use layout for typed access to its StoryBoard. Both inflate
 * methods funnel into bind, which looks the board up once and fails fast if it is absent.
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
import com.solvenor.storyview.widget.StoryBoard;

/** Holds the views of activity_template_use, the static editor (its other views bind through ButterKnife). */
public final class ActivityTemplateUseBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final StoryBoard storyBoard;

    private ActivityTemplateUseBinding(@NonNull ConstraintLayout rootView, @NonNull StoryBoard storyBoard) {
        this.rootView = rootView;
        this.storyBoard = storyBoard;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTemplateUseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTemplateUseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and then added by addView when attachToParent is set. The
        // parent still supplies layout params, and the view is attached at most once.
        View root = inflater.inflate(R.layout.activity_template_use, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTemplateUseBinding bind(@NonNull View rootView) {
        // The lookup searches under rootView only. A layout without a storyBoard id fails here
        // rather than later, when the field is used.
        StoryBoard storyBoard = ViewBindings.findChildViewById(rootView, R.id.storyBoard);
        if (storyBoard == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.storyBoard));
        }
        // The cast requires the layout root to be a ConstraintLayout. Any other root throws
        // ClassCastException.
        return new ActivityTemplateUseBinding((ConstraintLayout) rootView, storyBoard);
    }
}
