/*
 * Binds the textedit_view layout, whose root must be a ConstraintLayout, to eleven typed child
 * views, including TextStickView and TextPanel from the app's animatedstory packages. Both inflate
 * overloads end in bind, which also accepts an already inflated root. bind finds each child by ID
 * in a fixed order, throws on the first that is absent, and otherwise builds the instance through
 * the private constructor with every field set once.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.textedit.TextPanel;
import com.solvenor.storymaker.animatedstory.view.TextStickView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextEditViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancelBtn;

  @NonNull
  public final ImageView doneBtn;

  @NonNull
  public final AppCompatImageView dragHandle;

  /**
   * Typed as AppCompatTextView; the view with ID edit_text must be an AppCompatTextView or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView editText;

  @NonNull
  public final FrameLayout flTextBg;

  @NonNull
  public final ConstraintLayout layoutTextFormat;

  @NonNull
  public final ConstraintLayout navigation;

  @NonNull
  public final ConstraintLayout shadow;

  /**
   * Typed as TextStickView, so the text_animation view in the layout must be that class or a
   * subclass of it.
   */
  @NonNull
  public final TextStickView textAnimation;

  @NonNull
  public final FrameLayout textCanvas;

  @NonNull
  public final TextPanel textPanel;

  /**
   * Private, so instances come only from bind after all eleven children have been found non-null.
   */
  private TextEditViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cancelBtn,
      @NonNull ImageView doneBtn, @NonNull AppCompatImageView dragHandle,
      @NonNull AppCompatTextView editText, @NonNull FrameLayout flTextBg,
      @NonNull ConstraintLayout layoutTextFormat, @NonNull ConstraintLayout navigation,
      @NonNull ConstraintLayout shadow, @NonNull TextStickView textAnimation,
      @NonNull FrameLayout textCanvas, @NonNull TextPanel textPanel) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.doneBtn = doneBtn;
    this.dragHandle = dragHandle;
    this.editText = editText;
    this.flTextBg = flTextBg;
    this.layoutTextFormat = layoutTextFormat;
    this.navigation = navigation;
    this.shadow = shadow;
    this.textAnimation = textAnimation;
    this.textCanvas = textCanvas;
    this.textPanel = textPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextEditViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextEditViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the addView below does, and only when asked, which requires parent
    // to be non-null in that case.
    View root = inflater.inflate(R.layout.textedit_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextEditViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view; if cancel_btn
    // and done_btn are found but dragHandle is not, the message names dragHandle and the eight
    // later lookups are skipped.
    missingId: {
      id = R.id.cancel_btn;
      // findChildViewById searches below rootView, not the root itself; a view with this ID but an
      // incompatible class throws ClassCastException here rather than reaching the null check.
      ImageView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.done_btn;
      ImageView doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.dragHandle;
      AppCompatImageView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.edit_text;
      AppCompatTextView editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.fl_text_bg;
      FrameLayout flTextBg = ViewBindings.findChildViewById(rootView, id);
      if (flTextBg == null) {
        break missingId;
      }

      id = R.id.layout_text_format;
      ConstraintLayout layoutTextFormat = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextFormat == null) {
        break missingId;
      }

      id = R.id.navigation;
      ConstraintLayout navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.shadow;
      ConstraintLayout shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.text_animation;
      TextStickView textAnimation = ViewBindings.findChildViewById(rootView, id);
      if (textAnimation == null) {
        break missingId;
      }

      id = R.id.text_canvas;
      FrameLayout textCanvas = ViewBindings.findChildViewById(rootView, id);
      if (textCanvas == null) {
        break missingId;
      }

      id = R.id.text_panel;
      TextPanel textPanel = ViewBindings.findChildViewById(rootView, id);
      if (textPanel == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException, not the missing-view error.
      return new TextEditViewBinding((ConstraintLayout) rootView, cancelBtn, doneBtn, dragHandle,
          editText, flTextBg, layoutTextFormat, navigation, shadow, textAnimation, textCanvas,
          textPanel);
    }
    // Reached only by a break; the resource name, not the raw integer, goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
