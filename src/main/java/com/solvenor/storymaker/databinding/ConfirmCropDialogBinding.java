/*
 * Gives typed access to the three views of the crop confirmation dialog. Both inflate methods end
 * in bind, which finds every view before it checks any of them. Either the binding is fully filled
 * or the call throws.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;

/** Binding for R.layout.confirm_crop_dialog: the cropped sticker with confirm and cancel. */
public final class ConfirmCropDialogBinding implements ViewBinding {
  /**
   * The root is kept as a plain View and is never cast, so this binding works whatever type the
   * layout's root element has.
   */
  @NonNull
  private final View root;

  @NonNull
  public final ImageView croppedImageView;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView cancelButton;

  private ConfirmCropDialogBinding(@NonNull View root, @NonNull ImageView croppedImageView,
      @NonNull TextView confirmButton, @NonNull TextView cancelButton) {
    this.root = root;
    this.croppedImageView = croppedImageView;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ConfirmCropDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmCropDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and then attached by addView only when asked. It is never
    // attached twice, and the parent's layout params still apply.
    View root = inflater.inflate(R.layout.confirm_crop_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmCropDialogBinding bind(@NonNull View rootView) {
    // All three lookups run first and are then tested in one combined check. A failure therefore
    // reports the layout name, not which id was absent.
    ImageView croppedImageView = ViewBindings.findChildViewById(rootView, R.id.croppedImageView);
    TextView confirmButton = ViewBindings.findChildViewById(rootView, R.id.confirmButton);
    TextView cancelButton = ViewBindings.findChildViewById(rootView, R.id.cancelButton);
    if (croppedImageView == null || confirmButton == null || cancelButton == null) {
      throw new NullPointerException("Missing required view in confirm_crop_dialog");
    }
    // Reaching this line means every field is non-null, which matches the @NonNull fields.
    return new ConfirmCropDialogBinding(rootView, croppedImageView, confirmButton, cancelButton);
  }
}
