/*
 * Gives typed access to the item_animated_collection layout: a ConstraintLayout root with a
 * MaterialCardView, an AppCompatImageView and a TextView under it. inflate creates the detached
 * tree and may add it to a parent. bind resolves the three children by id, returning a binding
 * only when all are present and otherwise throwing NullPointerException that names the missing id.
 * The fields are final and set once in the private constructor, so a binding keeps pointing at the
 * same views for its whole lifetime.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.solvenor.storymaker.R;

public final class ItemAnimatedCollectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final TextView tvCollectionName;

  private ItemAnimatedCollectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull AppCompatImageView imageView,
      @NonNull TextView tvCollectionName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageView = imageView;
    this.tvCollectionName = tvCollectionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnimatedCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnimatedCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attach is false so the returned view is the
    // layout root that bind expects, and attaching is done separately below.
    View root = inflater.inflate(R.layout.item_animated_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnimatedCollectionBinding bind(@NonNull View rootView) {
    // Look up each required view; break out with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.cardView;
      // findChildViewById searches the tree under rootView, not only its direct children, and
      // returns null when no view there has the id.
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tv_collection_name;
      TextView tvCollectionName = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectionName == null) {
        break missingId;
      }

      return new ItemAnimatedCollectionBinding((ConstraintLayout) rootView, cardView, imageView,
          tvCollectionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
