/*
 * Turns the bottom_sheet_remove_watermark layout into typed view references. It offers three
 * options (get premium, watch ads, save with watermark), each with a container, a radio image and
 * text views, plus close and next buttons and a watermark preview image. inflate builds the tree
 * and hands its root to bind, which looks up every view by id and fails on the first one that is
 * absent. Every view is required, so no field of a successful binding is null, and main is the
 * same NestedScrollView that getRoot returns.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;

/**
 * Holds one final reference per view; all sixteen public fields are non-null once bind returns.
 */
public final class BottomSheetRemoveWatermarkBinding implements ViewBinding {
  /**
   * Top-level view, cast from the inflated root in bind; a root that is not a NestedScrollView
   * fails with ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final AppCompatImageView ivPreviewWatermark;

  @NonNull
  public final ImageView ivRadioGetPremium;

  @NonNull
  public final ImageView ivRadioSaveWithWatermark;

  @NonNull
  public final ImageView ivRadioWatchAds;

  /**
   * Same object as rootView, because bind assigns the root itself here rather than searching for
   * an id.
   */
  @NonNull
  public final NestedScrollView main;

  @NonNull
  public final ConstraintLayout optionGetPremium;

  @NonNull
  public final ConstraintLayout optionSaveWithWatermark;

  @NonNull
  public final ConstraintLayout optionWatchAds;

  @NonNull
  public final TextView tvGetPremium;

  @NonNull
  public final TextView tvGetPremiumDesc;

  @NonNull
  public final TextView tvRemoveWatermark;

  @NonNull
  public final TextView tvSaveWithWatermark;

  @NonNull
  public final TextView tvWatchAds;

  @NonNull
  public final TextView tvWatchAdsDesc;

  /**
   * Private, so instances come only from bind after all lookups have passed; the constructor only
   * stores the references.
   */
  private BottomSheetRemoveWatermarkBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageView btnClose, @NonNull TextView btnNext,
      @NonNull AppCompatImageView ivPreviewWatermark, @NonNull ImageView ivRadioGetPremium,
      @NonNull ImageView ivRadioSaveWithWatermark, @NonNull ImageView ivRadioWatchAds,
      @NonNull NestedScrollView main, @NonNull ConstraintLayout optionGetPremium,
      @NonNull ConstraintLayout optionSaveWithWatermark,
      @NonNull ConstraintLayout optionWatchAds, @NonNull TextView tvGetPremium,
      @NonNull TextView tvGetPremiumDesc, @NonNull TextView tvRemoveWatermark,
      @NonNull TextView tvSaveWithWatermark, @NonNull TextView tvWatchAds,
      @NonNull TextView tvWatchAdsDesc) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnNext = btnNext;
    this.ivPreviewWatermark = ivPreviewWatermark;
    this.ivRadioGetPremium = ivRadioGetPremium;
    this.ivRadioSaveWithWatermark = ivRadioSaveWithWatermark;
    this.ivRadioWatchAds = ivRadioWatchAds;
    this.main = main;
    this.optionGetPremium = optionGetPremium;
    this.optionSaveWithWatermark = optionSaveWithWatermark;
    this.optionWatchAds = optionWatchAds;
    this.tvGetPremium = tvGetPremium;
    this.tvGetPremiumDesc = tvGetPremiumDesc;
    this.tvRemoveWatermark = tvRemoveWatermark;
    this.tvSaveWithWatermark = tvSaveWithWatermark;
    this.tvWatchAds = tvWatchAds;
    this.tvWatchAdsDesc = tvWatchAdsDesc;
  }

  /**
   * Returns the scrolling root, the view to hand to whatever hosts the sheet.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are ignored and nothing is attached.
   */
  @NonNull
  public static BottomSheetRemoveWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetRemoveWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root afterwards, so parent can still supply layout params;
    // a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_remove_watermark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetRemoveWatermarkBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out and is reported by its resource name below.
    int id;
    // Every lookup here is required, so the first absent view ends the block with id still set to
    // that view's id; for example, a missing btn_next leaves id equal to R.id.btn_next and skips
    // all later lookups.
    missingId: {
      id = R.id.btn_close;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.iv_preview_watermark;
      AppCompatImageView ivPreviewWatermark = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewWatermark == null) {
        break missingId;
      }

      id = R.id.iv_radio_get_premium;
      ImageView ivRadioGetPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivRadioGetPremium == null) {
        break missingId;
      }

      id = R.id.iv_radio_save_with_watermark;
      ImageView ivRadioSaveWithWatermark = ViewBindings.findChildViewById(rootView, id);
      if (ivRadioSaveWithWatermark == null) {
        break missingId;
      }

      id = R.id.iv_radio_watch_ads;
      ImageView ivRadioWatchAds = ViewBindings.findChildViewById(rootView, id);
      if (ivRadioWatchAds == null) {
        break missingId;
      }

      // The cast throws ClassCastException, not the missing-view error, when the root is not a
      // NestedScrollView.
      NestedScrollView main = (NestedScrollView) rootView;

      id = R.id.option_get_premium;
      ConstraintLayout optionGetPremium = ViewBindings.findChildViewById(rootView, id);
      if (optionGetPremium == null) {
        break missingId;
      }

      id = R.id.option_save_with_watermark;
      ConstraintLayout optionSaveWithWatermark = ViewBindings.findChildViewById(rootView, id);
      if (optionSaveWithWatermark == null) {
        break missingId;
      }

      id = R.id.option_watch_ads;
      ConstraintLayout optionWatchAds = ViewBindings.findChildViewById(rootView, id);
      if (optionWatchAds == null) {
        break missingId;
      }

      id = R.id.tv_get_premium;
      TextView tvGetPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvGetPremium == null) {
        break missingId;
      }

      id = R.id.tv_get_premium_desc;
      TextView tvGetPremiumDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvGetPremiumDesc == null) {
        break missingId;
      }

      id = R.id.tv_remove_watermark;
      TextView tvRemoveWatermark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveWatermark == null) {
        break missingId;
      }

      id = R.id.tv_save_with_watermark;
      TextView tvSaveWithWatermark = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveWithWatermark == null) {
        break missingId;
      }

      id = R.id.tv_watch_ads;
      TextView tvWatchAds = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchAds == null) {
        break missingId;
      }

      id = R.id.tv_watch_ads_desc;
      TextView tvWatchAdsDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchAdsDesc == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The argument order must follow the constructor,
      // because most parameters are TextView or ImageView and a swap would still compile.
      return new BottomSheetRemoveWatermarkBinding((NestedScrollView) rootView, btnClose, btnNext,
          ivPreviewWatermark, ivRadioGetPremium, ivRadioSaveWithWatermark, ivRadioWatchAds, main,
          optionGetPremium, optionSaveWithWatermark, optionWatchAds, tvGetPremium, tvGetPremiumDesc,
          tvRemoveWatermark, tvSaveWithWatermark, tvWatchAds, tvWatchAdsDesc);
    }
    // Runs only after a break; the numeric id becomes a package:id/entry name such as one ending
    // in id/tv_watch_ads, and the thrown message is the fixed prefix followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
