/*
 * Gives typed access to the item_pager_text_animation layout, a LinearLayout root holding a
 * VerticalRecyclerView and a TabBar from the app's animatedstory.view package. bind finds both
 * children by id, recyclerView first, and throws NullPointerException naming whichever is missing
 * first; if both are absent, only recyclerView is reported. inflate builds the tree detached, adds
 * it to the parent only when asked, and hands the root to bind.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.view.TabBar;
import com.solvenor.storymaker.animatedstory.view.VerticalRecyclerView;

public final class ItemPagerTextAnimationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VerticalRecyclerView recyclerView;

  @NonNull
  public final TabBar socialTabBar;

  private ItemPagerTextAnimationBinding(@NonNull LinearLayout rootView,
      @NonNull VerticalRecyclerView recyclerView, @NonNull TabBar socialTabBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.socialTabBar = socialTabBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPagerTextAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPagerTextAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the returned view is the layout root; attaching through
    // inflate would return the parent and break the cast in bind.
    View root = inflater.inflate(R.layout.item_pager_text_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPagerTextAnimationBinding bind(@NonNull View rootView) {
    // Look up each required view; break out with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.recyclerView;
      VerticalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.socialTabBar;
      TabBar socialTabBar = ViewBindings.findChildViewById(rootView, id);
      if (socialTabBar == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null; the root must also be a LinearLayout for
      // the cast to succeed.
      return new ItemPagerTextAnimationBinding((LinearLayout) rootView, recyclerView, socialTabBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
