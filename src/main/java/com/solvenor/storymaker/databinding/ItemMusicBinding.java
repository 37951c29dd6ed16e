/*
 * Binds the item_music layout: four image views (download, icon, select, vip) and three MoTextView
 * labels for duration, progress and title inside a ConstraintLayout. inflate builds the tree from
 * the resource and can attach it to a parent. bind resolves all seven children by id before it
 * constructs the holder, whose fields never change afterward.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.view.MoTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemMusicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Field names here follow the ids directly: ivDownload is R.id.iv_download, tvDuration is
   * R.id.tv_duration, and so on.
   */
  @NonNull
  public final AppCompatImageView ivDownload;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivSelect;

  @NonNull
  public final AppCompatImageView ivVip;

  @NonNull
  public final MoTextView tvDuration;

  @NonNull
  public final MoTextView tvProgress;

  @NonNull
  public final MoTextView tvTitle;

  /**
   * Parameter order matches the lookup order in bind. Several parameters share the type
   * AppCompatImageView or MoTextView, so swapping two of them would still compile and would
   * silently bind the wrong view.
   */
  private ItemMusicBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivDownload, @NonNull ImageView ivIcon,
      @NonNull AppCompatImageView ivSelect, @NonNull AppCompatImageView ivVip,
      @NonNull MoTextView tvDuration, @NonNull MoTextView tvProgress,
      @NonNull MoTextView tvTitle) {
    this.root = rootView;
    this.ivDownload = ivDownload;
    this.ivIcon = ivIcon;
    this.ivSelect = ivSelect;
    this.ivVip = ivVip;
    this.tvDuration = tvDuration;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives no container layout params and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params. Attaching happens separately below, so bind
    // always receives the item's own top view.
    View root = inflater.inflate(R.layout.item_music, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps past the return to the error path, with id still set to the view
    // that failed.
    missingId: {
      id = R.id.iv_download;
      AppCompatImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      // Declared as a plain ImageView, unlike its neighbours. The generic lookup result is cast to
      // this declared type, so a view of an incompatible class throws ClassCastException here.
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_select;
      AppCompatImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      AppCompatImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      MoTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      MoTextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the top view is not a ConstraintLayout.
      return new ItemMusicBinding((ConstraintLayout) rootView, ivDownload, ivIcon, ivSelect, ivVip,
          tvDuration, tvProgress, tvTitle);
    }
    // Names the first missing id in the order iv_download, iv_icon, iv_select, iv_vip,
    // tv_duration, tv_progress, tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
