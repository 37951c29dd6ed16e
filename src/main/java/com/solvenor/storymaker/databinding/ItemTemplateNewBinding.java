/*
 * Binds the item_template_new layout, whose root is a MaterialCardView, to typed references for
 * its image, lock, selection, animation, label and video views. inflate builds the tree and passes
 * the root to bind. bind resolves nine child IDs in a fixed order and stops at the first missing
 * one, throwing a NullPointerException that names it. A returned instance therefore has every
 * field non-null, and the card itself is reached only through getRoot.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.solvenor.storymaker.R;

public final class ItemTemplateNewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final FrameLayout flVideo;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final ImageView imageViewLock;

  @NonNull
  public final ShapeableImageView ivSelectionBg;

  @NonNull
  public final ImageView ivSelectionCheck;

  @NonNull
  public final LottieAnimationView lottieInviteLock;

  /**
   * An inner ConstraintLayout whose ID is rootView; it is stored as rootView1 because the field
   * rootView already holds the MaterialCardView root, so the two names refer to different views.
   */
  @NonNull
  public final ConstraintLayout rootView1;

  @NonNull
  public final TextView tvName;

  /**
   * The PlayerView found by the videoView ID; this class only holds the reference and attaches no
   * player to it.
   */
  @NonNull
  public final PlayerView videoView;

  private ItemTemplateNewBinding(@NonNull MaterialCardView rootView, @NonNull FrameLayout flVideo,
      @NonNull ShapeableImageView imageView, @NonNull ImageView imageViewLock,
      @NonNull ShapeableImageView ivSelectionBg, @NonNull ImageView ivSelectionCheck,
      @NonNull LottieAnimationView lottieInviteLock, @NonNull ConstraintLayout rootView1,
      @NonNull TextView tvName, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.flVideo = flVideo;
    this.imageView = imageView;
    this.imageViewLock = imageViewLock;
    this.ivSelectionBg = ivSelectionBg;
    this.ivSelectionCheck = ivSelectionCheck;
    this.lottieInviteLock = lottieInviteLock;
    this.rootView1 = rootView1;
    this.tvName = tvName;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the card is returned rather than parent; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_template_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateNewBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress: if iv_selection_bg is missing, id is R.id.iv_selection_bg
    // when the block is left, after flVideo, imageView and imageViewLock were already found.
    int id;
    missingId: {
      id = R.id.flVideo;
      FrameLayout flVideo = ViewBindings.findChildViewById(rootView, id);
      if (flVideo == null) {
        break missingId;
      }

      id = R.id.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageViewLock;
      ImageView imageViewLock = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLock == null) {
        break missingId;
      }

      id = R.id.iv_selection_bg;
      ShapeableImageView ivSelectionBg = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectionBg == null) {
        break missingId;
      }

      id = R.id.iv_selection_check;
      ImageView ivSelectionCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectionCheck == null) {
        break missingId;
      }

      id = R.id.lottie_invite_lock;
      LottieAnimationView lottieInviteLock = ViewBindings.findChildViewById(rootView, id);
      if (lottieInviteLock == null) {
        break missingId;
      }

      id = R.id.rootView;
      // The lookup searches below the card passed in as rootView; the local name rootView1 keeps
      // the inner layout apart from that parameter.
      ConstraintLayout rootView1 = ViewBindings.findChildViewById(rootView, id);
      if (rootView1 == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // All nine children were found; the root must be a MaterialCardView, or this cast throws
      // ClassCastException.
      return new ItemTemplateNewBinding((MaterialCardView) rootView, flVideo, imageView,
          imageViewLock, ivSelectionBg, ivSelectionCheck, lottieInviteLock, rootView1, tvName,
          videoView);
    }
    // The resource name makes the message identify the view, for example one ending in
    // id/videoView if the player view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
