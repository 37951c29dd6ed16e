/*
 * Binds the view_pick_firebase_sticker layout: a ConstraintLayout root with a TabLayout and a
 * ViewPager2, exposed as tabLayout and viewPager. layoutAddSticker is the root itself, not a
 * separate child. bind requires both children by id and throws naming the first one absent.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewPickFirebaseStickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout layoutAddSticker;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The parameter order differs from the field order, with tab layout and pager before
   * layoutAddSticker. bind must pass arguments in this order, or the ConstraintLayout and
   * ViewPager2 arguments would mismatch types.
   */
  private ViewPickFirebaseStickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout firebaseStickerTabLayout, @NonNull ViewPager2 firebaseStickerViewPager,
      @NonNull ConstraintLayout layoutAddSticker) {
    this.root = rootView;
    this.layoutAddSticker = layoutAddSticker;
    this.tabLayout = firebaseStickerTabLayout;
    this.viewPager = firebaseStickerViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewPickFirebaseStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPickFirebaseStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_pick_firebase_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPickFirebaseStickerBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      // The public fields tabLayout and viewPager are filled from the ids firebaseStickerTabLayout
      // and firebaseStickerViewPager. Renaming those ids in the layout therefore breaks bind even
      // though the field names stay the same.
      id = R.id.firebaseStickerTabLayout;
      TabLayout firebaseStickerTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (firebaseStickerTabLayout == null) {
        break missingId;
      }

      id = R.id.firebaseStickerViewPager;
      ViewPager2 firebaseStickerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (firebaseStickerViewPager == null) {
        break missingId;
      }

      // There is no lookup here: the root cast doubles as layoutAddSticker, so both fields hold
      // the same ConstraintLayout. A root of another type throws ClassCastException at this line.
      ConstraintLayout layout_add_sticker = (ConstraintLayout) rootView;

      return new ViewPickFirebaseStickerBinding((ConstraintLayout) rootView,
          firebaseStickerTabLayout, firebaseStickerViewPager, layout_add_sticker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
