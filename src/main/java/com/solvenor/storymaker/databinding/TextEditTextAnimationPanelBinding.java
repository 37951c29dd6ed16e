/*
 * Binds the text animation panel, a LinearLayout holding a TabLayout and a NoScrollViewPager, to
 * typed fields. inflate creates the tree and passes it to bind. bind finds both children below the
 * root, and if either lookup fails it throws NullPointerException with that view's resource name.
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

import com.google.android.material.tabs.TabLayout;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.view.NoScrollViewPager;

public final class TextEditTextAnimationPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final NoScrollViewPager viewPager;

  private TextEditTextAnimationPanelBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextEditTextAnimationPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes from the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextEditTextAnimationPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation. With attachToParent true, a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.textedit_text_animation_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextEditTextAnimationPanelBinding bind(@NonNull View rootView) {
    int id;
    // tabLayout is checked first, so if both views are missing the message names tabLayout.
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new TextEditTextAnimationPanelBinding((LinearLayout) rootView, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
