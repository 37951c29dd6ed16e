/*
 * Gives typed access to the item_save_success layout: a RelativeLayout root that holds two image
 * views, ivDefault and ivImage. inflate inflates the layout and forwards it to bind, which finds
 * both children by id and throws naming the first one missing.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSaveSuccessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView ivDefault;

  @NonNull
  public final ImageView ivImage;

  private ItemSaveSuccessBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDefault,
      @NonNull ImageView ivImage) {
    this.root = rootView;
    this.ivDefault = ivDefault;
    this.ivImage = ivImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemSaveSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSaveSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout params unless attachToParent is true, in which case parent must
    // be non-null.
    View root = inflater.inflate(R.layout.item_save_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSaveSuccessBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its id for the error below.
    int id;
    // ivDefault is looked up first, so when both ids are absent the error names iv_default.
    missingId: {
      id = R.id.iv_default;
      ImageView ivDefault = ViewBindings.findChildViewById(rootView, id);
      if (ivDefault == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so any other root type throws ClassCastException even
      // when both images are found.
      return new ItemSaveSuccessBinding((RelativeLayout) rootView, ivDefault, ivImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
