/*
 * Wraps the purchase screen's inflated layout and holds direct references to its subviews, so
 * callers do not repeat findViewById calls. Either inflate overload loads the layout resource and
 * hands its root to bind. bind looks up every child by ID, requires all but three of them, and
 * builds the instance through the private constructor. The only state is the final view references
 * fixed at construction, and none of them change afterward.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;

public final class ActivityPurchaseProBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, kept private and exposed only through getRoot(). bind casts
   * the passed view to FrameLayout, so the layout's top element must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnSubscribe;

  @NonNull
  public final ConstraintLayout clCongr;

  @NonNull
  public final ConstraintLayout clSub;

  @NonNull
  public final ImageView imgBanner;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final ImageView imgCongrats;

  @NonNull
  public final AppCompatImageView imgCrown1;

  @NonNull
  public final ImageView imgCrown2;

  @NonNull
  public final ConstraintLayout layoutBenefit;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Nullable because bind looks it up without checking the result. It is null whenever the
   * inflated hierarchy has no view with this ID, so read it only after a null check.
   */
  @Nullable
  public final ScrollView scroll;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvAppName2;

  @NonNull
  public final TextView tvCongraDes;

  @NonNull
  public final TextView tvCongrats;

  @NonNull
  public final TextView tvDes2;

  @NonNull
  public final TextView tvGuide;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvSub2;

  @NonNull
  public final TextView tvSub3;

  @NonNull
  public final TextView tvThen;

  @NonNull
  public final TextView tvUnlockAll;

  /**
   * Optional in bind, like scroll, and therefore null when the inflated layout lacks this
   * guideline.
   */
  @Nullable
  public final Guideline verticalGuideline;

  /**
   * Also optional, with the same null rule as verticalGuideline.
   */
  @Nullable
  public final Guideline verticalGuidelineCongra;

  /**
   * Required even though it is typed as a plain View: bind fails if no child carries this ID,
   * whatever widget class it is.
   */
  @NonNull
  public final View view;

  /**
   * Private, so bind is the only way to build an instance. It stores each reference as given
   * without checks and relies on bind to have verified the required ones.
   */
  private ActivityPurchaseProBinding(@NonNull FrameLayout rootView, @NonNull TextView btnSubscribe,
      @NonNull ConstraintLayout clCongr, @NonNull ConstraintLayout clSub,
      @NonNull ImageView imgBanner, @NonNull AppCompatImageView imgClose,
      @NonNull ImageView imgCongrats, @NonNull AppCompatImageView imgCrown1,
      @NonNull ImageView imgCrown2, @NonNull ConstraintLayout layoutBenefit,
      @NonNull ProgressBar progressBar, @Nullable ScrollView scroll, @NonNull TextView tvAppName,
      @NonNull TextView tvAppName2, @NonNull TextView tvCongraDes, @NonNull TextView tvCongrats,
      @NonNull TextView tvDes2, @NonNull TextView tvGuide, @NonNull TextView tvOk,
      @NonNull TextView tvPolicy, @NonNull TextView tvSub2, @NonNull TextView tvSub3,
      @NonNull TextView tvThen, @NonNull TextView tvUnlockAll, @Nullable Guideline verticalGuideline,
      @Nullable Guideline verticalGuidelineCongra, @NonNull View view) {
    this.rootView = rootView;
    this.btnSubscribe = btnSubscribe;
    this.clCongr = clCongr;
    this.clSub = clSub;
    this.imgBanner = imgBanner;
    this.imgClose = imgClose;
    this.imgCongrats = imgCongrats;
    this.imgCrown1 = imgCrown1;
    this.imgCrown2 = imgCrown2;
    this.layoutBenefit = layoutBenefit;
    this.progressBar = progressBar;
    this.scroll = scroll;
    this.tvAppName = tvAppName;
    this.tvAppName2 = tvAppName2;
    this.tvCongraDes = tvCongraDes;
    this.tvCongrats = tvCongrats;
    this.tvDes2 = tvDes2;
    this.tvGuide = tvGuide;
    this.tvOk = tvOk;
    this.tvPolicy = tvPolicy;
    this.tvSub2 = tvSub2;
    this.tvSub3 = tvSub3;
    this.tvThen = tvThen;
    this.tvUnlockAll = tvUnlockAll;
    this.verticalGuideline = verticalGuideline;
    this.verticalGuidelineCongra = verticalGuidelineCongra;
    this.view = view;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the stored root typed as FrameLayout, narrower than the View that the ViewBinding
    // interface declares.
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseProBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment, so this method decides whether to add the root. A
    // non-null parent still supplies LayoutParams to the inflated root.
    View root = inflater.inflate(R.layout.activity_purchase_pro, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so if a required view is missing the exception is thrown
    // with the root already added to parent.
    return bind(root);
  }

  /**
   * Works on any already-inflated view, not only ones from inflate. The first required lookup that
   * returns null ends the search, so views after it are never checked.
   */
  @NonNull
  public static ActivityPurchaseProBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing required view.
    int id;
    // Each step assigns id before its lookup, so when a break fires, id names exactly the view
    // that failed. For example, if only imgClose is absent, the four lookups before it succeed, id
    // holds R.id.imgClose, and the code after the block reports that name.
    missingId: {
      id = R.id.btnSubscribe;
      TextView btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.clCongr;
      ConstraintLayout clCongr = ViewBindings.findChildViewById(rootView, id);
      if (clCongr == null) {
        break missingId;
      }

      id = R.id.clSub;
      ConstraintLayout clSub = ViewBindings.findChildViewById(rootView, id);
      if (clSub == null) {
        break missingId;
      }

      id = R.id.imgBanner;
      ImageView imgBanner = ViewBindings.findChildViewById(rootView, id);
      if (imgBanner == null) {
        break missingId;
      }

      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgCongrats;
      ImageView imgCongrats = ViewBindings.findChildViewById(rootView, id);
      if (imgCongrats == null) {
        break missingId;
      }

      id = R.id.imgCrown1;
      AppCompatImageView imgCrown1 = ViewBindings.findChildViewById(rootView, id);
      if (imgCrown1 == null) {
        break missingId;
      }

      id = R.id.imgCrown2;
      ImageView imgCrown2 = ViewBindings.findChildViewById(rootView, id);
      if (imgCrown2 == null) {
        break missingId;
      }

      id = R.id.layout_benefit;
      ConstraintLayout layoutBenefit = ViewBindings.findChildViewById(rootView, id);
      if (layoutBenefit == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Optional lookup: no null check follows, so a missing scroll view is stored as null instead
      // of failing. Overwriting id here does no harm, because the next step assigns id again
      // before any break.
      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvAppName2;
      TextView tvAppName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName2 == null) {
        break missingId;
      }

      id = R.id.tvCongraDes;
      TextView tvCongraDes = ViewBindings.findChildViewById(rootView, id);
      if (tvCongraDes == null) {
        break missingId;
      }

      id = R.id.tvCongrats;
      TextView tvCongrats = ViewBindings.findChildViewById(rootView, id);
      if (tvCongrats == null) {
        break missingId;
      }

      id = R.id.tvDes2;
      TextView tvDes2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDes2 == null) {
        break missingId;
      }

      id = R.id.tv_guide;
      TextView tvGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide == null) {
        break missingId;
      }

      id = R.id.tvOk;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_policy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tv_sub_2;
      TextView tvSub2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSub2 == null) {
        break missingId;
      }

      id = R.id.tv_sub_3;
      TextView tvSub3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSub3 == null) {
        break missingId;
      }

      id = R.id.tvThen;
      TextView tvThen = ViewBindings.findChildViewById(rootView, id);
      if (tvThen == null) {
        break missingId;
      }

      id = R.id.tvUnlockAll;
      TextView tvUnlockAll = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockAll == null) {
        break missingId;
      }

      // Both guidelines are fetched the same optional way as scroll, and either may end up null.
      id = R.id.vertical_guideline;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);

      id = R.id.vertical_guideline_congra;
      Guideline verticalGuidelineCongra = ViewBindings.findChildViewById(rootView, id);

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout. It runs only after
      // every required view has been found.
      return new ActivityPurchaseProBinding((FrameLayout) rootView, btnSubscribe, clCongr, clSub,
          imgBanner, imgClose, imgCongrats, imgCrown1, imgCrown2, layoutBenefit, progressBar,
          scroll, tvAppName, tvAppName2, tvCongraDes, tvCongrats, tvDes2, tvGuide, tvOk, tvPolicy,
          tvSub2, tvSub3, tvThen, tvUnlockAll, verticalGuideline, verticalGuidelineCongra, view);
    }
    // Reached only through a break. getResourceName turns the numeric ID into the
    // package:type/entry form, such as a name ending in id/imgClose, and throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view by resource name at bind time, instead of letting a null field fail
    // later at some use site.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
