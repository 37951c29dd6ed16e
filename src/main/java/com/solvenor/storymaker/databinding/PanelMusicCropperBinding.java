/*
 * Binds the `panel_music_cropper` layout, a FrameLayout containing a MusicEditPanel plus cancel
 * and done icons, into typed fields. `inflate` builds the tree and hands its root to `bind`.
 * `bind` finds the three children by id and returns a complete instance, or throws naming the
 * first missing id.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.music.MusicEditPanel;

public final class PanelMusicCropperBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the app's own MusicEditPanel type; the layout must declare that class for `edit_panel`,
   * or the assignment in `bind` fails with a cast error.
   */
  @NonNull
  public final MusicEditPanel editPanel;

  @NonNull
  public final ImageView ivCancel;

  /**
   * An AppCompatImageView, unlike `ivCancel`, which is a plain ImageView; code that treats both
   * icons alike should use ImageView methods.
   */
  @NonNull
  public final AppCompatImageView ivDone;

  private PanelMusicCropperBinding(@NonNull FrameLayout rootView,
      @NonNull MusicEditPanel editPanel, @NonNull ImageView ivCancel,
      @NonNull AppCompatImageView ivDone) {
    this.rootView = rootView;
    this.editPanel = editPanel;
    this.ivCancel = ivCancel;
    this.ivDone = ivDone;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelMusicCropperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMusicCropperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for LayoutParams, so `inflate` returns the panel root for `bind`.
    View root = inflater.inflate(R.layout.panel_music_cropper, parent, false);
    if (attachToParent) {
      // The parent must be non-null when `attachToParent` is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelMusicCropperBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in order (edit panel, cancel, done). The first null exits the block with `id`
    // still set to that view's id.
    missingId: {
      id = R.id.edit_panel;
      MusicEditPanel editPanel = ViewBindings.findChildViewById(rootView, id);
      if (editPanel == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_done;
      AppCompatImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a FrameLayout.
      return new PanelMusicCropperBinding((FrameLayout) rootView, editPanel, ivCancel, ivDone);
    }
    // For example, if `iv_done` is absent, the message reads "Missing required view with ID:
    // com.solvenor.storymaker:id/iv_done".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
