/*
 * Turns one inflated screen layout into an object with typed fields, one per child view. inflate
 * loads R.layout.activity_done, adds it to a parent if asked, and passes the root to bind. bind
 * finds each child by ID and passes them all to the private constructor, which stores them in
 * final fields. Every child except share_row_3 is required, and the first one missing stops bind
 * with a NullPointerException that names its resource. The instance holds only references into
 * that one view tree, so it is valid only while that tree is in use.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.solvenor.storymaker.R;

public final class ActivityDoneBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imgFacebook;

    @NonNull
    public final AppCompatImageView imgInstagram;

    @NonNull
    public final AppCompatImageView imgMore;

    @NonNull
    public final AppCompatImageView imgPinterest;

    @NonNull
    public final AppCompatImageView imgSnapchat;

    @NonNull
    public final ImageView imgStory;

    @NonNull
    public final AppCompatImageView imgTelegram;

    @NonNull
    public final AppCompatImageView imgTiktok;

    @NonNull
    public final AppCompatImageView imgWhatsapp;

    @NonNull
    public final LinearLayout shareRow1;

    @NonNull
    public final LinearLayout shareRow2;

    /**
     * The only child that bind does not require: it is stored even when the lookup returns null,
     * so callers must check it before use.
     */
    @Nullable
    public final LinearLayout shareRow3;

    @NonNull
    public final View shareSheet;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final MaterialTextView tvShareTo;

    private ActivityDoneBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView imgFacebook, @NonNull AppCompatImageView imgInstagram,
            @NonNull AppCompatImageView imgMore, @NonNull AppCompatImageView imgPinterest,
            @NonNull AppCompatImageView imgSnapchat, @NonNull ImageView imgStory,
            @NonNull AppCompatImageView imgTelegram, @NonNull AppCompatImageView imgTiktok,
            @NonNull AppCompatImageView imgWhatsapp, @NonNull LinearLayout shareRow1,
            @NonNull LinearLayout shareRow2, @Nullable LinearLayout shareRow3, @NonNull View shareSheet,
            @NonNull Toolbar toolbar, @NonNull MaterialTextView tvShareTo) {
        this.rootView = rootView;
        this.imgFacebook = imgFacebook;
        this.imgInstagram = imgInstagram;
        this.imgMore = imgMore;
        this.imgPinterest = imgPinterest;
        this.imgSnapchat = imgSnapchat;
        this.imgStory = imgStory;
        this.imgTelegram = imgTelegram;
        this.imgTiktok = imgTiktok;
        this.imgWhatsapp = imgWhatsapp;
        this.shareRow1 = shareRow1;
        this.shareRow2 = shareRow2;
        this.shareRow3 = shareRow3;
        this.shareSheet = shareSheet;
        this.toolbar = toolbar;
        this.tvShareTo = tvShareTo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, LayoutInflater drops the root element's layout_* attributes, so the caller
     * sets layout params when adding the view somewhere.
     */
    @NonNull
    public static ActivityDoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent but with attachToRoot false still builds layout params from
        // the parent, while leaving it to the next lines to decide whether to add the view.
        View root = inflater.inflate(R.layout.activity_done, parent, false);
        if (attachToParent) {
            // addView runs only when attachToParent is true; in that case parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDoneBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so when a break leaves the block it still names
        // the view that was not found.
        int id;
        // The labelled block lets any failed lookup skip straight to the error at the end, instead
        // of nesting fifteen if-statements.
        missingId: {
            id = R.id.imgFacebook;
            // findChildViewById searches the children of rootView, not rootView itself, and
            // returns null when no view has that ID.
            AppCompatImageView imgFacebook = ViewBindings.findChildViewById(rootView, id);
            if (imgFacebook == null) {
                break missingId;
            }

            id = R.id.imgInstagram;
            AppCompatImageView imgInstagram = ViewBindings.findChildViewById(rootView, id);
            if (imgInstagram == null) {
                break missingId;
            }

            id = R.id.imgMore;
            AppCompatImageView imgMore = ViewBindings.findChildViewById(rootView, id);
            if (imgMore == null) {
                break missingId;
            }

            id = R.id.imgPinterest;
            AppCompatImageView imgPinterest = ViewBindings.findChildViewById(rootView, id);
            if (imgPinterest == null) {
                break missingId;
            }

            id = R.id.imgSnapchat;
            AppCompatImageView imgSnapchat = ViewBindings.findChildViewById(rootView, id);
            if (imgSnapchat == null) {
                break missingId;
            }

            id = R.id.imgStory;
            ImageView imgStory = ViewBindings.findChildViewById(rootView, id);
            if (imgStory == null) {
                break missingId;
            }

            id = R.id.imgTelegram;
            AppCompatImageView imgTelegram = ViewBindings.findChildViewById(rootView, id);
            if (imgTelegram == null) {
                break missingId;
            }

            id = R.id.imgTiktok;
            AppCompatImageView imgTiktok = ViewBindings.findChildViewById(rootView, id);
            if (imgTiktok == null) {
                break missingId;
            }

            id = R.id.imgWhatsapp;
            AppCompatImageView imgWhatsapp = ViewBindings.findChildViewById(rootView, id);
            if (imgWhatsapp == null) {
                break missingId;
            }

            id = R.id.share_row_1;
            LinearLayout shareRow1 = ViewBindings.findChildViewById(rootView, id);
            if (shareRow1 == null) {
                break missingId;
            }

            id = R.id.share_row_2;
            LinearLayout shareRow2 = ViewBindings.findChildViewById(rootView, id);
            if (shareRow2 == null) {
                break missingId;
            }

            id = R.id.share_row_3;
            // Not checked for null: a missing third row still gives a valid binding with a null
            // shareRow3.
            LinearLayout shareRow3 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.share_sheet;
            View shareSheet = ViewBindings.findChildViewById(rootView, id);
            if (shareSheet == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvShareTo;
            MaterialTextView tvShareTo = ViewBindings.findChildViewById(rootView, id);
            if (tvShareTo == null) {
                break missingId;
            }

            // Reached only when every required lookup succeeded; this is the only successful
            // return.
            return new ActivityDoneBinding((ConstraintLayout) rootView, imgFacebook, imgInstagram,
                    imgMore, imgPinterest, imgSnapchat, imgStory, imgTelegram, imgTiktok, imgWhatsapp,
                    shareRow1, shareRow2, shareRow3, shareSheet, toolbar, tvShareTo);
        }
        // Turns the numeric ID into its full resource name for the message, e.g. the name of
        // R.id.toolbar when the toolbar is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
