/*
 * Binds the item_collection layout, a ConstraintLayout holding two image views and a text view.
 * inflate builds the views and bind collects the three children by id in a fixed order. bind stops
 * at the first child it cannot find and throws a NullPointerException with that id's resource
 * name. All fields are final and set once in the private constructor, so a binding refers to the
 * views of one inflated tree.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;

public final class ItemCollectionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final AppCompatImageView imageViewLock;

    @NonNull
    public final TextView textView;

    /**
     * Two parameters share the type AppCompatImageView, so swapping imageView and imageViewLock in
     * a call would compile and bind the wrong views.
     */
    private ItemCollectionBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView imageView,
            @NonNull AppCompatImageView imageViewLock, @NonNull TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.imageViewLock = imageViewLock;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only provides layout params for the root; attaching happens below, so bind
        // always gets the layout root itself.
        View root = inflater.inflate(R.layout.item_collection, parent, false);
        // attachToParent true with a null parent throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCollectionBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its id.
        int id;
        // Lookups run imageView, imageViewLock, textView. Example: if only textView is absent, the
        // first two succeed, id is left at R.id.textView, and the message names it.
        missingId: {
            id = R.id.imageView;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.imageViewLock;
            AppCompatImageView imageViewLock = ViewBindings.findChildViewById(rootView, id);
            if (imageViewLock == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new ItemCollectionBinding((ConstraintLayout) rootView, imageView, imageViewLock, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
