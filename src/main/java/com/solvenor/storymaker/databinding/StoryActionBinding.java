/*
 * Binds the story_action layout: a MyLinearLayout root with one required LinearLayout child.
 * actionLayout is the root itself, so only the delete layout is looked up by id.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.wiget.MyLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StoryActionBinding implements ViewBinding {
  @NonNull
  private final MyLinearLayout root;

  /**
   * The same object that getRoot returns.
   */
  @NonNull
  public final MyLinearLayout actionLayout;

  /**
   * Comes from R.id.ln_delete.
   */
  @NonNull
  public final LinearLayout deleteLayout;

  private StoryActionBinding(@NonNull MyLinearLayout rootView,
      @NonNull MyLinearLayout layoutAction, @NonNull LinearLayout lnDelete) {
    this.root = rootView;
    this.actionLayout = layoutAction;
    this.deleteLayout = lnDelete;
  }

  @Override
  @NonNull
  public MyLinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static StoryActionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind receives the layout's own MyLinearLayout.
    View root = inflater.inflate(R.layout.story_action, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A direct cast of rootView with no lookup, so it cannot break the block. It throws
      // ClassCastException if the top view is not a MyLinearLayout.
      MyLinearLayout actionLayout = (MyLinearLayout) rootView;

      // This is the only lookup, so ln_delete is the only id the error path can ever report.
      id = R.id.ln_delete;
      LinearLayout deleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      return new StoryActionBinding((MyLinearLayout) rootView, actionLayout, deleteLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
