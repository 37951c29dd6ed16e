/*
 * Binds one plan choice row: inflate creates the LinearLayout root and bind finds the check image
 * and two price texts by id, exposing the root a second time as container. A missing child stops
 * bind with a NullPointerException naming that id.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;

public final class LayoutPlanChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCheck;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView saleOff;

  /**
   * The first and third arguments both receive the root in bind, so getRoot() and container return
   * the same LinearLayout.
   */
  private LayoutPlanChoiceBinding(@NonNull LinearLayout rootView_, @NonNull ImageView imgCheck,
      @NonNull LinearLayout rootView, @NonNull TextView tvPrice, @NonNull TextView tvSaleOff) {
    this.rootView = rootView_;
    this.imgCheck = imgCheck;
    this.container = rootView;
    this.price = tvPrice;
    this.saleOff = tvSaleOff;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlanChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlanChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; addView below attaches when asked, and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_plan_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlanChoiceBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.imgCheck;
      ImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck == null) {
        break missingId;
      }

      // The root is used directly rather than searched for, since findChildViewById looks only at
      // views below the root; this step cannot fail and leaves id unchanged.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tvPrice;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.tvSaleOff;
      TextView saleOff = ViewBindings.findChildViewById(rootView, id);
      if (saleOff == null) {
        break missingId;
      }

      return new LayoutPlanChoiceBinding((LinearLayout) rootView, imgCheck, container, price,
          saleOff);
    }
    // For example, imgCheck and tvPrice found but tvSaleOff missing leaves id at R.id.tvSaleOff,
    // so the message names tvSaleOff.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
