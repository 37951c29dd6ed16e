/*
 * Gives typed access to the two views of the dlg_congratulation_dialog layout, whose root is a
 * FrameLayout. inflate turns the layout into views and passes the root to bind. bind looks up the
 * animation and the close button by id and builds the binding through the private constructor. If
 * either child is missing, bind throws a NullPointerException naming that id, so callers get
 * either a complete binding or an exception.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.solvenor.storymaker.R;

public final class DlgCongratulationDialogBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Filled from the view with id aniPremium.
     */
    @NonNull
    public final LottieAnimationView premiumAnimation;

    /**
     * Filled from the view with id btnClose.
     */
    @NonNull
    public final AppCompatButton closeButton;

    private DlgCongratulationDialogBinding(@NonNull FrameLayout rootView,
            @NonNull LottieAnimationView aniPremium, @NonNull AppCompatButton btnClose) {
        this.rootView = rootView;
        this.premiumAnimation = aniPremium;
        this.closeButton = btnClose;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DlgCongratulationDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DlgCongratulationDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the returned view is the layout root rather than the
        // parent; the parent only supplies layout params.
        View root = inflater.inflate(R.layout.dlg_congratulation_dialog, parent, false);
        // A null parent with attachToParent set throws a NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DlgCongratulationDialogBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its id.
        int id;
        // Lookups run aniPremium, then btnClose. If aniPremium is absent, btnClose is never
        // checked and the message names aniPremium.
        missingId: {
            id = R.id.aniPremium;
            LottieAnimationView aniPremium = ViewBindings.findChildViewById(rootView, id);
            if (aniPremium == null) {
                break missingId;
            }

            id = R.id.btnClose;
            AppCompatButton btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a FrameLayout.
            return new DlgCongratulationDialogBinding((FrameLayout) rootView, aniPremium, btnClose);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
