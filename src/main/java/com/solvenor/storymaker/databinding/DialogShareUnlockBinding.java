/*
 * Gives typed, non-null access to the nine child views of the dialog_share_unlock layout and to
 * its FrameLayout root. Both inflate overloads end in bind, which can also take an existing root
 * directly. bind finds every required child by ID, stops at the first missing one, and only then
 * calls the private constructor, so each field is set once to a view from that same tree.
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

import com.solvenor.storymaker.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogShareUnlockBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the exact view passed to bind, cast to FrameLayout, so the layout's
   * top element must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout btnInviteNow;

  @NonNull
  public final FrameLayout btnSuccess;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgIllustration;

  @NonNull
  public final TextView tvBtnInviteLabel;

  @NonNull
  public final TextView tvLater;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvSuccess;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances come only from bind, after every argument has been found non-null.
   */
  private DialogShareUnlockBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout btnInviteNow, @NonNull FrameLayout btnSuccess,
      @NonNull ImageView imgClose, @NonNull ImageView imgIllustration,
      @NonNull TextView tvBtnInviteLabel, @NonNull TextView tvLater, @NonNull TextView tvMessage,
      @NonNull TextView tvSuccess, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnInviteNow = btnInviteNow;
    this.btnSuccess = btnSuccess;
    this.imgClose = imgClose;
    this.imgIllustration = imgIllustration;
    this.tvBtnInviteLabel = tvBtnInviteLabel;
    this.tvLater = tvLater;
    this.tvMessage = tvMessage;
    this.tvSuccess = tvSuccess;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false on purpose and attaches by hand below, letting parent supply layout params
    // during inflation; with attachToParent true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_share_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareUnlockBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before searching, so a break leaves id naming the view that
    // was missing; if btn_invite_now is found but btn_success is not, the message names
    // btn_success and the seven later lookups are skipped.
    missingId: {
      id = R.id.btn_invite_now;
      // findChildViewById searches below rootView, not rootView itself; a child with this ID but
      // another type throws ClassCastException here rather than reaching the null check.
      FrameLayout btnInviteNow = ViewBindings.findChildViewById(rootView, id);
      if (btnInviteNow == null) {
        break missingId;
      }

      id = R.id.btn_success;
      FrameLayout btnSuccess = ViewBindings.findChildViewById(rootView, id);
      if (btnSuccess == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_illustration;
      ImageView imgIllustration = ViewBindings.findChildViewById(rootView, id);
      if (imgIllustration == null) {
        break missingId;
      }

      id = R.id.tv_btn_invite_label;
      TextView tvBtnInviteLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnInviteLabel == null) {
        break missingId;
      }

      id = R.id.tv_later;
      TextView tvLater = ViewBindings.findChildViewById(rootView, id);
      if (tvLater == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_success;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogShareUnlockBinding((FrameLayout) rootView, btnInviteNow, btnSuccess,
          imgClose, imgIllustration, tvBtnInviteLabel, tvLater, tvMessage, tvSuccess, tvTitle);
    }
    // Reached only through a break; getResourceName turns the integer ID into its
    // package-qualified resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
