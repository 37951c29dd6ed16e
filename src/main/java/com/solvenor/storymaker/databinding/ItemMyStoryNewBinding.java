/*
 * Binds the story list item, whose root is a MaterialCardView, to typed fields. These are a
 * thumbnail, an animated preview card and image, lock and watermark icons, a selection background
 * and check mark, and an inner ConstraintLayout. inflate builds the tree and passes it to bind.
 * bind looks up the eight children in a fixed order and throws at the first one it cannot find, so
 * a returned binding has every field set.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.solvenor.storymaker.R;

public final class ItemMyStoryNewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final CardView cardViewAnimated;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final ImageView imageViewLock;

  @NonNull
  public final ImageView imageViewWatermark;

  @NonNull
  public final AppCompatImageView imgAnimated;

  @NonNull
  public final ShapeableImageView ivSelectionBg;

  @NonNull
  public final ImageView ivSelectionCheck;

  @NonNull
  public final ConstraintLayout layoutRoot;

  /**
   * Private so that every instance has passed the lookups in bind.
   */
  private ItemMyStoryNewBinding(@NonNull MaterialCardView rootView,
      @NonNull CardView cardViewAnimated, @NonNull AppCompatImageView imageView,
      @NonNull ImageView imageViewLock, @NonNull ImageView imageViewWatermark,
      @NonNull AppCompatImageView imgAnimated, @NonNull ShapeableImageView ivSelectionBg,
      @NonNull ImageView ivSelectionCheck, @NonNull ConstraintLayout layoutRoot) {
    this.rootView = rootView;
    this.cardViewAnimated = cardViewAnimated;
    this.imageView = imageView;
    this.imageViewLock = imageViewLock;
    this.imageViewWatermark = imageViewWatermark;
    this.imgAnimated = imgAnimated;
    this.ivSelectionBg = ivSelectionBg;
    this.ivSelectionCheck = ivSelectionCheck;
    this.layoutRoot = layoutRoot;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyStoryNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card's own layout_ attributes from the XML are dropped; the
    // three-argument form with a parent keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyStoryNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation. With attachToParent true, parent must be
    // non-null, otherwise addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_my_story_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyStoryNewBinding bind(@NonNull View rootView) {
    // id names the view currently sought; the labeled block lets any failed lookup jump straight
    // to the error with that id still set.
    int id;
    missingId: {
      id = R.id.card_view_animated;
      CardView cardViewAnimated = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAnimated == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageViewLock;
      ImageView imageViewLock = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLock == null) {
        break missingId;
      }

      id = R.id.imageViewWatermark;
      ImageView imageViewWatermark = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWatermark == null) {
        break missingId;
      }

      id = R.id.img_animated;
      AppCompatImageView imgAnimated = ViewBindings.findChildViewById(rootView, id);
      if (imgAnimated == null) {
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

      // layout_root is found among the card's descendants, so it is an inner view, not the card
      // that getRoot() returns.
      id = R.id.layout_root;
      ConstraintLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a MaterialCardView.
      return new ItemMyStoryNewBinding((MaterialCardView) rootView, cardViewAnimated, imageView,
          imageViewLock, imageViewWatermark, imgAnimated, ivSelectionBg, ivSelectionCheck,
          layoutRoot);
    }
    // For example, if imageViewLock is missing, the checks for card_view_animated and imageView
    // pass, id is left at R.id.imageViewLock, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
