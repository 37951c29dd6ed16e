/*
 * Binds the activity_view_collection_new layout to typed view references under a ConstraintLayout
 * root. inflate builds the tree and delegates to bind, which resolves each required child by ID in
 * a fixed order. For the toolbar, bind wraps the found view in a nested LayoutAppMainNewBinding,
 * so its own children are reached through the toolbar field. The private constructor receives only
 * non-null views, so a returned instance has every field set. A missing view aborts bind with a
 * NullPointerException that names the first absent ID.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.lanbenix.adsmodule.MySmallNativeView;
import com.google.android.material.tabs.TabLayout;
import com.solvenor.storymaker.R;

public final class ActivityViewCollectionNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView aniEmpty;

  @NonNull
  public final LottieAnimationView aniLoading;

  @NonNull
  public final AppCompatButton btnBuy;

  @NonNull
  public final LinearLayout layoutBuy;

  @NonNull
  public final LinearLayout layoutEmptyMessage;

  @NonNull
  public final MySmallNativeView lnAds;

  @NonNull
  public final ProgressBar progressBuy;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LayoutAppMainNewBinding toolbar;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityViewCollectionNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView aniEmpty, @NonNull LottieAnimationView aniLoading,
      @NonNull AppCompatButton btnBuy, @NonNull LinearLayout layoutBuy,
      @NonNull LinearLayout layoutEmptyMessage, @NonNull MySmallNativeView lnAds,
      @NonNull ProgressBar progressBuy, @NonNull RecyclerView recyclerView,
      @NonNull TabLayout tabLayout, @NonNull LayoutAppMainNewBinding toolbar,
      @NonNull TextView tvPrice, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.aniEmpty = aniEmpty;
    this.aniLoading = aniLoading;
    this.btnBuy = btnBuy;
    this.layoutBuy = layoutBuy;
    this.layoutEmptyMessage = layoutEmptyMessage;
    this.lnAds = lnAds;
    this.progressBuy = progressBuy;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvPrice = tvPrice;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewCollectionNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewCollectionNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root and not parent; a non-null
    // parent only contributes layout params here.
    View root = inflater.inflate(R.layout.activity_view_collection_new, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, because addView is called on
      // it without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewCollectionNewBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so after a break it identifies the view that could not be
    // found.
    int id;
    missingId: {
      id = R.id.aniEmpty;
      AppCompatImageView aniEmpty = ViewBindings.findChildViewById(rootView, id);
      if (aniEmpty == null) {
        break missingId;
      }

      id = R.id.aniLoading;
      LottieAnimationView aniLoading = ViewBindings.findChildViewById(rootView, id);
      if (aniLoading == null) {
        break missingId;
      }

      id = R.id.btnBuy;
      AppCompatButton btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.layout_buy;
      LinearLayout layoutBuy = ViewBindings.findChildViewById(rootView, id);
      if (layoutBuy == null) {
        break missingId;
      }

      id = R.id.layout_empty_message;
      LinearLayout layoutEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyMessage == null) {
        break missingId;
      }

      id = R.id.lnAds;
      MySmallNativeView lnAds = ViewBindings.findChildViewById(rootView, id);
      if (lnAds == null) {
        break missingId;
      }

      id = R.id.progress_buy;
      ProgressBar progressBuy = ViewBindings.findChildViewById(rootView, id);
      if (progressBuy == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is found as a plain View because the nested binding, not this class, resolves
      // its children and concrete structure.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is bound before tvPrice and viewPager are checked, so a failure inside
      // LayoutAppMainNewBinding.bind surfaces first, even when later views are also missing.
      LayoutAppMainNewBinding binding_toolbar = LayoutAppMainNewBinding.bind(toolbar);

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed, with the toolbar already bound; the cast
      // requires a ConstraintLayout root.
      return new ActivityViewCollectionNewBinding((ConstraintLayout) rootView, aniEmpty, aniLoading,
          btnBuy, layoutBuy, layoutEmptyMessage, lnAds, progressBuy, recyclerView, tabLayout,
          binding_toolbar, tvPrice, viewPager);
    }
    // The resource name, not the raw integer, goes into the message so the absent view can be
    // identified from the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
