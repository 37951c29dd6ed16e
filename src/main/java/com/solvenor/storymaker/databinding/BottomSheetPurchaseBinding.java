/*
 * Wraps the bottom_sheet_purchase layout so callers get typed references to its crown image,
 * subscribe button and label, and four text views. Either inflate overload builds the view tree
 * and passes it to bind, which looks up each required child in a fixed order and then builds the
 * instance. bind can also be called directly on a tree inflated elsewhere. Every field is final
 * and set once in the private constructor, so an instance refers to one complete view tree.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomSheetPurchaseBinding implements ViewBinding {
    /**
     * Root of the inflated layout; the public main field refers to the same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imgCrown;

    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final AppCompatImageView subscribeBtn;

    @NonNull
    public final AppCompatTextView subscribeBtnLabel;

    @NonNull
    public final AppCompatTextView tvDescription;

    @NonNull
    public final AppCompatTextView tvPrice;

    @NonNull
    public final AppCompatTextView tvTips;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null.
     */
    private BottomSheetPurchaseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgCrown,
            @NonNull ConstraintLayout main, @NonNull AppCompatImageView subscribeBtn,
            @NonNull AppCompatTextView subscribeBtnLabel, @NonNull AppCompatTextView tvDescription,
            @NonNull AppCompatTextView tvPrice, @NonNull AppCompatTextView tvTips,
            @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.imgCrown = imgCrown;
        this.main = main;
        this.subscribeBtn = subscribeBtn;
        this.subscribeBtnLabel = subscribeBtnLabel;
        this.tvDescription = tvDescription;
        this.tvPrice = tvPrice;
        this.tvTips = tvTips;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no parent layout params and is not attached
     * anywhere.
     */
    @NonNull
    public static BottomSheetPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetPurchaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params for the root, while false keeps it
        // detached; any attaching is done by hand below.
        View root = inflater.inflate(R.layout.bottom_sheet_purchase, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetPurchaseBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so a break out of this labeled block leaves
        // id naming the first missing view in lookup order.
        missingId: {
            id = R.id.imgCrown;
            ImageView imgCrown = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgCrown == null) {
                break missingId;
            }

            // main is not looked up; it is the root cast to ConstraintLayout, so a root of another
            // type throws ClassCastException here.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = R.id.subscribeBtn;
            AppCompatImageView subscribeBtn = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (subscribeBtn == null) {
                break missingId;
            }

            id = R.id.subscribeBtnLabel;
            AppCompatTextView subscribeBtnLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (subscribeBtnLabel == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            AppCompatTextView tvDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tvPrice;
            AppCompatTextView tvPrice = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tvTips;
            AppCompatTextView tvTips = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new BottomSheetPurchaseBinding((ConstraintLayout) rootView, imgCrown, main,
                    subscribeBtn, subscribeBtnLabel, tvDescription, tvPrice, tvTips, tvTitle);
        }
        // Example: if imgCrown and subscribeBtn are found but subscribeBtnLabel is not, id still
        // holds R.id.subscribeBtnLabel, and the message ends with a resource name ending in
        // id/subscribeBtnLabel.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
