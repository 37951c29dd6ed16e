/*
 * Binds the layout_background_edit layout, whose top view is a MyConstraintLayout holding a
 * MyCheckBox, an ImageView and a RecyclerView. bind resolves those three children by id.
 * backgroundEditLayout is the root itself rather than a looked-up child, so getRoot() and
 * backgroundEditLayout return the same object.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.wiget.MyCheckBox;
import com.solvenor.storymaker.wiget.MyConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutBackgroundEditBinding implements ViewBinding {
  @NonNull
  private final MyConstraintLayout root;

  /**
   * Bound to R.id.cbHaveTone; bgImage is R.id.imagePickBGImage and backColorList is
   * R.id.recyclerViewBackColor.
   */
  @NonNull
  public final MyCheckBox checkBox;

  @NonNull
  public final ImageView bgImage;

  /**
   * The same object as root, not a separate child view.
   */
  @NonNull
  public final MyConstraintLayout backgroundEditLayout;

  @NonNull
  public final RecyclerView backColorList;

  private LayoutBackgroundEditBinding(@NonNull MyConstraintLayout rootView,
      @NonNull MyCheckBox cbHaveTone, @NonNull ImageView imagePickBGImage,
      @NonNull MyConstraintLayout layoutBackgroundEdit,
      @NonNull RecyclerView recyclerViewBackColor) {
    this.root = rootView;
    this.checkBox = cbHaveTone;
    this.bgImage = imagePickBGImage;
    this.backgroundEditLayout = layoutBackgroundEdit;
    this.backColorList = recyclerViewBackColor;
  }

  @Override
  @NonNull
  public MyConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutBackgroundEditBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBackgroundEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind receives the layout's own top view.
    View root = inflater.inflate(R.layout.layout_background_edit, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBackgroundEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cbHaveTone;
      MyCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.imagePickBGImage;
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      // Taken from rootView itself rather than by a child lookup, so no id is checked for it. The
      // cast throws ClassCastException if the top view is not a MyConstraintLayout, and it runs
      // before recyclerViewBackColor is looked up.
      MyConstraintLayout backgroundEditLayout = (MyConstraintLayout) rootView;

      id = R.id.recyclerViewBackColor;
      RecyclerView backColorList = ViewBindings.findChildViewById(rootView, id);
      if (backColorList == null) {
        break missingId;
      }

      return new LayoutBackgroundEditBinding((MyConstraintLayout) rootView, checkBox, bgImage,
          backgroundEditLayout, backColorList);
    }
    // Reports the first missing id in the order cbHaveTone, imagePickBGImage,
    // recyclerViewBackColor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
