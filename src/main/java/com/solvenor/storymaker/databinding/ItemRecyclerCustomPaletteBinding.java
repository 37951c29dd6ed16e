/*
 * Binds the item_recycler_custom_palette layout, a FrameLayout holding a ColorPaletteItemView and
 * an ImageView. inflate builds the view tree and passes its root to bind. bind looks up both
 * children by id and constructs the binding. If either is missing, it throws a
 * NullPointerException naming the first absent id.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.view.ColorPaletteItemView;

public final class ItemRecyclerCustomPaletteBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Filled from the view with id color_palette_item_view.
     */
    @NonNull
    public final ColorPaletteItemView colorPaletteItem;

    /**
     * Filled from the view with id iv_choose.
     */
    @NonNull
    public final ImageView chooseImage;

    private ItemRecyclerCustomPaletteBinding(@NonNull FrameLayout rootView,
            @NonNull ColorPaletteItemView colorPaletteItem, @NonNull ImageView ivChoose) {
        this.rootView = rootView;
        this.colorPaletteItem = colorPaletteItem;
        this.chooseImage = ivChoose;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecyclerCustomPaletteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecyclerCustomPaletteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching, so bind receives the layout root; the parent, if any, only
        // supplies layout params.
        View root = inflater.inflate(R.layout.item_recycler_custom_palette, parent, false);
        // Setting attachToParent with a null parent throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecyclerCustomPaletteBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its id.
        int id;
        // Lookups run color_palette_item_view, then iv_choose. When the first is absent, the
        // second is skipped and id reports the first.
        missingId: {
            id = R.id.color_palette_item_view;
            ColorPaletteItemView colorPaletteItem = ViewBindings.findChildViewById(rootView, id);
            if (colorPaletteItem == null) {
                break missingId;
            }

            id = R.id.iv_choose;
            ImageView ivChoose = ViewBindings.findChildViewById(rootView, id);
            if (ivChoose == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a FrameLayout.
            return new ItemRecyclerCustomPaletteBinding((FrameLayout) rootView, colorPaletteItem, ivChoose);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
