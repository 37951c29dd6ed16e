/*
 * Wraps the activity_my_photo layout and holds typed references to its views, so callers look each
 * view up only once. Callers either call inflate, which builds the tree and hands it to bind, or
 * call bind on a tree they already have. bind looks up each required child by id and stops at the
 * first one that is absent, throwing with that id's resource name. Otherwise it builds the
 * immutable holder, and getRoot returns the top view for the caller to display.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbenix.adsmodule.MyBannerView;
import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityMyPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView imgImage;

  @NonNull
  public final ConstraintLayout layoutEmptyMessage;

  /**
   * Holds the same object as root, because bind casts the root view itself instead of searching
   * for a child.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final MyBannerView lnAds;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityMyPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgImage, @NonNull ConstraintLayout layoutEmptyMessage,
      @NonNull ConstraintLayout layoutRoot, @NonNull MyBannerView lnAds,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView) {
    this.root = rootView;
    this.imgImage = imgImage;
    this.layoutEmptyMessage = layoutEmptyMessage;
    this.layoutRoot = layoutRoot;
    this.lnAds = lnAds;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityMyPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent's layout params apply to the
    // root, and attaching is then done by hand. So parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_my_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyPhotoBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.imgImage;
      AppCompatImageView imgImage = ViewBindings.findChildViewById(rootView, id);
      if (imgImage == null) {
        break missingId;
      }

      id = R.id.layout_empty_message;
      ConstraintLayout layoutEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyMessage == null) {
        break missingId;
      }

      // The root view doubles as layoutRoot, so there is no lookup and no missing-id check. The
      // cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout layout_root = (ConstraintLayout) rootView;

      id = R.id.lnAds;
      MyBannerView lnAds = ViewBindings.findChildViewById(rootView, id);
      if (lnAds == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityMyPhotoBinding((ConstraintLayout) rootView, imgImage,
          layoutEmptyMessage, layout_root, lnAds, progressBar, recyclerView);
    }
    // id still holds the value set just before the failed lookup. For example, if only lnAds is
    // absent, the message names lnAds and not the earlier imgImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
