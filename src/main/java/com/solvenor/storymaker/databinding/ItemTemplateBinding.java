/*
 * Binds a ConstraintLayout-rooted item layout with image, card, Lottie animation, text, frame and
 * media3 PlayerView children, every one required. inflate loads the layout and passes the root to
 * bind, which resolves the children in order and throws with the name of the first one missing.
 * The root is stored twice, privately as rootLayout for getRoot() and publicly as rootView, and
 * both hold the same object.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.solvenor.storymaker.R;

public final class ItemTemplateBinding implements ViewBinding {
  /**
   * Backs getRoot() and holds the same object as the public rootView field.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final CardView cardViewAnimated;

  @NonNull
  public final FrameLayout flVideo;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CardView imageViewLock;

  @NonNull
  public final AppCompatImageView imgAnimated;

  @NonNull
  public final LottieAnimationView lottieInviteLock;

  /**
   * Public alias of the root. bind fills it from the argument itself rather than by an ID lookup,
   * so it is never a different view from getRoot().
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvName;

  /**
   * Required media3 PlayerView; bind fails if the layout has no child with this ID.
   */
  @NonNull
  public final PlayerView videoView;

  /**
   * Parameter order must match the call in bind: the root comes first as rootLayout and again as
   * rootView after lottieInviteLock. Both are ConstraintLayout, so the compiler would not catch
   * the two being swapped.
   */
  private ItemTemplateBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull CardView cardViewAnimated, @NonNull FrameLayout flVideo,
      @NonNull ImageView imageView, @NonNull CardView imageViewLock,
      @NonNull AppCompatImageView imgAnimated, @NonNull LottieAnimationView lottieInviteLock,
      @NonNull ConstraintLayout rootView, @NonNull TextView tvName,
      @NonNull PlayerView videoView) {
    this.rootLayout = rootLayout;
    this.cardViewAnimated = cardViewAnimated;
    this.flVideo = flVideo;
    this.imageView = imageView;
    this.imageViewLock = imageViewLock;
    this.imgAnimated = imgAnimated;
    this.lottieInviteLock = lottieInviteLock;
    this.rootView = rootView;
    this.tvName = tvName;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides LayoutParams here. The root is added to parent below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_template, parent, false);
    if (attachToParent) {
      // Needs a non-null parent, since addView is called without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing required view.
    int id;
    // With flVideo and tvName both missing, the break fires at flVideo, so the message names
    // flVideo and tvName is never looked up.
    missingId: {
      id = R.id.card_view_animated;
      CardView cardViewAnimated = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAnimated == null) {
        break missingId;
      }

      id = R.id.flVideo;
      FrameLayout flVideo = ViewBindings.findChildViewById(rootView, id);
      if (flVideo == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageViewLock;
      CardView imageViewLock = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLock == null) {
        break missingId;
      }

      id = R.id.img_animated;
      AppCompatImageView imgAnimated = ViewBindings.findChildViewById(rootView, id);
      if (imgAnimated == null) {
        break missingId;
      }

      id = R.id.lottie_invite_lock;
      LottieAnimationView lottieInviteLock = ViewBindings.findChildViewById(rootView, id);
      if (lottieInviteLock == null) {
        break missingId;
      }

      // Taken by casting the argument rather than through findChildViewById, which searches only
      // the root's descendants and so would not match the root itself. The cast happens before
      // tvName and videoView are checked, so a root that is not a ConstraintLayout throws
      // ClassCastException even if those views are also missing.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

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

      // The first argument casts the same view again, so rootLayout and rootView receive the
      // identical object.
      return new ItemTemplateBinding((ConstraintLayout) rootView, cardViewAnimated, flVideo,
          imageView, imageViewLock, imgAnimated, lottieInviteLock, rootView1, tvName, videoView);
    }
    // Reached only via a break, with id still holding the failing lookup's ID. Its resource name
    // goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
