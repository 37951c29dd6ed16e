/*
 * Binds the sticker list layout: inflate creates the ConstraintLayout root and bind finds two
 * child views by id, then exposes the root a second time as shadow. Only the two children are
 * checked; a missing one makes bind throw a NullPointerException that names its id.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.wiget.pickfirebasesticker.PickFirebaseStickerView;

public final class LayoutListStickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found among the root's descendants, so it is never the root itself even though its id echoes
   * the layout name.
   */
  @NonNull
  public final ConstraintLayout layoutListSticker;

  @NonNull
  public final PickFirebaseStickerView pickFirebaseStickerView;

  /**
   * Same object as rootView and getRoot(); no separate view is looked up for it.
   */
  @NonNull
  public final ConstraintLayout shadow;

  private LayoutListStickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutListSticker,
      @NonNull PickFirebaseStickerView pickFirebaseStickerView,
      @NonNull ConstraintLayout shadow) {
    this.rootView = rootView;
    this.layoutListSticker = layoutListSticker;
    this.pickFirebaseStickerView = pickFirebaseStickerView;
    this.shadow = shadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done by addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_list_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListStickerBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.layout_list_sticker;
      ConstraintLayout layoutListSticker = ViewBindings.findChildViewById(rootView, id);
      if (layoutListSticker == null) {
        break missingId;
      }

      id = R.id.pickFirebaseStickerView;
      PickFirebaseStickerView pickFirebaseStickerView = ViewBindings.findChildViewById(rootView, id);
      if (pickFirebaseStickerView == null) {
        break missingId;
      }

      // The root is taken directly because findChildViewById searches only below the root, so
      // looking up the root's own id would return null and always fail.
      ConstraintLayout shadow = (ConstraintLayout) rootView;

      return new LayoutListStickerBinding((ConstraintLayout) rootView, layoutListSticker,
          pickFirebaseStickerView, shadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
