/*
 * Holds typed references to the toolbar_my_photo views: a ConstraintLayout root holding a toolbar
 * of four icon buttons, an action row and a title. bind resolves six children by id in order and
 * throws a NullPointerException naming the first one missing, while layoutToolbar is the root
 * itself.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;

public final class ToolbarMyPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgRemove;

  @NonNull
  public final ImageView imgSelect;

  @NonNull
  public final ImageView imgShare;

  /**
   * Same object as the root, so getRoot and this field return one view.
   */
  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final LinearLayout lnAction;

  @NonNull
  public final TextView tvTitle;

  private ToolbarMyPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgBack,
      @NonNull ImageView imgRemove, @NonNull ImageView imgSelect, @NonNull ImageView imgShare,
      @NonNull ConstraintLayout layoutToolbar, @NonNull LinearLayout lnAction,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.imgRemove = imgRemove;
    this.imgSelect = imgSelect;
    this.imgShare = imgShare;
    this.layoutToolbar = layoutToolbar;
    this.lnAction = lnAction;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarMyPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that creates an unparented, unattached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarMyPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params unless attachToParent is true, in which case parent must
    // be non-null and receives the view.
    View root = inflater.inflate(R.layout.toolbar_my_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarMyPhotoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its id then names it in the exception.
    int id;
    missingId: {
      // The four icon lookups come first, so a missing imgBack is reported even if later ids are
      // also missing.
      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgRemove;
      ImageView imgRemove = ViewBindings.findChildViewById(rootView, id);
      if (imgRemove == null) {
        break missingId;
      }

      id = R.id.imgSelect;
      ImageView imgSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgSelect == null) {
        break missingId;
      }

      id = R.id.imgShare;
      ImageView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so no id is assigned. This cast and the one below
      // both require a ConstraintLayout root.
      ConstraintLayout layoutToolbar = (ConstraintLayout) rootView;

      id = R.id.ln_action;
      LinearLayout lnAction = ViewBindings.findChildViewById(rootView, id);
      if (lnAction == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list; several arguments share the
      // ImageView type, so a swap would still compile.
      return new ToolbarMyPhotoBinding((ConstraintLayout) rootView, imgBack, imgRemove, imgSelect,
          imgShare, layoutToolbar, lnAction, tvTitle);
    }
    // Reached only by break; for example, a layout with every view except tvTitle yields a message
    // ending in id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
