/*
 * Binds the views of the `activity_animated_done` layout, a ConstraintLayout holding a story
 * video, a toolbar, a "share to" label and rows of share icons, into typed final fields. The
 * `inflate` overloads build the view tree and pass its root to `bind`. `bind` looks up each child
 * by resource id and either returns a fully populated instance or throws. Every field except
 * `shareRow3` is guaranteed non-null once construction succeeds. The instance holds only
 * references to views that the caller's view hierarchy owns.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.solvenor.storymaker.R;

public final class ActivityAnimatedDoneBinding implements ViewBinding {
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

  /**
   * Despite its prefix, this holds a VideoView, so the caller drives playback through it rather
   * than setting an image.
   */
  @NonNull
  public final VideoView imgStory;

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
   * The only nullable field: it is null when the inflated layout has no `share_row_3`, so every
   * caller must null-check it before use.
   */
  @Nullable
  public final LinearLayout shareRow3;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View shareSheet;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialTextView tvShareTo;

  private ActivityAnimatedDoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgFacebook, @NonNull AppCompatImageView imgInstagram,
      @NonNull AppCompatImageView imgMore, @NonNull AppCompatImageView imgPinterest,
      @NonNull AppCompatImageView imgSnapchat, @NonNull VideoView imgStory,
      @NonNull AppCompatImageView imgTelegram, @NonNull AppCompatImageView imgTiktok,
      @NonNull AppCompatImageView imgWhatsapp, @NonNull LinearLayout shareRow1,
      @NonNull LinearLayout shareRow2, @Nullable LinearLayout shareRow3,
      @NonNull View shareSheet, @NonNull Toolbar toolbar, @NonNull MaterialTextView tvShareTo) {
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

  @NonNull
  public static ActivityAnimatedDoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no LayoutParams from a container; whoever adds it to
    // a hierarchy supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnimatedDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with `false` lets the parent create matching LayoutParams, while
    // `inflate` still returns the layout root instead of the parent, which is what `bind` needs.
    View root = inflater.inflate(R.layout.activity_animated_done, parent, false);
    if (attachToParent) {
      // Callers must pass a non-null parent whenever `attachToParent` is true, or this dereference
      // fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnimatedDoneBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Any failed lookup breaks out of this labelled block, skipping the constructor call, and `id`
    // still holds the id that failed. Lookups run in field order, so if several views are missing,
    // only the first one in this sequence is reported.
    missingId: {
      id = R.id.imgFacebook;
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
      VideoView imgStory = ViewBindings.findChildViewById(rootView, id);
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

      // share_row_3 is optional, so it is not checked for null.
      LinearLayout shareRow3 = ViewBindings.findChildViewById(rootView, R.id.share_row_3);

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

      // The cast throws ClassCastException if the supplied root is not a ConstraintLayout, for
      // example when `bind` is handed a child view instead of the layout root.
      return new ActivityAnimatedDoneBinding((ConstraintLayout) rootView, imgFacebook, imgInstagram,
          imgMore, imgPinterest, imgSnapchat, imgStory, imgTelegram, imgTiktok, imgWhatsapp,
          shareRow1, shareRow2, shareRow3, shareSheet, toolbar, tvShareTo);
    }
    // The message uses the full resource name. A missing `imgFacebook`, for example, yields
    // "Missing required view with ID: com.solvenor.storymaker:id/imgFacebook".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
