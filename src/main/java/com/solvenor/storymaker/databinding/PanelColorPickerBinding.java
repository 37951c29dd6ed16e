/*
 * Binds the color picker panel layout to typed references for its cancel and done buttons, color
 * list and hint text. inflate loads the layout without attaching it, optionally adds it to the
 * given parent, then calls bind. bind resolves the four children in order and returns a binding
 * only when every one is found; otherwise it throws, naming the first missing id.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PanelColorPickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView cancelButton;

  @NonNull
  public final AppCompatImageView doneButton;

  @NonNull
  public final RecyclerView colorList;

  @NonNull
  public final TextView pickerHint;

  private PanelColorPickerBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView btCancel, @NonNull AppCompatImageView btDone,
      @NonNull RecyclerView colorList, @NonNull TextView pickerHint) {
    this.rootView = rootView;
    this.cancelButton = btCancel;
    this.doneButton = btDone;
    this.colorList = colorList;
    this.pickerHint = pickerHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps the returned root the panel itself, whether
    // or not it is attached.
    View root = inflater.inflate(R.layout.panel_color_picker_view, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelColorPickerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // id is overwritten before every lookup, so when a lookup returns null it still holds that
    // view's id.
    missingId: {
      id = R.id.bt_cancel;
      AppCompatImageView btCancel = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_done;
      AppCompatImageView btDone = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btDone == null) {
        break missingId;
      }

      id = R.id.color_list;
      RecyclerView colorList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (colorList == null) {
        break missingId;
      }

      id = R.id.picker_hint;
      TextView pickerHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pickerHint == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new PanelColorPickerBinding((FrameLayout) rootView, btCancel, btDone, colorList,
          pickerHint);
    }
    // The kept id is turned into its full resource name so the exception says which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
