/*
 * Binds the layout_purchase_benefit layout, whose ConstraintLayout root doubles as the clCompare
 * field, to twenty-three typed fields: three groups of five numbered image views, five numbered
 * text views, and tvFree and tvPro. The inflate overloads pass their new root to bind. bind takes
 * clCompare from the root itself, then looks up the twenty-two child IDs in a fixed order and
 * throws on the first absent one, so a built binding always has every field set.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvenor.storymaker.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PurchaseBenefitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, because bind takes it from the root rather than from a
   * child lookup.
   */
  @NonNull
  public final ConstraintLayout clCompare;

  /**
   * imgFree1 to imgFree5, imgIcon1 to imgIcon5 and imgPro1 to imgPro5 are each filled from the
   * R.id entry of the same name.
   */
  @NonNull
  public final AppCompatImageView imgFree1;

  @NonNull
  public final AppCompatImageView imgFree2;

  @NonNull
  public final AppCompatImageView imgFree3;

  @NonNull
  public final AppCompatImageView imgFree4;

  @NonNull
  public final AppCompatImageView imgFree5;

  @NonNull
  public final AppCompatImageView imgIcon1;

  @NonNull
  public final AppCompatImageView imgIcon2;

  @NonNull
  public final AppCompatImageView imgIcon3;

  @NonNull
  public final AppCompatImageView imgIcon4;

  @NonNull
  public final AppCompatImageView imgIcon5;

  @NonNull
  public final AppCompatImageView imgPro1;

  @NonNull
  public final AppCompatImageView imgPro2;

  @NonNull
  public final AppCompatImageView imgPro3;

  @NonNull
  public final AppCompatImageView imgPro4;

  @NonNull
  public final AppCompatImageView imgPro5;

  /**
   * tv1 to tv5, tvFree and tvPro are TextViews found the same way, after all fifteen image views.
   */
  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tvFree;

  @NonNull
  public final TextView tvPro;

  /**
   * Private, so instances come only from bind; the twenty-four arguments include the root twice,
   * as rootView and clCompare.
   */
  private PurchaseBenefitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCompare, @NonNull AppCompatImageView imgFree1,
      @NonNull AppCompatImageView imgFree2, @NonNull AppCompatImageView imgFree3,
      @NonNull AppCompatImageView imgFree4, @NonNull AppCompatImageView imgFree5,
      @NonNull AppCompatImageView imgIcon1, @NonNull AppCompatImageView imgIcon2,
      @NonNull AppCompatImageView imgIcon3, @NonNull AppCompatImageView imgIcon4,
      @NonNull AppCompatImageView imgIcon5, @NonNull AppCompatImageView imgPro1,
      @NonNull AppCompatImageView imgPro2, @NonNull AppCompatImageView imgPro3,
      @NonNull AppCompatImageView imgPro4, @NonNull AppCompatImageView imgPro5, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tv5,
      @NonNull TextView tvFree, @NonNull TextView tvPro) {
    this.rootView = rootView;
    this.clCompare = clCompare;
    this.imgFree1 = imgFree1;
    this.imgFree2 = imgFree2;
    this.imgFree3 = imgFree3;
    this.imgFree4 = imgFree4;
    this.imgFree5 = imgFree5;
    this.imgIcon1 = imgIcon1;
    this.imgIcon2 = imgIcon2;
    this.imgIcon3 = imgIcon3;
    this.imgIcon4 = imgIcon4;
    this.imgIcon5 = imgIcon5;
    this.imgPro1 = imgPro1;
    this.imgPro2 = imgPro2;
    this.imgPro3 = imgPro3;
    this.imgPro4 = imgPro4;
    this.imgPro5 = imgPro5;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tvFree = tvFree;
    this.tvPro = tvPro;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseBenefitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseBenefitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView afterwards lets parent supply layout params without
    // attaching during inflation; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_purchase_benefit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseBenefitBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching so that, after a break, id names the missing view; for
    // instance, if imgFree1 to imgFree3 are found and imgFree4 is not, the message reports
    // imgFree4 and the eighteen lookups after it never run.
    missingId: {
      // No lookup here, so clCompare can never cause the missing-view error; a root that is not a
      // ConstraintLayout throws ClassCastException before any child is searched.
      ConstraintLayout clCompare = (ConstraintLayout) rootView;

      id = R.id.imgFree1;
      // findChildViewById searches below rootView; a view with this ID but a different class
      // throws ClassCastException at this assignment, not at the null check.
      AppCompatImageView imgFree1 = ViewBindings.findChildViewById(rootView, id);
      if (imgFree1 == null) {
        break missingId;
      }

      id = R.id.imgFree2;
      AppCompatImageView imgFree2 = ViewBindings.findChildViewById(rootView, id);
      if (imgFree2 == null) {
        break missingId;
      }

      id = R.id.imgFree3;
      AppCompatImageView imgFree3 = ViewBindings.findChildViewById(rootView, id);
      if (imgFree3 == null) {
        break missingId;
      }

      id = R.id.imgFree4;
      AppCompatImageView imgFree4 = ViewBindings.findChildViewById(rootView, id);
      if (imgFree4 == null) {
        break missingId;
      }

      id = R.id.imgFree5;
      AppCompatImageView imgFree5 = ViewBindings.findChildViewById(rootView, id);
      if (imgFree5 == null) {
        break missingId;
      }

      id = R.id.imgIcon1;
      AppCompatImageView imgIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon1 == null) {
        break missingId;
      }

      id = R.id.imgIcon2;
      AppCompatImageView imgIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon2 == null) {
        break missingId;
      }

      id = R.id.imgIcon3;
      AppCompatImageView imgIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon3 == null) {
        break missingId;
      }

      id = R.id.imgIcon4;
      AppCompatImageView imgIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon4 == null) {
        break missingId;
      }

      id = R.id.imgIcon5;
      AppCompatImageView imgIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon5 == null) {
        break missingId;
      }

      id = R.id.imgPro1;
      AppCompatImageView imgPro1 = ViewBindings.findChildViewById(rootView, id);
      if (imgPro1 == null) {
        break missingId;
      }

      id = R.id.imgPro2;
      AppCompatImageView imgPro2 = ViewBindings.findChildViewById(rootView, id);
      if (imgPro2 == null) {
        break missingId;
      }

      id = R.id.imgPro3;
      AppCompatImageView imgPro3 = ViewBindings.findChildViewById(rootView, id);
      if (imgPro3 == null) {
        break missingId;
      }

      id = R.id.imgPro4;
      AppCompatImageView imgPro4 = ViewBindings.findChildViewById(rootView, id);
      if (imgPro4 == null) {
        break missingId;
      }

      id = R.id.imgPro5;
      AppCompatImageView imgPro5 = ViewBindings.findChildViewById(rootView, id);
      if (imgPro5 == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv5;
      TextView tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tvFree;
      TextView tvFree = ViewBindings.findChildViewById(rootView, id);
      if (tvFree == null) {
        break missingId;
      }

      // tvPro is the last lookup; once it is found, all twenty-two children exist and the
      // constructor call below runs.
      id = R.id.tvPro;
      TextView tvPro = ViewBindings.findChildViewById(rootView, id);
      if (tvPro == null) {
        break missingId;
      }

      // Casts the root a second time, so rootView and clCompare are passed the same reference.
      return new PurchaseBenefitBinding((ConstraintLayout) rootView, clCompare, imgFree1, imgFree2,
          imgFree3, imgFree4, imgFree5, imgIcon1, imgIcon2, imgIcon3, imgIcon4, imgIcon5, imgPro1,
          imgPro2, imgPro3, imgPro4, imgPro5, tv1, tv2, tv3, tv4, tv5, tvFree, tvPro);
    }
    // Runs only after a break; getResourceName turns the stored integer ID into its
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
