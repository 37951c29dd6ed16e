/*
 * Gives typed access to the views of the attach item layout: inflate creates the RelativeLayout
 * root and passes it to bind, which finds six child views by id in a fixed order and stores them
 * in public final fields alongside the root. If any lookup fails, bind throws a
 * NullPointerException naming the first missing id, so a returned binding always has every field
 * set.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.view.AttachPcmView;

public final class ItemAttachViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View frame;

  @NonNull
  public final ImageView funcButton1;

  @NonNull
  public final ImageView funcButton2;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AttachPcmView pcmView;

  @NonNull
  public final TextView titleLabel;

  /**
   * Private so that instances only come from bind, after all lookups have succeeded.
   */
  private ItemAttachViewBinding(@NonNull RelativeLayout rootView, @NonNull View frame,
      @NonNull ImageView funcButton1, @NonNull ImageView funcButton2,
      @NonNull AppCompatImageView icon, @NonNull AttachPcmView pcmView,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.frame = frame;
    this.funcButton1 = funcButton1;
    this.funcButton2 = funcButton2;
    this.icon = icon;
    this.pcmView = pcmView;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root from the parent's layout params while
    // attachment is left to the addView below; attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.item_attach_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out with its id.
    int id;
    // id is set before each lookup, so when a break leaves the block it still holds the id that
    // failed.
    missingId: {
      id = R.id.frame;
      View frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.func_button1;
      ImageView funcButton1 = ViewBindings.findChildViewById(rootView, id);
      if (funcButton1 == null) {
        break missingId;
      }

      id = R.id.func_button2;
      ImageView funcButton2 = ViewBindings.findChildViewById(rootView, id);
      if (funcButton2 == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.pcm_view;
      AttachPcmView pcmView = ViewBindings.findChildViewById(rootView, id);
      if (pcmView == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ItemAttachViewBinding((RelativeLayout) rootView, frame, funcButton1, funcButton2,
          icon, pcmView, titleLabel);
    }
    // For example, if frame, both buttons and icon are found but pcm_view is not, id holds
    // R.id.pcm_view and the message ends with its resolved name, id/pcm_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
