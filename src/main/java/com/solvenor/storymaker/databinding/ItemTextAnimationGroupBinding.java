/*
 * Holds an ImageView and a TextView from the item_text_animation_group layout, beneath a
 * RelativeLayout root, after bind has checked that both exist. inflate builds the tree, optionally
 * adds it to a parent, then calls bind.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTextAnimationGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final TextView tvCategory;

  /**
   * Called only from bind with views already found, so no argument is null.
   */
  private ItemTextAnimationGroupBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBg,
      @NonNull TextView tvCategory) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.tvCategory = tvCategory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextAnimationGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no LayoutParams are generated for the root, so its layout_ attributes
    // from the XML are dropped until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextAnimationGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_text_animation_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextAnimationGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // ivBg is searched first, so a layout lacking both views reports iv_bg.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      // The RelativeLayout cast on the root is the last check; any other root type throws
      // ClassCastException here.
      return new ItemTextAnimationGroupBinding((RelativeLayout) rootView, ivBg, tvCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
