/*
 * Binds the view_color_palette layout, a RelativeLayout whose eleven children are held as typed
 * fields. inflate builds the views and passes the root to bind. bind looks each child up by id in
 * a fixed order and passes them to the private constructor. The first id not found makes bind
 * throw a NullPointerException with that id's resource name, so a binding is either complete or
 * not created.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;

public final class ViewColorPaletteBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout customContainer;

    /**
     * A plain View, so a view of any type with id custom_underline passes the lookup.
     */
    @NonNull
    public final View customUnderline;

    /**
     * Filled from the view with id recycler_color_palette.
     */
    @NonNull
    public final RecyclerView colorPalette;

    /**
     * Filled from the view with id tv_custom.
     */
    @NonNull
    public final TextView customLabel;

    /**
     * Filled from the view with id recycler_custom_palette.
     */
    @NonNull
    public final RecyclerView customPalette;

    /**
     * Filled from the view with id iv_close.
     */
    @NonNull
    public final ImageView close;

    /**
     * Filled from the view with id iv_confirm.
     */
    @NonNull
    public final ImageView confirm;

    /**
     * Filled from the view with id ll_palette_custom_container.
     */
    @NonNull
    public final LinearLayout paletteCustomContainer;

    /**
     * Filled from the view with id rl_palete_container.
     */
    @NonNull
    public final RelativeLayout paletteContainer;

    /**
     * Like customUnderline, typed as a plain View, so no particular view type is required.
     */
    @NonNull
    public final View paletteUnderline;

    /**
     * Filled from the view with id tv_palette.
     */
    @NonNull
    public final TextView paletteLabel;

    /**
     * Parameters follow bind's lookup order, not the field order. Several share a type: two Views,
     * two ImageViews, two RecyclerViews, three RelativeLayouts and two TextViews. Swapping any
     * pair of the same type compiles silently and binds the wrong views, so the call in bind must
     * match this list exactly.
     */
    private ViewColorPaletteBinding(@NonNull RelativeLayout rootView, @NonNull View customUnderline,
            @NonNull ImageView ivClose, @NonNull ImageView ivConfirm,
            @NonNull LinearLayout llPaletteCustomContainer, @NonNull View paletteUnderline,
            @NonNull RecyclerView colorPalette, @NonNull RecyclerView customPalette,
            @NonNull RelativeLayout customContainer, @NonNull RelativeLayout rlPaleteContainer,
            @NonNull TextView customLabel, @NonNull TextView tvPalette) {
        this.rootView = rootView;
        this.customContainer = customContainer;
        this.customUnderline = customUnderline;
        this.colorPalette = colorPalette;
        this.customLabel = customLabel;
        this.customPalette = customPalette;
        this.close = ivClose;
        this.confirm = ivConfirm;
        this.paletteCustomContainer = llPaletteCustomContainer;
        this.paletteContainer = rlPaleteContainer;
        this.paletteUnderline = paletteUnderline;
        this.paletteLabel = tvPalette;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewColorPaletteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewColorPaletteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching, so the returned view is the layout root rather than the
        // parent, which only supplies layout params.
        View root = inflater.inflate(R.layout.view_color_palette, parent, false);
        // attachToParent true with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewColorPaletteBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its id.
        int id;
        // Lookups run in the order of the ids below, and every one must succeed. Example: if the
        // first five are found but recycler_color_palette is not, id stays at
        // R.id.recycler_color_palette, the later five are never checked, and the message names
        // that entry.
        missingId: {
            id = R.id.custom_underline;
            View customUnderline = ViewBindings.findChildViewById(rootView, id);
            if (customUnderline == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_confirm;
            ImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
            if (ivConfirm == null) {
                break missingId;
            }

            id = R.id.ll_palette_custom_container;
            LinearLayout llPaletteCustomContainer = ViewBindings.findChildViewById(rootView, id);
            if (llPaletteCustomContainer == null) {
                break missingId;
            }

            id = R.id.palette_underline;
            View paletteUnderline = ViewBindings.findChildViewById(rootView, id);
            if (paletteUnderline == null) {
                break missingId;
            }

            id = R.id.recycler_color_palette;
            RecyclerView colorPalette = ViewBindings.findChildViewById(rootView, id);
            if (colorPalette == null) {
                break missingId;
            }

            id = R.id.recycler_custom_palette;
            RecyclerView customPalette = ViewBindings.findChildViewById(rootView, id);
            if (customPalette == null) {
                break missingId;
            }

            id = R.id.rl_custom_container;
            RelativeLayout customContainer = ViewBindings.findChildViewById(rootView, id);
            if (customContainer == null) {
                break missingId;
            }

            id = R.id.rl_palete_container;
            RelativeLayout rlPaleteContainer = ViewBindings.findChildViewById(rootView, id);
            if (rlPaleteContainer == null) {
                break missingId;
            }

            id = R.id.tv_custom;
            TextView customLabel = ViewBindings.findChildViewById(rootView, id);
            if (customLabel == null) {
                break missingId;
            }

            id = R.id.tv_palette;
            TextView tvPalette = ViewBindings.findChildViewById(rootView, id);
            if (tvPalette == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a RelativeLayout.
            return new ViewColorPaletteBinding((RelativeLayout) rootView, customUnderline, ivClose, ivConfirm,
                    llPaletteCustomContainer, paletteUnderline, colorPalette, customPalette, customContainer,
                    rlPaleteContainer, customLabel, tvPalette);
        }
        // id still holds the failed lookup's id here, because each assignment to id happens just
        // before its lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
