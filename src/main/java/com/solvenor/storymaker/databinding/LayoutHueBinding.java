/*
 * Binds the hue slider layout, with its back icon, inner ConstraintLayout, Material Slider and
 * value text view, to typed fields. inflate builds the tree and hands it to bind. bind looks each
 * view up below the root and throws with the resource name of the first one missing. The root
 * ConstraintLayout itself fills both getRoot() and the shadow field.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;
import com.solvenor.storymaker.R;

public final class LayoutHueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgHueBack;

  @NonNull
  public final ConstraintLayout layoutHue;

  @NonNull
  public final Slider seekbar;

  @NonNull
  public final ConstraintLayout shadow;

  @NonNull
  public final MaterialTextView tvSliderValue;

  private LayoutHueBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgHueBack, @NonNull ConstraintLayout layoutHue,
      @NonNull Slider seekbar, @NonNull ConstraintLayout shadow,
      @NonNull MaterialTextView tvSliderValue) {
    this.rootView = rootView;
    this.imgHueBack = imgHueBack;
    this.layoutHue = layoutHue;
    this.seekbar = seekbar;
    this.shadow = shadow;
    this.tvSliderValue = tvSliderValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHueBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes from the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation. With attachToParent true, a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.layout_hue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHueBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves the id of the view that failed.
    missingId: {
      id = R.id.imgHueBack;
      AppCompatImageView imgHueBack = ViewBindings.findChildViewById(rootView, id);
      if (imgHueBack == null) {
        break missingId;
      }

      id = R.id.layout_hue;
      ConstraintLayout layoutHue = ViewBindings.findChildViewById(rootView, id);
      if (layoutHue == null) {
        break missingId;
      }

      id = R.id.seekbar;
      Slider seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      // shadow is the root itself, not a lookup result, because findChildViewById searches only
      // below the root. The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout shadow = (ConstraintLayout) rootView;

      id = R.id.tvSliderValue;
      MaterialTextView tvSliderValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSliderValue == null) {
        break missingId;
      }

      return new LayoutHueBinding((ConstraintLayout) rootView, imgHueBack, layoutHue, seekbar,
          shadow, tvSliderValue);
    }
    // For example, if seekbar is missing, imgHueBack and layout_hue pass, id stays R.id.seekbar,
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
