/*
 * Gives typed access to the views of the activity_view_favorite layout: a CoordinatorLayout root
 * and five descendants, namely two Lottie animation views, a LinearLayout, a MyNativeView and a
 * RecyclerView. Both inflate overloads end in bind, and bind is the only path to the private
 * constructor, so every instance has passed bind's lookups. Each call builds a new holder, and
 * instances share no state.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanbenix.adsmodule.MyNativeView;
import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityViewFavoriteBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LottieAnimationView aniEmpty;

  @NonNull
  public final LottieAnimationView aniLoading;

  @NonNull
  public final LinearLayout layoutEmptyMessage;

  @NonNull
  public final MyNativeView lnAds;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Only bind calls this, after it has checked each view, so the non-null annotations hold for
   * every instance.
   */
  private ActivityViewFavoriteBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LottieAnimationView aniEmpty, @NonNull LottieAnimationView aniLoading,
      @NonNull LinearLayout layoutEmptyMessage, @NonNull MyNativeView lnAds,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.aniEmpty = aniEmpty;
    this.aniLoading = aniLoading;
    this.layoutEmptyMessage = layoutEmptyMessage;
    this.lnAds = lnAds;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has nothing to build LayoutParams from, so layout_ attributes
    // on the root element of the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets LayoutParams that match it, and the attaching is
    // done below by hand. A null parent with attachToParent true fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_view_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewFavoriteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.aniEmpty;
      LottieAnimationView aniEmpty = ViewBindings.findChildViewById(rootView, id);
      if (aniEmpty == null) {
        break missingId;
      }

      id = R.id.aniLoading;
      LottieAnimationView aniLoading = ViewBindings.findChildViewById(rootView, id);
      if (aniLoading == null) {
        break missingId;
      }

      id = R.id.layout_empty_message;
      LinearLayout layoutEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyMessage == null) {
        break missingId;
      }

      id = R.id.lnAds;
      MyNativeView lnAds = ViewBindings.findChildViewById(rootView, id);
      if (lnAds == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed, so a root that is not a
      // CoordinatorLayout throws ClassCastException rather than the missing-view error.
      return new ActivityViewFavoriteBinding((CoordinatorLayout) rootView, aniEmpty, aniLoading,
          layoutEmptyMessage, lnAds, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
