/*
 * Binds the color picker item layout: inflate builds the FrameLayout root and bind looks up the
 * color circle and the selection icon under it, failing with a NullPointerException that names the
 * first missing id.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.view.CircleColorView;

public final class ItemPickerColorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleColorView image;

  @NonNull
  public final ImageView selectIcon;

  /**
   * The fields take different names from their layout ids: iv_image becomes image and iv_select
   * becomes selectIcon.
   */
  private ItemPickerColorBinding(@NonNull FrameLayout rootView, @NonNull CircleColorView ivImage,
      @NonNull ImageView ivSelect) {
    this.rootView = rootView;
    this.image = ivImage;
    this.selectIcon = ivSelect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPickerColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPickerColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below through addView when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_picker_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPickerColorBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out with its id.
    int id;
    // The color circle is checked first, so if both views are missing the error names iv_image.
    missingId: {
      id = R.id.iv_image;
      CircleColorView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the root is not a FrameLayout.
      return new ItemPickerColorBinding((FrameLayout) rootView, image, selectIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
