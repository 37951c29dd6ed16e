/*
 * Binds the item_music_group layout: a FrameLayout root holding two ImageViews and a MoTextView
 * title. bind looks up the three children in order and builds the holder, or throws
 * NullPointerException naming the first missing id.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.view.MoTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemMusicGroupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * Comes from R.id.iv_content; selectImage is R.id.iv_select and titleText is R.id.tv_title.
   */
  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final ImageView selectImage;

  @NonNull
  public final MoTextView titleText;

  private ItemMusicGroupBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivContent,
      @NonNull ImageView ivSelect, @NonNull MoTextView tvTitle) {
    this.root = rootView;
    this.contentImage = ivContent;
    this.selectImage = ivSelect;
    this.titleText = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMusicGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the item's own FrameLayout and not parent.
    View root = inflater.inflate(R.layout.item_music_group, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicGroupBinding bind(@NonNull View rootView) {
    int id;
    // A break from any failed lookup skips the return and leaves id set to that view's id.
    missingId: {
      id = R.id.iv_content;
      ImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the top view is not a FrameLayout.
      return new ItemMusicGroupBinding((FrameLayout) rootView, ivContent, ivSelect, tvTitle);
    }
    // For example, if only tv_title is absent, the first two lookups succeed and the message names
    // tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
