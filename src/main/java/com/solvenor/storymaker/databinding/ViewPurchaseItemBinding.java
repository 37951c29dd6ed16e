/*
 * Binds the view_purchase_item layout, whose ConstraintLayout root also serves as clContainer, to
 * a discount LinearLayout and a radio button label. inflate forwards to bind, which checks
 * llDiscount and then rbLabel by id and throws on the first one missing.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewPurchaseItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final LinearLayout llDiscount;

  @NonNull
  public final AppCompatRadioButton rbLabel;

  private ViewPurchaseItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull LinearLayout llDiscount,
      @NonNull AppCompatRadioButton rbLabel) {
    this.root = rootView;
    this.clContainer = clContainer;
    this.llDiscount = llDiscount;
    this.rbLabel = rbLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewPurchaseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPurchaseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent for layout params only, and attaches by hand when asked, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_purchase_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPurchaseItemBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      // The cast runs before any id is assigned, so a wrong root type throws ClassCastException
      // here, not the missing-view error. The break path is reachable only after id is set below.
      ConstraintLayout cl_container = (ConstraintLayout) rootView;

      id = R.id.llDiscount;
      LinearLayout llDiscount = ViewBindings.findChildViewById(rootView, id);
      if (llDiscount == null) {
        break missingId;
      }

      id = R.id.rbLabel;
      AppCompatRadioButton rbLabel = ViewBindings.findChildViewById(rootView, id);
      if (rbLabel == null) {
        break missingId;
      }

      // root and clContainer receive the same object, so changing one changes what the other
      // shows.
      return new ViewPurchaseItemBinding((ConstraintLayout) rootView, cl_container, llDiscount,
          rbLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
