/*
 * Gives typed access to the six views of the dlg_text_input layout, whose root is a
 * ConstraintLayout. inflate builds the tree and hands its root to bind, which looks up each child
 * by ID and constructs an instance only after all lookups pass. One field, mainLayout, is the root
 * itself, so it and getRoot return the same object.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DlgTextInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout dialogContentContainer;

  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final LinearLayout keyboardActionButton;

  /**
   * Not a separate child: bind fills it by casting the root, so it is identical to rootView and
   * can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Reached only from bind, after every argument has been checked for null.
   */
  private DlgTextInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout dialogContentContainer, @NonNull AppCompatEditText editText,
      @NonNull LinearLayout keyboardActionButton, @NonNull ConstraintLayout mainLayout,
      @NonNull TextView tvCancel, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.dialogContentContainer = dialogContentContainer;
    this.editText = editText;
    this.keyboardActionButton = keyboardActionButton;
    this.mainLayout = mainLayout;
    this.tvCancel = tvCancel;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment happens in the step below, which
    // needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dlg_text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent ID, or ClassCastException when a view has
   * the wrong class.
   */
  @NonNull
  public static DlgTextInputBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.dialog_content_container;
      LinearLayout dialogContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContentContainer == null) {
        break missingId;
      }

      id = R.id.editText;
      AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.keyboard_action_button;
      LinearLayout keyboardActionButton = ViewBindings.findChildViewById(rootView, id);
      if (keyboardActionButton == null) {
        break missingId;
      }

      // No ID is set and no null check is made, because the root always exists. A root that is not
      // a ConstraintLayout throws ClassCastException here, after the first three lookups succeed
      // and before tvCancel is looked up.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      return new DlgTextInputBinding((ConstraintLayout) rootView, dialogContentContainer, editText,
          keyboardActionButton, mainLayout, tvCancel, tvSubmit);
    }
    // Reached only by a break, with id holding the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
