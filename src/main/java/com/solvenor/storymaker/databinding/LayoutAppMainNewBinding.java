/*
 * Binds the layout_app_main_new layout, an AppBarLayout holding the toolbar's left image and
 * title, favorite and unfavorite images, a store container, a progress bar and three selection
 * text views. inflate creates the tree, bind finds nine required children in a fixed order, and
 * the private constructor stores them together with the root. The root is exposed twice, through
 * getRoot and through the layoutAppMain field, and both refer to the same AppBarLayout object.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.appbar.AppBarLayout;
import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutAppMainNewBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppCompatImageView imgToolbarLeft;

  @NonNull
  public final AppCompatImageView imvFavorite;

  /**
   * Holds a LinearLayout, as the cast in bind requires, not an image view.
   */
  @NonNull
  public final LinearLayout imvStore;

  @NonNull
  public final AppCompatImageView imvUnfavorite;

  /**
   * Same object as rootView; bind assigns it from the root instead of searching for it.
   */
  @NonNull
  public final AppBarLayout layoutAppMain;

  @NonNull
  public final ProgressBar progressBarFetchPro;

  @NonNull
  public final AppCompatTextView tvDeselectAll;

  @NonNull
  public final AppCompatTextView tvSelect;

  @NonNull
  public final AppCompatTextView tvSelectAll;

  @NonNull
  public final AppCompatTextView tvToolbarTitle;

  private LayoutAppMainNewBinding(@NonNull AppBarLayout rootView,
      @NonNull AppCompatImageView imgToolbarLeft, @NonNull AppCompatImageView imvFavorite,
      @NonNull LinearLayout imvStore, @NonNull AppCompatImageView imvUnfavorite,
      @NonNull AppBarLayout layoutAppMain, @NonNull ProgressBar progressBarFetchPro,
      @NonNull AppCompatTextView tvDeselectAll, @NonNull AppCompatTextView tvSelect,
      @NonNull AppCompatTextView tvSelectAll, @NonNull AppCompatTextView tvToolbarTitle) {
    this.rootView = rootView;
    this.imgToolbarLeft = imgToolbarLeft;
    this.imvFavorite = imvFavorite;
    this.imvStore = imvStore;
    this.imvUnfavorite = imvUnfavorite;
    this.layoutAppMain = layoutAppMain;
    this.progressBarFetchPro = progressBarFetchPro;
    this.tvDeselectAll = tvDeselectAll;
    this.tvSelect = tvSelect;
    this.tvSelectAll = tvSelectAll;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false), so the view gets no parent layout params and is
   * not attached.
   */
  @NonNull
  public static LayoutAppMainNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppMainNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false here, so the inflater returns the layout's own root
    // rather than parent; the addView below does any attaching.
    View root = inflater.inflate(R.layout.layout_app_main_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppMainNewBinding bind(@NonNull View rootView) {
    // id is written before each lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.imgToolbarLeft;
      AppCompatImageView imgToolbarLeft = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgToolbarLeft == null) {
        break missingId;
      }

      id = R.id.imvFavorite;
      AppCompatImageView imvFavorite = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imvFavorite == null) {
        break missingId;
      }

      id = R.id.imvStore;
      LinearLayout imvStore = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (imvStore == null) {
        break missingId;
      }

      id = R.id.imvUnfavorite;
      AppCompatImageView imvUnfavorite = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imvUnfavorite == null) {
        break missingId;
      }

      // This step sits between the lookups but only casts rootView, so it cannot fail for a
      // missing view; a root that is not an AppBarLayout throws ClassCastException.
      AppBarLayout layoutAppMain = (AppBarLayout) rootView;

      id = R.id.progressBarFetchPro;
      ProgressBar progressBarFetchPro = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBarFetchPro == null) {
        break missingId;
      }

      id = R.id.tvDeselectAll;
      AppCompatTextView tvDeselectAll = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDeselectAll == null) {
        break missingId;
      }

      id = R.id.tvSelect;
      AppCompatTextView tvSelect = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tvSelectAll;
      AppCompatTextView tvSelectAll = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tvToolbarTitle;
      AppCompatTextView tvToolbarTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The root is cast again here for the rootView field and is the same object as
      // layoutAppMain.
      return new LayoutAppMainNewBinding((AppBarLayout) rootView, imgToolbarLeft, imvFavorite,
          imvStore, imvUnfavorite, layoutAppMain, progressBarFetchPro, tvDeselectAll, tvSelect,
          tvSelectAll, tvToolbarTitle);
    }
    // Example: if the first four lookups succeed and progressBarFetchPro is missing, the block
    // exits with id equal to R.id.progressBarFetchPro, and the message ends with
    // id/progressBarFetchPro; later views such as tvSelect are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
