/*
 * Wraps the dlg_share layout, a LinearLayout root holding five LinearLayout rows, in an object
 * with one final field per row. inflate builds the tree from R.layout.dlg_share and hands it to
 * bind. bind resolves the rows by ID in a fixed order: ln_album, ln_close, ln_facebook,
 * ln_instagram, ln_other. If every row is found, bind builds the holder; otherwise it throws at
 * the first one missing. getRoot returns the root view that bind received.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solvenor.storymaker.R;

public final class DlgShareBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootLayout;
    @androidx.annotation.NonNull
    public final LinearLayout lnAlbum;
    @androidx.annotation.NonNull
    public final LinearLayout lnClose;
    @androidx.annotation.NonNull
    public final LinearLayout lnFacebook;
    @androidx.annotation.NonNull
    public final LinearLayout lnInstagram;
    @androidx.annotation.NonNull
    public final LinearLayout lnOther;

    private DlgShareBinding(@androidx.annotation.NonNull LinearLayout rootLayout, @androidx.annotation.NonNull LinearLayout lnAlbum,
            @androidx.annotation.NonNull LinearLayout lnClose, @androidx.annotation.NonNull LinearLayout lnFacebook,
            @androidx.annotation.NonNull LinearLayout lnInstagram, @androidx.annotation.NonNull LinearLayout lnOther) {
        this.rootLayout = rootLayout;
        this.lnAlbum = lnAlbum;
        this.lnClose = lnClose;
        this.lnFacebook = lnFacebook;
        this.lnInstagram = lnInstagram;
        this.lnOther = lnOther;
    }

    @androidx.annotation.NonNull
    public static DlgShareBinding bind(@androidx.annotation.NonNull View rootView) {
        // Each nested lookup first updates i, so i always names the row being sought. If
        // ln_facebook is absent, i is R.id.ln_facebook at the throw, and ln_instagram and ln_other
        // are never searched.
        int i = R.id.ln_album;
        LinearLayout lnAlbum = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.ln_album);
        if (lnAlbum != null) {
            i = R.id.ln_close;
            LinearLayout lnClose = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.ln_close);
            if (lnClose != null) {
                i = R.id.ln_facebook;
                LinearLayout lnFacebook = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.ln_facebook);
                if (lnFacebook != null) {
                    i = R.id.ln_instagram;
                    LinearLayout lnInstagram = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.ln_instagram);
                    if (lnInstagram != null) {
                        i = R.id.ln_other;
                        LinearLayout lnOther = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.ln_other);
                        if (lnOther != null) {
                            // Casting rootView requires the layout's top-level element to be a
                            // LinearLayout; any other type throws ClassCastException here instead
                            // of reaching the missing-view message.
                            return new DlgShareBinding((LinearLayout) rootView, lnAlbum, lnClose, lnFacebook, lnInstagram, lnOther);
                        }
                    }
                }
            }
        }
        // Only a failed lookup falls through to here. The message uses the resource name, such as
        // the package followed by id/ln_close, rather than the raw int ID.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @androidx.annotation.NonNull
    public static DlgShareBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Passes a null parent, so the inflated root is not attached to anything, and any layout
        // params declared on the root element are not given a parent to build them from.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static DlgShareBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, so that the returned view is this layout's
        // root and not the parent. When attachToParent is true, the root is added separately, and
        // parent must then be non-null or addView throws.
        View root = inflater.inflate(R.layout.dlg_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
