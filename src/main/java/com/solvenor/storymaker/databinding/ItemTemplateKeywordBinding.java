/*
 * Binds the item_template_keyword layout to a holder with its two ImageViews and its
 * ConstraintLayout root. inflate builds the tree from R.layout.item_template_keyword and passes
 * the root to bind. bind looks up imageView and then imageViewLock, throwing at the first one it
 * cannot find. The root is reachable both through getRoot and through the public rootView field,
 * which are the same object.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvenor.storymaker.R;

public final class ItemTemplateKeywordBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootLayout;
    @androidx.annotation.NonNull
    public final ImageView imageView;
    @androidx.annotation.NonNull
    public final ImageView imageViewLock;
    /**
     * Set to the same cast root as rootLayout, so rootView and getRoot() always return one and the
     * same view.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;

    private ItemTemplateKeywordBinding(@androidx.annotation.NonNull ConstraintLayout rootLayout, @androidx.annotation.NonNull ImageView imageView,
            @androidx.annotation.NonNull ImageView imageViewLock, @androidx.annotation.NonNull ConstraintLayout rootView) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.imageViewLock = imageViewLock;
        this.rootView = rootView;
    }

    @androidx.annotation.NonNull
    public static ItemTemplateKeywordBinding bind(@androidx.annotation.NonNull View rootView) {
        // i holds the ID of the lookup in progress; with imageView found and imageViewLock absent,
        // the throw reports imageViewLock.
        int i = R.id.imageView;
        ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.imageView);
        if (imageView != null) {
            i = R.id.imageViewLock;
            ImageView imageViewLock = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.imageViewLock);
            if (imageViewLock != null) {
                // The root cast happens only once both images are found, and throws
                // ClassCastException if the top-level view is not a ConstraintLayout.
                ConstraintLayout rootView2 = (ConstraintLayout) rootView;
                return new ItemTemplateKeywordBinding(rootView2, imageView, imageViewLock, rootView2);
            }
        }
        // Turns the failing int ID into its resource name so the message identifies the missing
        // view.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @androidx.annotation.NonNull
    public static ItemTemplateKeywordBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ItemTemplateKeywordBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches, so root is always this layout's top view. With attachToParent
        // true, the root is added to parent afterward, and a null parent throws at addView.
        View root = inflater.inflate(R.layout.item_template_keyword, parent, false);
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
