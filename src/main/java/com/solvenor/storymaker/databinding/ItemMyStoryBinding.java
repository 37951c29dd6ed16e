/*
 * Gives typed access to the views of the item_my_story layout, whose ConstraintLayout root holds a
 * card, four image views and a selection layer. inflate creates the root detached, optionally adds
 * it to the parent, and passes it to bind. bind looks up six children by id in a fixed order and
 * throws on the first one that is absent. The root is stored twice, as rootView for getRoot and as
 * the public field layoutRoot, so both refer to the same object.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;

public final class ItemMyStoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardViewAnimated;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageViewLock;

  @NonNull
  public final AppCompatImageView imgAnimated;

  @NonNull
  public final ImageView imgCheck;

  @NonNull
  public final ConstraintLayout layerSelect;

  /**
   * The same instance that getRoot returns, because bind passes the cast root view for both.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  private ItemMyStoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardViewAnimated, @NonNull ImageView imageView,
      @NonNull ImageView imageViewLock, @NonNull AppCompatImageView imgAnimated,
      @NonNull ImageView imgCheck, @NonNull ConstraintLayout layerSelect,
      @NonNull ConstraintLayout layoutRoot) {
    this.rootView = rootView;
    this.cardViewAnimated = cardViewAnimated;
    this.imageView = imageView;
    this.imageViewLock = imageViewLock;
    this.imgAnimated = imgAnimated;
    this.imgCheck = imgCheck;
    this.layerSelect = layerSelect;
    this.layoutRoot = layoutRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyStoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the item root gets no parent layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, and attaches only when asked. A null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.item_my_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyStoryBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing the exception reports
      // card_view_animated first, then imageView, and so on.
      id = R.id.card_view_animated;
      CardView cardViewAnimated = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAnimated == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageViewLock;
      ImageView imageViewLock = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLock == null) {
        break missingId;
      }

      id = R.id.img_animated;
      // The view under img_animated must be an AppCompatImageView, since the result is assigned to
      // that type. A plain ImageView there throws ClassCastException.
      AppCompatImageView imgAnimated = ViewBindings.findChildViewById(rootView, id);
      if (imgAnimated == null) {
        break missingId;
      }

      id = R.id.imgCheck;
      ImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck == null) {
        break missingId;
      }

      id = R.id.layer_select;
      // layer_select is a ConstraintLayout nested inside the root, not the root itself.
      ConstraintLayout layerSelect = ViewBindings.findChildViewById(rootView, id);
      if (layerSelect == null) {
        break missingId;
      }

      // layoutRoot needs no lookup because it is the root view itself, so it can never trigger the
      // missing-id exception.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      return new ItemMyStoryBinding((ConstraintLayout) rootView, cardViewAnimated, imageView,
          imageViewLock, imgAnimated, imgCheck, layerSelect, layoutRoot);
    }
    // Turns the numeric id of the first missing view into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
