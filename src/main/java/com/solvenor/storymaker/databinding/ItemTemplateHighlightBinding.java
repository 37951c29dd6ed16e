/*
 * Holds typed references to the seven child views of the item_template_highlight layout, plus its
 * ConstraintLayout root. The inflate overloads build the tree from
 * R.layout.item_template_highlight, and bind then looks up each child by ID in a fixed order,
 * throwing at the first one missing. The root is exposed twice, through getRoot and through the
 * public rootView field, and both refer to the same object. Callers may inflate a fresh tree or
 * bind one they already hold; either way, every field is set once and never reassigned.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.solvenor.storymaker.R;

public final class ItemTemplateHighlightBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootLayout;
    @androidx.annotation.NonNull
    public final CardView cardViewAnimated;
    @androidx.annotation.NonNull
    public final FrameLayout flVideo;
    @androidx.annotation.NonNull
    public final ShapeableImageView imageView;
    @androidx.annotation.NonNull
    public final CardView imageViewLock;
    @androidx.annotation.NonNull
    public final LottieAnimationView lottieInviteLock;
    /**
     * The same instance as rootLayout, because bind passes the cast root for both constructor
     * arguments. Changes made through either reference apply to the one view.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;
    @androidx.annotation.NonNull
    public final TextView tvName;

    private ItemTemplateHighlightBinding(@androidx.annotation.NonNull ConstraintLayout rootLayout,
            @androidx.annotation.NonNull CardView cardViewAnimated, @androidx.annotation.NonNull FrameLayout flVideo,
            @androidx.annotation.NonNull ShapeableImageView imageView, @androidx.annotation.NonNull CardView imageViewLock,
            @androidx.annotation.NonNull LottieAnimationView lottieInviteLock,
            @androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull TextView tvName) {
        this.rootLayout = rootLayout;
        this.cardViewAnimated = cardViewAnimated;
        this.flVideo = flVideo;
        this.imageView = imageView;
        this.imageViewLock = imageViewLock;
        this.lottieInviteLock = lottieInviteLock;
        this.rootView = rootView;
        this.tvName = tvName;
    }

    @androidx.annotation.NonNull
    public static ItemTemplateHighlightBinding bind(@androidx.annotation.NonNull View rootView) {
        // Lookups run in this order: card_view_animated, flVideo, imageView, imageViewLock,
        // lottie_invite_lock, tvName. i is updated before each lookup, so when one of them returns
        // null, the exception names that ID and the remaining ones are skipped.
        int i = R.id.card_view_animated;
        CardView cardViewAnimated = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.card_view_animated);
        if (cardViewAnimated != null) {
            i = R.id.flVideo;
            FrameLayout flVideo = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.flVideo);
            if (flVideo != null) {
                i = R.id.imageView;
                // Cast to ShapeableImageView, while imageViewLock below is cast to CardView. Each
                // cast throws ClassCastException if the layout's view under that ID is of another
                // class.
                ShapeableImageView imageView = (ShapeableImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.imageView);
                if (imageView != null) {
                    i = R.id.imageViewLock;
                    CardView imageViewLock = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.imageViewLock);
                    if (imageViewLock != null) {
                        i = R.id.lottie_invite_lock;
                        LottieAnimationView lottieInviteLock = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.lottie_invite_lock);
                        if (lottieInviteLock != null) {
                            // The root is cast after lottie_invite_lock is found and before tvName
                            // is looked up. A non-ConstraintLayout root therefore throws
                            // ClassCastException here, even if tvName is also missing.
                            ConstraintLayout rootView2 = (ConstraintLayout) rootView;
                            i = R.id.tvName;
                            TextView tvName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tvName);
                            if (tvName != null) {
                                // rootView2 fills both the rootLayout and the rootView parameters.
                                return new ItemTemplateHighlightBinding(rootView2, cardViewAnimated, flVideo, imageView, imageViewLock, lottieInviteLock, rootView2, tvName);
                            }
                        }
                    }
                }
            }
        }
        // Only a failed lookup leads here. For example, a missing tvName leaves i as R.id.tvName,
        // and getResourceName gives its package:id/tvName form for the message.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @androidx.annotation.NonNull
    public static ItemTemplateHighlightBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // No parent is given, so the root is left unattached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ItemTemplateHighlightBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches, which keeps root as the layout's own top view for bind.
        // Attachment happens only through addView, which requires parent to be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_template_highlight, parent, false);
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
