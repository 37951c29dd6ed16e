/*
 * Binds the item_text_animation layout: a FrameLayout root holding further FrameLayouts, a
 * TextStickView and an AppCompatImageView. bind fetches each child by id in a fixed order and
 * throws an exception naming the first one that is absent; it also exposes the root itself as
 * flMain. inflate produces the tree and delegates to bind, so every holder has all seven
 * references set.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTextAnimationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flBg;

  @NonNull
  public final FrameLayout flContain;

  @NonNull
  public final FrameLayout flMain;

  @NonNull
  public final TextStickView textAnimation;

  @NonNull
  public final FrameLayout textContainer;

  @NonNull
  public final AppCompatImageView vip;

  private ItemTextAnimationBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flBg,
      @NonNull FrameLayout flContain, @NonNull FrameLayout flMain,
      @NonNull TextStickView textAnimation, @NonNull FrameLayout textContainer,
      @NonNull AppCompatImageView vip) {
    this.rootView = rootView;
    this.flBg = flBg;
    this.flContain = flContain;
    this.flMain = flMain;
    this.textAnimation = textAnimation;
    this.textContainer = textContainer;
    this.vip = vip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the addView below is the only step that
    // attaches the root.
    View root = inflater.inflate(R.layout.item_text_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextAnimationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fl_bg;
      FrameLayout flBg = ViewBindings.findChildViewById(rootView, id);
      if (flBg == null) {
        break missingId;
      }

      id = R.id.fl_contain;
      FrameLayout flContain = ViewBindings.findChildViewById(rootView, id);
      if (flContain == null) {
        break missingId;
      }

      // The root is taken directly instead of looked up, because findChildViewById searches only
      // below rootView and would never return the root. This cast runs before the later lookups,
      // so a root that is not a FrameLayout fails with ClassCastException even if a later child is
      // missing.
      FrameLayout flMain = (FrameLayout) rootView;

      // Skipping the lookup for the root left id unchanged, so each following check still sets id
      // before its own lookup.
      id = R.id.text_animation;
      TextStickView textAnimation = ViewBindings.findChildViewById(rootView, id);
      if (textAnimation == null) {
        break missingId;
      }

      id = R.id.text_container;
      FrameLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.vip;
      AppCompatImageView vip = ViewBindings.findChildViewById(rootView, id);
      if (vip == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as flMain, so both fields refer to the one
      // FrameLayout.
      return new ItemTextAnimationBinding((FrameLayout) rootView, flBg, flContain, flMain,
          textAnimation, textContainer, vip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
