/*
 * Holds typed references to the five required children of the dialog_watch_ad layout, whose root
 * is a ConstraintLayout. inflate builds the view tree and passes its root to bind, which resolves
 * the children by id in declaration order and throws, naming the first one missing. The private
 * constructor then stores every reference in a final field.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;

public final class DialogWatchAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonSaveFree;

  @NonNull
  public final LinearLayout buttonSavePro;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView subtitleTextview;

  @NonNull
  public final TextView titleTextview;

  private DialogWatchAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonSaveFree, @NonNull LinearLayout buttonSavePro,
      @NonNull ImageButton closeButton, @NonNull TextView subtitleTextview,
      @NonNull TextView titleTextview) {
    this.rootView = rootView;
    this.buttonSaveFree = buttonSaveFree;
    this.buttonSavePro = buttonSavePro;
    this.closeButton = closeButton;
    this.subtitleTextview = subtitleTextview;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWatchAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that neither gives the inflated root a parent nor attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWatchAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; it must be non-null when attachToParent is true,
    // because the view is then added to it explicitly.
    View root = inflater.inflate(R.layout.dialog_watch_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWatchAdBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its id then names it in the exception.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are absent the exception reports
      // button_save_free before any later one.
      id = R.id.button_save_free;
      LinearLayout buttonSaveFree = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveFree == null) {
        break missingId;
      }

      id = R.id.button_save_pro;
      LinearLayout buttonSavePro = ViewBindings.findChildViewById(rootView, id);
      if (buttonSavePro == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.subtitle_textview;
      TextView subtitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextview == null) {
        break missingId;
      }

      id = R.id.title_textview;
      TextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      // The root is cast unchecked, so a root that is not a ConstraintLayout throws
      // ClassCastException here, after all children were found.
      return new DialogWatchAdBinding((ConstraintLayout) rootView, buttonSaveFree, buttonSavePro,
          closeButton, subtitleTextview, titleTextview);
    }
    // id still holds the value assigned just before the failed lookup, for example
    // R.id.close_button when both save buttons exist but the close button does not;
    // getResourceName turns it into a readable package:id/close_button name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
