/*
 * Binds the `layout_app_main` app bar, an AppBarLayout holding a left toolbar icon, favorite and
 * store icons, a progress bar and two text views, into typed fields. `inflate` creates the tree
 * and passes it to `bind`, which resolves each child by id and throws on the first one that is
 * missing. The root itself is also exposed as `layoutAppMain`, so that field and `getRoot()`
 * return the same object.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.solvenor.storymaker.R;

public final class LayoutAppMainBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppCompatImageView imgToolbarLeft;

  @NonNull
  public final AppCompatImageView imvFavorite;

  @NonNull
  public final AppCompatImageView imvStore;

  /**
   * The same object as `rootView`, because the layout's root carries this id.
   */
  @NonNull
  public final AppBarLayout layoutAppMain;

  @NonNull
  public final ProgressBar progressBarFetchPro;

  @NonNull
  public final AppCompatTextView tvSelect;

  @NonNull
  public final AppCompatTextView tvToolbarTitle;

  private LayoutAppMainBinding(@NonNull AppBarLayout rootView,
      @NonNull AppCompatImageView imgToolbarLeft, @NonNull AppCompatImageView imvFavorite,
      @NonNull AppCompatImageView imvStore, @NonNull AppBarLayout layoutAppMain,
      @NonNull ProgressBar progressBarFetchPro, @NonNull AppCompatTextView tvSelect,
      @NonNull AppCompatTextView tvToolbarTitle) {
    this.rootView = rootView;
    this.imgToolbarLeft = imgToolbarLeft;
    this.imvFavorite = imvFavorite;
    this.imvStore = imvStore;
    this.layoutAppMain = layoutAppMain;
    this.progressBarFetchPro = progressBarFetchPro;
    this.tvSelect = tvSelect;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attaching happens below so that `bind` gets the
    // AppBarLayout rather than the parent.
    View root = inflater.inflate(R.layout.layout_app_main, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when `attachToParent` is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppMainBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out here with `id` set to the failing resource id, so the error
    // names the first absent view in this order.
    missingId: {
      id = R.id.imgToolbarLeft;
      AppCompatImageView imgToolbarLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgToolbarLeft == null) {
        break missingId;
      }

      id = R.id.imvFavorite;
      AppCompatImageView imvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (imvFavorite == null) {
        break missingId;
      }

      id = R.id.imvStore;
      AppCompatImageView imvStore = ViewBindings.findChildViewById(rootView, id);
      if (imvStore == null) {
        break missingId;
      }

      // Taken by cast, not by lookup, because the view with this id is the root itself. The id is
      // not reassigned here, so this step can never be the reported failure.
      AppBarLayout layoutAppMain = (AppBarLayout) rootView;

      id = R.id.progressBarFetchPro;
      ProgressBar progressBarFetchPro = ViewBindings.findChildViewById(rootView, id);
      if (progressBarFetchPro == null) {
        break missingId;
      }

      id = R.id.tvSelect;
      AppCompatTextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tvToolbarTitle;
      AppCompatTextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to `bind` is not an AppBarLayout.
      return new LayoutAppMainBinding((AppBarLayout) rootView, imgToolbarLeft, imvFavorite,
          imvStore, layoutAppMain, progressBarFetchPro, tvSelect, tvToolbarTitle);
    }
    // For example, a missing `tvSelect` produces "Missing required view with ID:
    // com.solvenor.storymaker:id/tvSelect".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
