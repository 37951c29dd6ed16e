/*
 * Binds the `attach_bubble` layout, a FrameLayout holding a text area, a custom BubbleLineView, a
 * duration icon and an inner FrameLayout, into typed fields. `inflate` creates the tree and hands
 * its root to `bind`. `bind` resolves the four children by id or throws naming the first one that
 * is absent.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.view.BubbleLineView;

public final class AttachBubbleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bubbleArea;

  /**
   * Holds the app's own BubbleLineView type, so the layout must declare that exact class for the
   * id or the assignment in `bind` fails with a cast error.
   */
  @NonNull
  public final BubbleLineView bubbleLine;

  @NonNull
  public final ImageView ivBubbleDuration;

  /**
   * A FrameLayout with its own id, distinct from the root FrameLayout returned by `getRoot`.
   */
  @NonNull
  public final FrameLayout rlBubble;

  private AttachBubbleBinding(@NonNull FrameLayout rootView, @NonNull TextView bubbleArea,
      @NonNull BubbleLineView bubbleLine, @NonNull ImageView ivBubbleDuration,
      @NonNull FrameLayout rlBubble) {
    this.rootView = rootView;
    this.bubbleArea = bubbleArea;
    this.bubbleLine = bubbleLine;
    this.ivBubbleDuration = ivBubbleDuration;
    this.rlBubble = rlBubble;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams here; attaching is a separate step so that `bind`
    // receives the bubble root.
    View root = inflater.inflate(R.layout.attach_bubble, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when `attachToParent` is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachBubbleBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Checked in field order; the first null breaks out with `id` naming the culprit.
    missingId: {
      id = R.id.bubble_area;
      TextView bubbleArea = ViewBindings.findChildViewById(rootView, id);
      if (bubbleArea == null) {
        break missingId;
      }

      id = R.id.bubble_line;
      BubbleLineView bubbleLine = ViewBindings.findChildViewById(rootView, id);
      if (bubbleLine == null) {
        break missingId;
      }

      id = R.id.iv_bubble_duration;
      ImageView ivBubbleDuration = ViewBindings.findChildViewById(rootView, id);
      if (ivBubbleDuration == null) {
        break missingId;
      }

      id = R.id.rl_bubble;
      FrameLayout rlBubble = ViewBindings.findChildViewById(rootView, id);
      if (rlBubble == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to `bind` is not a FrameLayout.
      return new AttachBubbleBinding((FrameLayout) rootView, bubbleArea, bubbleLine,
          ivBubbleDuration, rlBubble);
    }
    // For example, if `bubble_line` is absent, the message ends in "id/bubble_line".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
