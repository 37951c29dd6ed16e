/*
 * Binds the item_collection_new layout: a ConstraintLayout root with a Material card, an image, a
 * CardView and a text view. inflate creates the views and hands the root to bind. bind finds the
 * four children by id in the order of the fields and passes them to the private constructor. A
 * missing child ends binding with a NullPointerException naming its id. A child whose type differs
 * fails with ClassCastException at its typed assignment.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.solvenor.storymaker.R;

public final class ItemCollectionNewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final AppCompatImageView imageView;

    /**
     * Typed CardView, not an image view; bind finds it under R.id.imageViewLock.
     */
    @NonNull
    public final CardView imageViewLock;

    @NonNull
    public final TextView textView;

    /**
     * MaterialCardView extends CardView, so a view meant for cardView could be passed as
     * imageViewLock and still compile; the reverse swap would not.
     */
    private ItemCollectionNewBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialCardView cardView, @NonNull AppCompatImageView imageView,
            @NonNull CardView imageViewLock, @NonNull TextView textView) {
        this.rootView = rootView;
        this.cardView = cardView;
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
    public static ItemCollectionNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCollectionNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only shapes the root's layout params; attaching is done separately, so bind
        // sees the layout root.
        View root = inflater.inflate(R.layout.item_collection_new, parent, false);
        // Requires a non-null parent; otherwise addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCollectionNewBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its id.
        int id;
        // Lookups run cardView, imageView, imageViewLock, textView. Example: if cardView and
        // imageView are found but imageViewLock is not, id holds R.id.imageViewLock, textView is
        // never checked, and the message names imageViewLock.
        missingId: {
            id = R.id.cardView;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.imageView;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.imageViewLock;
            CardView imageViewLock = ViewBindings.findChildViewById(rootView, id);
            if (imageViewLock == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The cast needs the root to be a ConstraintLayout, or ClassCastException is thrown.
            return new ItemCollectionNewBinding((ConstraintLayout) rootView, cardView, imageView,
                    imageViewLock, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
