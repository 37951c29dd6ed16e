/*
 * Holds typed references to the item_banner_page layout: a MaterialCardView root containing a
 * banner with an image, an action row and purchase text. inflate creates the tree, and bind
 * resolves each child by id in a fixed order, throwing a NullPointerException that names the first
 * id not found. The constructor is private, so instances come only from bind, which has already
 * checked every field for null.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.solvenor.storymaker.R;

public final class ItemBannerPageBinding implements ViewBinding {
  /**
   * Card at the top of the tree; getRoot returns it, and it is not repeated as a public field.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout bannerContainer;

  @NonNull
  public final AppCompatImageView bannerImage;

  @NonNull
  public final LinearLayout btnOpenHolidayCollection;

  @NonNull
  public final TextView tvPurchaseDescriptions;

  @NonNull
  public final TextView tvPurchaseTitle;

  private ItemBannerPageBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout bannerContainer, @NonNull AppCompatImageView bannerImage,
      @NonNull LinearLayout btnOpenHolidayCollection, @NonNull TextView tvPurchaseDescriptions,
      @NonNull TextView tvPurchaseTitle) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.bannerImage = bannerImage;
    this.btnOpenHolidayCollection = btnOpenHolidayCollection;
    this.tvPurchaseDescriptions = tvPurchaseDescriptions;
    this.tvPurchaseTitle = tvPurchaseTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the card layout params that fit that
    // parent; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.item_banner_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerPageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its id then names it in the exception.
    int id;
    missingId: {
      // banner_container is checked first, so it is the id reported if the layout lacks all of
      // these children.
      id = R.id.banner_container;
      ConstraintLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.banner_image;
      AppCompatImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.btnOpenHolidayCollection;
      LinearLayout btnOpenHolidayCollection = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenHolidayCollection == null) {
        break missingId;
      }

      id = R.id.tvPurchaseDescriptions;
      TextView tvPurchaseDescriptions = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseDescriptions == null) {
        break missingId;
      }

      id = R.id.tvPurchaseTitle;
      TextView tvPurchaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseTitle == null) {
        break missingId;
      }

      // Casting to MaterialCardView requires the bound root to be that type; bind accepts any
      // View, so a different root fails here with ClassCastException.
      return new ItemBannerPageBinding((MaterialCardView) rootView, bannerContainer, bannerImage,
          btnOpenHolidayCollection, tvPurchaseDescriptions, tvPurchaseTitle);
    }
    // Example: with the first three views present and tvPurchaseDescriptions absent, id was last
    // set to R.id.tvPurchaseDescriptions, and the message ends in id/tvPurchaseDescriptions.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
