/*
 * Binds the custom_tab_icon layout, whose only view is an ImageView that serves as both the root
 * and the image field, so bind needs no child lookup.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;

public final class CustomTabIconBinding implements ViewBinding {
  @NonNull
  private final ImageView root;

  @NonNull
  public final ImageView image;

  /**
   * Both arguments are the same object, so getRoot() and image refer to one view.
   */
  private CustomTabIconBinding(@NonNull ImageView rootView, @NonNull ImageView image) {
    this.root = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return root;
  }

  @NonNull
  public static CustomTabIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_tab_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabIconBinding bind(@NonNull View rootView) {
    // Checked explicitly because casting null succeeds and there is no child lookup that would
    // fail. Without this check the binding would hold null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's top view is not an ImageView.
    ImageView image = (ImageView) rootView;

    return new CustomTabIconBinding((ImageView) rootView, image);
  }
}
