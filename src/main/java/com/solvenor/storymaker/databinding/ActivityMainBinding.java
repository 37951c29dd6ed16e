/*
 * Holds typed references to the views of the activity_main layout, whose root is a DrawerLayout.
 * The inflate overloads inflate that layout and pass the new root to bind. bind looks up each
 * required child by id in a fixed order and stops at the first one absent. Two included
 * sub-layouts are wrapped in their own binding objects, so callers reach their children through
 * layoutAppMain and storyAction. All fields are final and set once in the private constructor, so
 * instances come only from bind.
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MyBannerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.solvenor.storymaker.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; the same object is also exposed as
   * drawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final MyBannerView banner;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final CoordinatorLayout contentMain;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout flFragment;

  @NonNull
  public final ConstraintLayout giftBoxContainer;

  /**
   * Binding for the included app-main layout, built from the view found under layout_app_main
   * rather than holding that view directly.
   */
  @NonNull
  public final LayoutAppMainBinding layoutAppMain;

  @NonNull
  public final NavigationView leftNavigation;

  @NonNull
  public final StoryActionBinding storyAction;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull MyBannerView banner,
      @NonNull BottomNavigationView bottomNavigation, @NonNull ConstraintLayout content,
      @NonNull CoordinatorLayout contentMain, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout flFragment, @NonNull ConstraintLayout giftBoxContainer,
      @NonNull LayoutAppMainBinding layoutAppMain, @NonNull NavigationView leftNavigation,
      @NonNull StoryActionBinding storyAction) {
    this.rootView = rootView;
    this.banner = banner;
    this.bottomNavigation = bottomNavigation;
    this.content = content;
    this.contentMain = contentMain;
    this.drawerLayout = drawerLayout;
    this.flFragment = flFragment;
    this.giftBoxContainer = giftBoxContainer;
    this.layoutAppMain = layoutAppMain;
    this.leftNavigation = leftNavigation;
    this.storyAction = storyAction;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that suit
    // parent without adding the view; attaching is done by hand below, and parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its id then names it in the exception.
    int id;
    missingId: {
      id = R.id.banner;
      MyBannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bottomNavigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_main;
      CoordinatorLayout contentMain = ViewBindings.findChildViewById(rootView, id);
      if (contentMain == null) {
        break missingId;
      }

      // The drawer is the root itself, so it is cast rather than searched for and gets no
      // missing-id check. rootView must therefore be a DrawerLayout, or this cast throws
      // ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fl_fragment;
      FrameLayout flFragment = ViewBindings.findChildViewById(rootView, id);
      if (flFragment == null) {
        break missingId;
      }

      id = R.id.giftBoxContainer;
      ConstraintLayout giftBoxContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftBoxContainer == null) {
        break missingId;
      }

      id = R.id.layout_app_main;
      View layoutAppMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppMain == null) {
        break missingId;
      }
      // The included root is wrapped in its own binding, which resolves that subtree; any
      // exception thrown from it propagates before leftNavigation is checked.
      LayoutAppMainBinding binding_layoutAppMain = LayoutAppMainBinding.bind(layoutAppMain);

      id = R.id.leftNavigation;
      NavigationView leftNavigation = ViewBindings.findChildViewById(rootView, id);
      if (leftNavigation == null) {
        break missingId;
      }

      id = R.id.story_action;
      View storyAction = ViewBindings.findChildViewById(rootView, id);
      if (storyAction == null) {
        break missingId;
      }
      StoryActionBinding binding_storyAction = StoryActionBinding.bind(storyAction);

      return new ActivityMainBinding((DrawerLayout) rootView, banner, bottomNavigation, content,
          contentMain, drawerLayout, flFragment, giftBoxContainer, binding_layoutAppMain,
          leftNavigation, binding_storyAction);
    }
    // Reached only through a break, so id holds the id of the first missing view. For example, if
    // banner is found but bottomNavigation is not, getResourceName gives a name of the form
    // package:id/bottomNavigation for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
