/*
 * Gives typed access to the three required children of the item_keyword_collection_new layout,
 * whose root is a ConstraintLayout. inflate creates the tree and passes its root to bind, which
 * finds cardView, imageView and imageViewLock in that order. bind calls the private constructor
 * only after all three lookups have succeeded.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemKeywordCollectionNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A view with this ID must be a MaterialCardView, while imageViewLock only has to be a CardView;
   * a view of the wrong class makes bind throw ClassCastException.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final CardView imageViewLock;

  private ItemKeywordCollectionNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull AppCompatImageView imageView,
      @NonNull CardView imageViewLock) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageView = imageView;
    this.imageViewLock = imageViewLock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKeywordCollectionNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKeywordCollectionNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater uses the parent only to build layout params. When attachToParent is true,
    // parent must be non-null, and the view is added before bind can fail.
    View root = inflater.inflate(R.layout.item_keyword_collection_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKeywordCollectionNewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Example: if cardView is found but imageView is missing, the break leaves id set to
    // R.id.imageView, so the exception names it and imageViewLock is never searched for.
    missingId: {
      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageViewLock;
      CardView imageViewLock = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLock == null) {
        break missingId;
      }

      // The root is cast only once every child has been found, so a missing child is reported
      // ahead of a root that is not a ConstraintLayout.
      return new ItemKeywordCollectionNewBinding((ConstraintLayout) rootView, cardView, imageView,
          imageViewLock);
    }
    // Turns the numeric ID into its readable package:id/entry name, so the message shows which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
