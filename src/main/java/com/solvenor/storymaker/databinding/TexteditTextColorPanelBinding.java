/*
 * Wraps a panel layout whose FrameLayout root holds a single RecyclerView for colours. inflate
 * loads R.layout.textedit_text_color_panel, attaches it to a parent if asked, and calls bind. bind
 * requires colorRecyclerView among the root's children and throws a NullPointerException naming
 * that ID when it is missing.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;

public final class TexteditTextColorPanelBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The only child reference; bind never stores null here, so callers can set its adapter
     * directly.
     */
    @NonNull
    public final RecyclerView colorRecyclerView;

    private TexteditTextColorPanelBinding(@NonNull FrameLayout rootView,
            @NonNull RecyclerView colorRecyclerView) {
        this.rootView = rootView;
        this.colorRecyclerView = colorRecyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TexteditTextColorPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the panel root's layout_* attributes are dropped until the caller
        // sets its own layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TexteditTextColorPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false; the parent, if given, only shapes the layout params, and the
        // explicit addView below does any attaching.
        View root = inflater.inflate(R.layout.textedit_text_color_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TexteditTextColorPanelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.colorRecyclerView;
            // Returns null when no child under rootView has the ID, which sends control to the
            // error below.
            RecyclerView colorRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (colorRecyclerView == null) {
                break missingId;
            }

            // The root is cast to FrameLayout without a check; another root type fails with a
            // ClassCastException.
            return new TexteditTextColorPanelBinding((FrameLayout) rootView, colorRecyclerView);
        }
        // id still holds R.id.colorRecyclerView here, and its full resource name goes into the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
