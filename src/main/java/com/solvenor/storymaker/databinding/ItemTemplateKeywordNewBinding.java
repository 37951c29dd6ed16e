/*
 * Gives typed access to the item_template_keyword_new layout, whose root is a ConstraintLayout.
 * Its fields are two required children, imageView and imageViewLock, plus rootLayout. inflate
 * creates the tree and passes its root to bind, which looks up both children before constructing
 * the instance. rootLayout is not looked up, because it is the root itself.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTemplateKeywordNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final CardView imageViewLock;

  /**
   * Same object as rootView; it is filled by casting the root, so it adds no lookup and cannot be
   * reported missing.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  private ItemTemplateKeywordNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageView, @NonNull CardView imageViewLock,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageViewLock = imageViewLock;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateKeywordNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateKeywordNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true, parent must be
    // non-null, and the view is added before bind runs.
    View root = inflater.inflate(R.layout.item_template_keyword_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateKeywordNewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A failed check breaks out with id set to that ID. Example: if imageView is found but
    // imageViewLock is not, id is R.id.imageViewLock when the exception is built.
    missingId: {
      id = R.id.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageViewLock;
      CardView imageViewLock = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLock == null) {
        break missingId;
      }

      // Runs only after both lookups pass. A root of another class throws ClassCastException here,
      // not the NullPointerException used for missing children.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ItemTemplateKeywordNewBinding((ConstraintLayout) rootView, imageView,
          imageViewLock, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
