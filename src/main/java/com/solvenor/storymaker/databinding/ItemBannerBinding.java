/*
 * Binds the item_banner layout, a FrameLayout with one ImageView and one TextView, to two final
 * fields. inflate produces the root view and hands it to bind, which finds both children by id and
 * constructs the holder, or throws naming the first id it could not find.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenor.storymaker.R;

public final class ItemBannerBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final FrameLayout rootView;

    @androidx.annotation.NonNull
    public final ImageView imageView;

    @androidx.annotation.NonNull
    public final TextView textView;

    private ItemBannerBinding(@androidx.annotation.NonNull FrameLayout rootView,
                              @androidx.annotation.NonNull ImageView imageView, @androidx.annotation.NonNull TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    @androidx.annotation.NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ItemBannerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // With no parent the inflated banner is detached and carries no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ItemBannerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_banner, parent, false);
        // The inflate call above never attaches, so attaching happens only here and requires
        // parent to be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ItemBannerBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // id tracks the current lookup; a null result skips the rest of the block, so if imageView
        // is missing, textView is never searched and the error names R.id.imageView.
        missingId:
        {
            id = R.id.imageView;
            ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = R.id.textView;
                TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    // Casting the root assumes the banner layout's top view is a FrameLayout.
                    return new ItemBannerBinding((FrameLayout) rootView, imageView, textView);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
