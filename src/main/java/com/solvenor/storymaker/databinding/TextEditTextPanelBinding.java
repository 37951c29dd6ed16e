/*
 * Binds the text editing panel: inflate creates the ConstraintLayout root and bind finds seven
 * child views by id, five image views for animation, background, color, font and style, a frame
 * for panel content and a linear layout for format controls. Lookups run in that order and stop at
 * the first failure, which becomes a NullPointerException naming the missing id, so a built
 * binding holds all seven views plus the root.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;

public final class TextEditTextPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields are public final and set once in the constructor, so callers read views straight off
   * the binding.
   */
  @NonNull
  public final AppCompatImageView itemTextAnimation;

  @NonNull
  public final AppCompatImageView itemTextBackground;

  @NonNull
  public final AppCompatImageView itemTextColor;

  @NonNull
  public final AppCompatImageView itemTextFont;

  @NonNull
  public final AppCompatImageView itemTextStyle;

  /**
   * Only held here; this class puts nothing inside it.
   */
  @NonNull
  public final FrameLayout panelContainer;

  @NonNull
  public final LinearLayout textFormatControl;

  private TextEditTextPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView itemTextAnimation,
      @NonNull AppCompatImageView itemTextBackground, @NonNull AppCompatImageView itemTextColor,
      @NonNull AppCompatImageView itemTextFont, @NonNull AppCompatImageView itemTextStyle,
      @NonNull FrameLayout panelContainer, @NonNull LinearLayout textFormatControl) {
    this.rootView = rootView;
    this.itemTextAnimation = itemTextAnimation;
    this.itemTextBackground = itemTextBackground;
    this.itemTextColor = itemTextColor;
    this.itemTextFont = itemTextFont;
    this.itemTextStyle = itemTextStyle;
    this.panelContainer = panelContainer;
    this.textFormatControl = textFormatControl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextEditTextPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextEditTextPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true the root is added below,
    // which requires a non-null parent, otherwise the caller must attach it.
    View root = inflater.inflate(R.layout.textedit_text_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextEditTextPanelBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out with its id.
    int id;
    // Every lookup uses findChildViewById, which skips the root itself, so each of the seven ids
    // must belong to a view under the root.
    missingId: {
      id = R.id.item_text_animation;
      AppCompatImageView itemTextAnimation = ViewBindings.findChildViewById(rootView, id);
      if (itemTextAnimation == null) {
        break missingId;
      }

      id = R.id.item_text_background;
      AppCompatImageView itemTextBackground = ViewBindings.findChildViewById(rootView, id);
      if (itemTextBackground == null) {
        break missingId;
      }

      id = R.id.item_text_color;
      AppCompatImageView itemTextColor = ViewBindings.findChildViewById(rootView, id);
      if (itemTextColor == null) {
        break missingId;
      }

      id = R.id.item_text_font;
      AppCompatImageView itemTextFont = ViewBindings.findChildViewById(rootView, id);
      if (itemTextFont == null) {
        break missingId;
      }

      id = R.id.item_text_style;
      AppCompatImageView itemTextStyle = ViewBindings.findChildViewById(rootView, id);
      if (itemTextStyle == null) {
        break missingId;
      }

      id = R.id.panel_container;
      FrameLayout panelContainer = ViewBindings.findChildViewById(rootView, id);
      if (panelContainer == null) {
        break missingId;
      }

      id = R.id.text_format_control;
      LinearLayout textFormatControl = ViewBindings.findChildViewById(rootView, id);
      if (textFormatControl == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException
      // instead of the missing-view error.
      return new TextEditTextPanelBinding((ConstraintLayout) rootView, itemTextAnimation,
          itemTextBackground, itemTextColor, itemTextFont, itemTextStyle, panelContainer,
          textFormatControl);
    }
    // getResourceName turns the numeric id into a readable name; for example, if all five image
    // views are found but panel_container is not, the message ends with id/panel_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
