/*
 * Gives typed access to the dlg_rate layout, whose root must be a ConstraintLayout. The inflate
 * overloads inflate it and hand the root to bind, which looks up seven child views by ID, casts
 * each to its field type, and throws a NullPointerException naming the first one it cannot find.
 * Unlike the template edit binding, no view here is optional, so every field is non-null once an
 * instance exists.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DlgRateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LottieAnimationView aniRate;

  @NonNull
  public final Button btnDislike;

  @NonNull
  public final Button btnRate;

  @NonNull
  public final ImageView imgAppIcon;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final TextView tvLater;

  @NonNull
  public final TextView tvLikeQuestion;

  /**
   * Private, so the only caller is bind, after all seven lookups have succeeded.
   */
  private DlgRateBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView aniRate, @NonNull Button btnDislike, @NonNull Button btnRate,
      @NonNull ImageView imgAppIcon, @NonNull ImageView imgClose, @NonNull TextView tvLater,
      @NonNull TextView tvLikeQuestion) {
    this.root = rootView;
    this.aniRate = aniRate;
    this.btnDislike = btnDislike;
    this.btnRate = btnRate;
    this.imgAppIcon = imgAppIcon;
    this.imgClose = imgClose;
    this.tvLater = tvLater;
    this.tvLikeQuestion = tvLikeQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DlgRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout parameters. Attaching is left to addView, so bind
    // receives the dialog's root and not the parent. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dlg_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order, so when several views are missing the message names the
   * earliest. For example, a layout lacking both aniRate and btnDislike reports aniRate.
   */
  @NonNull
  public static DlgRateBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.aniRate;
      LottieAnimationView aniRate = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (aniRate == null) {
        break missingId;
      }

      id = R.id.btnDislike;
      Button btnDislike = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDislike == null) {
        break missingId;
      }

      id = R.id.btnRate;
      Button btnRate = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnRate == null) {
        break missingId;
      }

      id = R.id.imgAppIcon;
      ImageView imgAppIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgAppIcon == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.tvLater;
      TextView tvLater = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLater == null) {
        break missingId;
      }

      id = R.id.tvLikeQuestion;
      TextView tvLikeQuestion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLikeQuestion == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout fails
      // here with ClassCastException, after every lookup has passed.
      return new DlgRateBinding((ConstraintLayout) rootView, aniRate, btnDislike, btnRate,
          imgAppIcon, imgClose, tvLater, tvLikeQuestion);
    }
    // id still holds the ID whose lookup failed, and it is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
