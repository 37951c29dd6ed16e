/*
 * Binds the favorites screen layout to typed view references. inflate loads the layout without
 * attaching it, optionally adds it to the parent, then hands the root to bind. bind looks up each
 * required child by id and wraps the two included sub-layouts in their own bindings. If any lookup
 * returns null, bind stops at that view and throws with its resource name, so a binding is only
 * built when all seven children are found. Callers reach the views through the public final fields
 * and the root through getRoot.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanbenix.adsmodule.MyNativeView;
import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityViewFavoriteNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView emptyImage;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final StoryActionNewBinding bottomController;

  @NonNull
  public final LayoutAppMainNewBinding includeLayout;

  @NonNull
  public final LinearLayout emptyMessageLayout;

  @NonNull
  public final MyNativeView adsView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Parameter names follow the layout ids (aniEmpty, aniLoading, include, layout_empty_message,
   * lnAds), while the fields use other names, so aniEmpty becomes emptyImage and lnAds becomes
   * adsView.
   */
  private ActivityViewFavoriteNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView aniEmpty, @NonNull LottieAnimationView aniLoading,
      @NonNull StoryActionNewBinding bottomController, @NonNull LayoutAppMainNewBinding include,
      @NonNull LinearLayout layoutEmptyMessage, @NonNull MyNativeView lnAds,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyImage = aniEmpty;
    this.loadingAnimation = aniLoading;
    this.bottomController = bottomController;
    this.includeLayout = include;
    this.emptyMessageLayout = layoutEmptyMessage;
    this.adsView = lnAds;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewFavoriteNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root is created with no parent to build layout params from,
    // and it is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewFavoriteNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added by hand afterwards, so the returned view is always
    // the layout root; a non-null parent is still passed so its layout params are applied.
    View root = inflater.inflate(R.layout.activity_view_favorite_new, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewFavoriteNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in a fixed order, and id always holds the id of the view being checked, so a
    // break names the first view that is missing.
    missingId: {
      id = R.id.aniEmpty;
      AppCompatImageView aniEmpty = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (aniEmpty == null) {
        break missingId;
      }

      id = R.id.aniLoading;
      LottieAnimationView aniLoading = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (aniLoading == null) {
        break missingId;
      }

      id = R.id.bottomController;
      // The included layout is found as a plain View and given to its own binding's bind, which
      // resolves its children relative to that view.
      View bottomController = ViewBindings.findChildViewById(rootView, id);
      if (bottomController == null) {
        break missingId;
      }
      StoryActionNewBinding bottomBinding = StoryActionNewBinding.bind(bottomController);

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      LayoutAppMainNewBinding includeBinding = LayoutAppMainNewBinding.bind(include);

      id = R.id.layout_empty_message;
      LinearLayout layoutEmptyMessage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyMessage == null) {
        break missingId;
      }

      id = R.id.lnAds;
      MyNativeView lnAds = (MyNativeView) ViewBindings.findChildViewById(rootView, id);
      if (lnAds == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast with a
      // ClassCastException.
      return new ActivityViewFavoriteNewBinding((ConstraintLayout) rootView, aniEmpty, aniLoading,
          bottomBinding, includeBinding, layoutEmptyMessage, lnAds, recyclerView);
    }
    // getResourceName turns the kept numeric id into its full package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
