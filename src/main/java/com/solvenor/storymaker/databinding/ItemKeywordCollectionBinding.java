/*
 * Binds the item_keyword_collection layout, a ConstraintLayout holding two ImageViews, to an
 * object with typed final fields. The inflate overloads build the tree from
 * R.layout.item_keyword_collection and pass its root to bind. bind checks imageView first and then
 * imageViewLock, and creates the holder only when both exist. getRoot returns the ConstraintLayout
 * passed to bind.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvenor.storymaker.R;

public final class ItemKeywordCollectionBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootLayout;
    @androidx.annotation.NonNull
    public final ImageView imageView;
    @androidx.annotation.NonNull
    public final ImageView imageViewLock;

    private ItemKeywordCollectionBinding(@androidx.annotation.NonNull ConstraintLayout rootLayout, @androidx.annotation.NonNull ImageView imageView,
            @androidx.annotation.NonNull ImageView imageViewLock) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.imageViewLock = imageViewLock;
    }

    @androidx.annotation.NonNull
    public static ItemKeywordCollectionBinding bind(@androidx.annotation.NonNull View rootView) {
        // i follows the ID being looked up so the thrown message can name it. When imageView is
        // present but imageViewLock is not, i is R.id.imageViewLock at the throw.
        int i = R.id.imageView;
        ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.imageView);
        if (imageView != null) {
            i = R.id.imageViewLock;
            ImageView imageViewLock = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.imageViewLock);
            if (imageViewLock != null) {
                // The cast of rootView means a root of any type other than ConstraintLayout throws
                // ClassCastException, even when both images were found.
                return new ItemKeywordCollectionBinding((ConstraintLayout) rootView, imageView, imageViewLock);
            }
        }
        // Reached only after a null lookup; it converts the ID in i to its full resource name for
        // the message.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @androidx.annotation.NonNull
    public static ItemKeywordCollectionBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ItemKeywordCollectionBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates detached so that root is this layout's own top view, then attaches it
        // manually only on request; a null parent with attachToParent true fails in addView.
        View root = inflater.inflate(R.layout.item_keyword_collection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
