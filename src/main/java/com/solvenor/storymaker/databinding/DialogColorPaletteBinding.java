/*
 * Holds typed references to the views of the color palette dialog: brightness, hue and saturation
 * bars, a done button, a RecyclerView for recent colors and the panel around them. A caller gets
 * an instance from one of the inflate methods, or from bind on a view tree that is already
 * inflated. bind looks up each required view once and throws if any is absent, so every public
 * field of a returned binding is non-null. The root FrameLayout also serves as mainView, so
 * getRoot() and mainView return the same object.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.view.ColorSeekBar;

public final class DialogColorPaletteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ColorSeekBar brightnessSeekBar;

  @NonNull
  public final ImageView doneButton;

  @NonNull
  public final AppCompatSeekBar hueSeekBar;

  @NonNull
  public final RecyclerView lruColorRecyclerView;

  @NonNull
  public final FrameLayout mainView;

  @NonNull
  public final LinearLayout panelContainer;

  @NonNull
  public final ColorSeekBar saturationSeekBar;

  /**
   * Private so that instances come only from bind, after it has checked that each view exists.
   */
  private DialogColorPaletteBinding(@NonNull FrameLayout rootView,
      @NonNull ColorSeekBar brightnessSeekBar, @NonNull ImageView doneButton,
      @NonNull AppCompatSeekBar hueSeekBar, @NonNull RecyclerView lruColorRecyclerView,
      @NonNull FrameLayout mainView, @NonNull LinearLayout panelContainer,
      @NonNull ColorSeekBar saturationSeekBar) {
    this.rootView = rootView;
    this.brightnessSeekBar = brightnessSeekBar;
    this.doneButton = doneButton;
    this.hueSeekBar = hueSeekBar;
    this.lruColorRecyclerView = lruColorRecyclerView;
    this.mainView = mainView;
    this.panelContainer = panelContainer;
    this.saturationSeekBar = saturationSeekBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogColorPaletteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes from the XML are dropped; the
    // three-argument form keeps them when a parent is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogColorPaletteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to build layout params, and attaching is done by hand below. If
    // attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_color_palette, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorPaletteBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step, so when the block is left early it still names
    // the view that was not found.
    int id;
    missingId: {
      id = R.id.brightnessSeekBar;
      ColorSeekBar brightnessSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (brightnessSeekBar == null) {
        break missingId;
      }

      id = R.id.doneButton;
      ImageView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.hueSeekBar;
      AppCompatSeekBar hueSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (hueSeekBar == null) {
        break missingId;
      }

      id = R.id.lruColorRecyclerView;
      RecyclerView lruColorRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (lruColorRecyclerView == null) {
        break missingId;
      }

      // mainView is the root itself rather than a lookup result, because findChildViewById
      // searches only below the root. The cast throws ClassCastException if the root is not a
      // FrameLayout.
      FrameLayout mainView = (FrameLayout) rootView;

      id = R.id.panel_container;
      LinearLayout panelContainer = ViewBindings.findChildViewById(rootView, id);
      if (panelContainer == null) {
        break missingId;
      }

      id = R.id.saturationSeekBar;
      ColorSeekBar saturationSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (saturationSeekBar == null) {
        break missingId;
      }

      return new DialogColorPaletteBinding((FrameLayout) rootView, brightnessSeekBar, doneButton,
          hueSeekBar, lruColorRecyclerView, mainView, panelContainer, saturationSeekBar);
    }
    // Reached only through a break. For example, if saturationSeekBar is missing, id is still
    // R.id.saturationSeekBar and the message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
