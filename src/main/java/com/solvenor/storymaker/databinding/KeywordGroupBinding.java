/*
 * Binds the activity_keyword_group layout, whose root must be a CoordinatorLayout, to typed fields
 * for a FrameLayout, a MyBannerView and a ConstraintLayout found below it. The inflate overloads
 * hand their new root to bind, which looks up the three IDs in order and either builds the binding
 * or throws naming the first one absent.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lanbenix.adsmodule.MyBannerView;
import com.solvenor.storymaker.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KeywordGroupBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final MyBannerView lnAds;

  @NonNull
  public final ConstraintLayout mainContent;

  private KeywordGroupBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull MyBannerView lnAds,
      @NonNull ConstraintLayout mainContent) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.lnAds = lnAds;
    this.mainContent = mainContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeywordGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeywordGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates activity_keyword_group with attaching deferred to the addView below, so parent only
    // lends layout params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_keyword_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeywordGroupBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id holding the ID just searched, which the code after the block reports;
    // lookups after a missing one never run.
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.lnAds;
      MyBannerView lnAds = ViewBindings.findChildViewById(rootView, id);
      if (lnAds == null) {
        break missingId;
      }

      id = R.id.main_content;
      ConstraintLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a wrong root type surfaces as
      // ClassCastException, not as the missing-view error.
      return new KeywordGroupBinding((CoordinatorLayout) rootView, flContainer, lnAds,
          mainContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
