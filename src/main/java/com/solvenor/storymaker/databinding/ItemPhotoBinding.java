/*
 * Maps the item_photo layout to five public view fields: two ImageViews and two nested
 * ConstraintLayouts found by id, plus layoutRoot, which is the ConstraintLayout root itself. bind
 * checks the children in the order imageView, imgCheck, layout_main, layout_wrap and throws
 * NullPointerException naming the first one missing. inflate inflates without attaching, adds the
 * view to the parent only when attachToParent is true, and relies on bind for every check.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;

public final class ItemPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imgCheck;

  @NonNull
  public final ConstraintLayout layoutMain;

  /**
   * Holds the root view, the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final ConstraintLayout layoutWrap;

  private ItemPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull ImageView imgCheck, @NonNull ConstraintLayout layoutMain,
      @NonNull ConstraintLayout layoutRoot, @NonNull ConstraintLayout layoutWrap) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imgCheck = imgCheck;
    this.layoutMain = layoutMain;
    this.layoutRoot = layoutRoot;
    this.layoutWrap = layoutWrap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A null parent with attachToParent true fails at addView before bind is reached.
    return bind(root);
  }

  @NonNull
  public static ItemPhotoBinding bind(@NonNull View rootView) {
    // Look up each required view; break out with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imgCheck;
      ImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck == null) {
        break missingId;
      }

      id = R.id.layout_main;
      ConstraintLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      // Taken from the root instead of looked up, so it needs no null check; placing it between
      // lookups leaves id unchanged, and a missing layout_wrap is still reported by its own id.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.layout_wrap;
      // Looked up after layout_main, so if both layout_main and layout_wrap are absent, only
      // layout_main appears in the message.
      ConstraintLayout layoutWrap = ViewBindings.findChildViewById(rootView, id);
      if (layoutWrap == null) {
        break missingId;
      }

      return new ItemPhotoBinding((ConstraintLayout) rootView, imageView, imgCheck, layoutMain,
          layoutRoot, layoutWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
