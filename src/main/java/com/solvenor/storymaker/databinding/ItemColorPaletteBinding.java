/*
 * Holds typed references to the views of the item_recycler_color_palette layout: a FrameLayout
 * root with a ColorPaletteItemView and four ImageViews. The class name and the inflated layout
 * name differ, so edits to the layout belong in item_recycler_color_palette. bind checks each
 * child by id and stops at the first absent one with a NullPointerException naming it.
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
import com.solvenor.storymaker.animatedstory.view.ColorPaletteItemView;

public final class ItemColorPaletteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Custom view from the animatedstory.view package, bound by its concrete type so callers need no
   * cast.
   */
  @NonNull
  public final ColorPaletteItemView colorPaletteItemView;

  @NonNull
  public final ImageView ivChange;

  @NonNull
  public final ImageView ivChoose;

  @NonNull
  public final ImageView ivNullDefault;

  @NonNull
  public final ImageView ivNullSelect;

  private ItemColorPaletteBinding(@NonNull FrameLayout rootView,
      @NonNull ColorPaletteItemView colorPaletteItemView, @NonNull ImageView ivChange,
      @NonNull ImageView ivChoose, @NonNull ImageView ivNullDefault,
      @NonNull ImageView ivNullSelect) {
    this.rootView = rootView;
    this.colorPaletteItemView = colorPaletteItemView;
    this.ivChange = ivChange;
    this.ivChoose = ivChoose;
    this.ivNullDefault = ivNullDefault;
    this.ivNullSelect = ivNullSelect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemColorPaletteBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is created detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemColorPaletteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any ids searched in bind must exist in this layout resource. parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_recycler_color_palette, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemColorPaletteBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its id then names it in the exception.
    int id;
    missingId: {
      // findChildViewById is generic, so the type comes from the assignment; a view of another
      // type under this id fails with ClassCastException rather than returning null.
      id = R.id.color_palette_item_view;
      ColorPaletteItemView colorPaletteItemView = ViewBindings.findChildViewById(rootView, id);
      if (colorPaletteItemView == null) {
        break missingId;
      }

      id = R.id.iv_change;
      ImageView ivChange = ViewBindings.findChildViewById(rootView, id);
      if (ivChange == null) {
        break missingId;
      }

      id = R.id.iv_choose;
      ImageView ivChoose = ViewBindings.findChildViewById(rootView, id);
      if (ivChoose == null) {
        break missingId;
      }

      id = R.id.iv_null_default;
      ImageView ivNullDefault = ViewBindings.findChildViewById(rootView, id);
      if (ivNullDefault == null) {
        break missingId;
      }

      id = R.id.iv_null_select;
      ImageView ivNullSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivNullSelect == null) {
        break missingId;
      }

      // All five children were found, so the constructor receives only non-null values; the root
      // cast requires a FrameLayout.
      return new ItemColorPaletteBinding((FrameLayout) rootView, colorPaletteItemView, ivChange,
          ivChoose, ivNullDefault, ivNullSelect);
    }
    // For instance, a layout missing only iv_null_select reaches here with id equal to
    // R.id.iv_null_select.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
