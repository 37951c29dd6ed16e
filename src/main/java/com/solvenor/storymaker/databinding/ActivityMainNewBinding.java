/*
 * Holds typed references to the views of the activity_main_new layout so callers can reach them
 * without repeated lookups. inflate builds the view tree from the layout and hands its root to
 * bind. bind finds each required child by id, wraps two included sub-layouts in their own binding
 * objects, and passes everything to the private constructor. A missing child ends bind with a
 * NullPointerException naming the first id not found, so callers get either a complete binding or
 * an exception. The root must be a DrawerLayout, because bind casts it.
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

public final class ActivityMainNewBinding implements ViewBinding {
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

    /**
     * Same object as rootView: bind casts the root to DrawerLayout instead of looking it up, so
     * this field and getRoot() return one view.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    /**
     * Holds a binding of the included view found under R.id.layout_app_main, not the raw view, so
     * that layout's own children are reached through this object.
     */
    @NonNull
    public final LayoutAppMainNewBinding appMain;

    /**
     * Filled from the view with id fl_fragment.
     */
    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final ConstraintLayout giftBoxContainer;

    @NonNull
    public final NavigationView leftNavigation;

    /**
     * Holds a binding of the view with id story_action_new, built by StoryActionNewBinding.bind.
     */
    @NonNull
    public final StoryActionNewBinding storyAction;

    /**
     * Private, so instances come only from bind. Arguments arrive in bind's order, which differs
     * from the field order. content and giftBoxContainer share a type, so swapping them in a call
     * would still compile and bind the wrong views.
     */
    private ActivityMainNewBinding(@NonNull DrawerLayout rootView, @NonNull MyBannerView banner,
            @NonNull BottomNavigationView bottomNavigation, @NonNull ConstraintLayout content,
            @NonNull CoordinatorLayout contentMain, @NonNull DrawerLayout drawerLayout,
            @NonNull FrameLayout flFragment, @NonNull ConstraintLayout giftBoxContainer,
            @NonNull LayoutAppMainNewBinding layoutAppMain, @NonNull NavigationView leftNavigation,
            @NonNull StoryActionNewBinding storyActionNew) {
        this.rootView = rootView;
        this.banner = banner;
        this.bottomNavigation = bottomNavigation;
        this.content = content;
        this.contentMain = contentMain;
        this.drawerLayout = drawerLayout;
        this.appMain = layoutAppMain;
        this.fragmentContainer = flFragment;
        this.giftBoxContainer = giftBoxContainer;
        this.leftNavigation = leftNavigation;
        this.storyAction = storyActionNew;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent means the root gets no layout params from a container; the caller
        // attaches the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root.
        // Attaching is always left to the next step, because inflating with attach on would return
        // the parent instead of the layout root that bind expects.
        View root = inflater.inflate(R.layout.activity_main_new, parent, false);
        // With attachToParent true, a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainNewBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its id.
        int id;
        // The labeled block sends every failed lookup to the same error path below, with id still
        // holding the id that failed. A full run returns from inside the block and never reaches
        // that path.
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

            // Throws ClassCastException if the layout root is not a DrawerLayout.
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
            // Built only after the null check, so the nested binding always receives a found view.
            LayoutAppMainNewBinding binding_layoutAppMain = LayoutAppMainNewBinding.bind(layoutAppMain);

            id = R.id.leftNavigation;
            NavigationView leftNavigation = ViewBindings.findChildViewById(rootView, id);
            if (leftNavigation == null) {
                break missingId;
            }

            id = R.id.story_action_new;
            View storyActionNew = ViewBindings.findChildViewById(rootView, id);
            if (storyActionNew == null) {
                break missingId;
            }
            StoryActionNewBinding binding_storyActionNew = StoryActionNewBinding.bind(storyActionNew);

            return new ActivityMainNewBinding((DrawerLayout) rootView, banner, bottomNavigation, content,
                    contentMain, drawerLayout, flFragment, giftBoxContainer, binding_layoutAppMain,
                    leftNavigation, binding_storyActionNew);
        }
        // Example: if banner and bottomNavigation are found but content is not, id still equals
        // R.id.content and the message names that entry. getResourceName gives the full
        // package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
