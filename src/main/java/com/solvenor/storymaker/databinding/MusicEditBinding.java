/*
 * Gives typed access to the music_edit layout, a ConstraintLayout root with ten required child
 * views: a CropView, a VolumeView, four image views and four MoTextView labels. The inflate
 * overloads inflate the layout and pass its root to bind. bind finds each child by ID, casts it to
 * the field's type, and throws a NullPointerException naming the first missing view. Because of
 * this check, a returned binding has all fields non-null.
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
import com.solvenor.storymaker.animatedstory.music.sub.CropView;
import com.solvenor.storymaker.animatedstory.music.sub.VolumeView;
import com.solvenor.storymaker.animatedstory.view.MoTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MusicEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Typed as CropView, so the view under crop_view must be that class or a subclass, or the cast
   * in bind throws ClassCastException.
   */
  @NonNull
  public final CropView cropView;

  @NonNull
  public final AppCompatImageView ivFadein;

  @NonNull
  public final AppCompatImageView ivFadeout;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final MoTextView tvFadein;

  @NonNull
  public final MoTextView tvFadeout;

  @NonNull
  public final MoTextView tvLink;

  @NonNull
  public final MoTextView tvTitle;

  /**
   * Typed as VolumeView, with the same rule on the view under volume as cropView has.
   */
  @NonNull
  public final VolumeView volume;

  /**
   * Private, so instances come only from bind, once all ten lookups have returned views.
   */
  private MusicEditBinding(@NonNull ConstraintLayout rootView, @NonNull CropView cropView,
      @NonNull AppCompatImageView ivFadein, @NonNull AppCompatImageView ivFadeout,
      @NonNull ImageView ivIcon, @NonNull AppCompatImageView ivPlay,
      @NonNull MoTextView tvFadein, @NonNull MoTextView tvFadeout, @NonNull MoTextView tvLink,
      @NonNull MoTextView tvTitle, @NonNull VolumeView volume) {
    this.root = rootView;
    this.cropView = cropView;
    this.ivFadein = ivFadein;
    this.ivFadeout = ivFadeout;
    this.ivIcon = ivIcon;
    this.ivPlay = ivPlay;
    this.tvFadein = tvFadein;
    this.tvFadeout = tvFadeout;
    this.tvLink = tvLink;
    this.tvTitle = tvTitle;
    this.volume = volume;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MusicEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MusicEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToParent false, so bind gets the music_edit root rather than the
    // parent. The parent is added to only when the caller asks, and in that case it must not be
    // null.
    View root = inflater.inflate(R.layout.music_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step sets id before its lookup, so at a break id names exactly the view that was not
   * found. For example, if only tv_link is missing, the seven lookups before it pass and the
   * message names tv_link.
   */
  @NonNull
  public static MusicEditBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.crop_view;
      CropView cropView = (CropView) ViewBindings.findChildViewById(rootView, id);
      if (cropView == null) {
        break missingId;
      }

      id = R.id.iv_fadein;
      AppCompatImageView ivFadein = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFadein == null) {
        break missingId;
      }

      id = R.id.iv_fadeout;
      AppCompatImageView ivFadeout = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFadeout == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_play;
      AppCompatImageView ivPlay = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.tv_fadein;
      MoTextView tvFadein = (MoTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFadein == null) {
        break missingId;
      }

      id = R.id.tv_fadeout;
      MoTextView tvFadeout = (MoTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFadeout == null) {
        break missingId;
      }

      id = R.id.tv_link;
      MoTextView tvLink = (MoTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLink == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MoTextView tvTitle = (MoTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.volume;
      VolumeView volume = (VolumeView) ViewBindings.findChildViewById(rootView, id);
      if (volume == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root other than a ConstraintLayout fails here with
      // ClassCastException after all lookups pass.
      return new MusicEditBinding((ConstraintLayout) rootView, cropView, ivFadein, ivFadeout,
          ivIcon, ivPlay, tvFadein, tvFadeout, tvLink, tvTitle, volume);
    }
    // Converts the failed ID into its full resource name, so the exception shows an entry such as
    // id/tv_link rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
