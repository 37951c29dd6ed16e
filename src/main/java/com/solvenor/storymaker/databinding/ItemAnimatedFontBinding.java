/*
 * Binds the item_animated_font layout: two AppCompatImageViews, a ShapeableImageView and a
 * CircularProgressIndicator, found by id under a ConstraintLayout root. bind looks up the four
 * children in order and throws NullPointerException naming the first missing id. The fifth field,
 * containerLayout, is not looked up but is the root itself. inflate inflates detached, optionally
 * adds the result to the given parent and then defers to bind, so both paths share the same
 * checks.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.solvenor.storymaker.R;

public final class ItemAnimatedFontBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivFont;

  @NonNull
  public final ShapeableImageView ivMask;

  @NonNull
  public final CircularProgressIndicator progress;

  /**
   * Refers to the same object as rootView, so it is also what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  private ItemAnimatedFontBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBackground, @NonNull AppCompatImageView ivFont,
      @NonNull ShapeableImageView ivMask, @NonNull CircularProgressIndicator progress,
      @NonNull ConstraintLayout containerLayout) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivFont = ivFont;
    this.ivMask = ivMask;
    this.progress = progress;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnimatedFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnimatedFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_animated_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the layout root, not the parent, even when attachToParent is true.
    return bind(root);
  }

  @NonNull
  public static ItemAnimatedFontBinding bind(@NonNull View rootView) {
    // Look up each required view; break out with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.iv_background;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_font;
      AppCompatImageView ivFont = ViewBindings.findChildViewById(rootView, id);
      if (ivFont == null) {
        break missingId;
      }

      id = R.id.iv_mask;
      ShapeableImageView ivMask = ViewBindings.findChildViewById(rootView, id);
      if (ivMask == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // No lookup and no break: containerLayout is the root itself, so this step can fail only
      // when the root is not a ConstraintLayout, and then with ClassCastException rather than the
      // missing-view error.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      return new ItemAnimatedFontBinding((ConstraintLayout) rootView, ivBackground, ivFont, ivMask,
          progress, containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the last assigned id, which belongs to the lookup
    // that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
