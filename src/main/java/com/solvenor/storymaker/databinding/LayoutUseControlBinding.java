/*
 * Binds the layout_use_control layout to three required controls, btnAddSticker, btnAddText and
 * btnHue, all typed as plain View. inflate inflates the layout and forwards it to bind. bind
 * checks the ids in that order and throws with the resource name of the first missing one.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutUseControlBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final View btnAddSticker;

  @NonNull
  public final View btnAddText;

  @NonNull
  public final View btnHue;

  @NonNull
  public final View layoutControl;

  private LayoutUseControlBinding(@NonNull View rootView, @NonNull View btnAddSticker,
      @NonNull View btnAddText, @NonNull View btnHue, @NonNull View layoutControl) {
    this.root = rootView;
    this.btnAddSticker = btnAddSticker;
    this.btnAddText = btnAddText;
    this.btnHue = btnHue;
    this.layoutControl = layoutControl;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutUseControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUseControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params, then attaches by hand only when asked, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_use_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUseControlBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_add_sticker;
      View btnAddSticker = ViewBindings.findChildViewById(rootView, id);
      if (btnAddSticker == null) {
        break missingId;
      }

      id = R.id.btn_add_text;
      View btnAddText = ViewBindings.findChildViewById(rootView, id);
      if (btnAddText == null) {
        break missingId;
      }

      id = R.id.btn_hue;
      View btnHue = ViewBindings.findChildViewById(rootView, id);
      if (btnHue == null) {
        break missingId;
      }

      // layoutControl is the root view itself rather than a looked-up child, so root and
      // layoutControl are the same object. Because every child and the root are typed View, no
      // cast here can fail.
      return new LayoutUseControlBinding((View) rootView, btnAddSticker, btnAddText, btnHue,
          rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
