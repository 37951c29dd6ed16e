/*
 * Turns the activity_animated_edit layout into typed view references. inflate builds the view tree
 * and passes its root to bind. bind looks up each view by id, stops at the first required view
 * that is absent, and otherwise passes every reference to the private constructor. Five views
 * (btnMusicName, controllerContainer, dimOverlay, fragmentWatermark, tvMusicName) are optional and
 * may be null. The control panel is exposed as a nested LayoutUseControlAnimatedBinding rather
 * than a bare view, and getRoot returns the same RelativeLayout that flMain holds.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.view.AnimationViewPager;
import com.solvenor.storymaker.animatedstory.view.PreviewProgressBar;
import com.solvenor.storymaker.animatedstory.view.StickerLayer;
import com.solvenor.storymaker.wiget.avi.AVLoadingIndicatorView;

/**
 * Holds one final reference per view, set once in the constructor; callers read the public fields
 * directly after bind or inflate returns.
 */
public final class ActivityAnimatedEditBinding implements ViewBinding {
  /**
   * Top-level view of the layout; bind casts it to RelativeLayout, so a root of any other type
   * fails with ClassCastException before an instance exists.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView aniHeart;

  @NonNull
  public final ConstraintLayout appBarLayout;

  @NonNull
  public final AVLoadingIndicatorView avi;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final AppCompatImageView btnFavorite;

  @NonNull
  public final AppCompatImageView btnLast;

  /**
   * May be null because bind stores the lookup result without checking it, so callers must test it
   * before use; controllerContainer, dimOverlay, fragmentWatermark and tvMusicName follow the same
   * rule.
   */
  @Nullable
  public final LinearLayout btnMusicName;

  @NonNull
  public final AppCompatImageView btnNext;

  @NonNull
  public final AppCompatImageView btnPreview;

  @NonNull
  public final AppCompatImageView btnPreviewCancel;

  @NonNull
  public final AppCompatImageView btnRedo;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final AppCompatImageView btnUndo;

  @NonNull
  public final RelativeLayout container;

  @Nullable
  public final FrameLayout controllerContainer;

  @Nullable
  public final View dimOverlay;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout flBottom;

  /**
   * Same object as rootView, because bind assigns the root itself here instead of searching for an
   * id.
   */
  @NonNull
  public final RelativeLayout flMain;

  @NonNull
  public final FrameLayout flPreview;

  @NonNull
  public final FrameLayout flTop;

  @Nullable
  public final FragmentContainerView fragmentWatermark;

  @NonNull
  public final Group groupUndoRedo;

  @NonNull
  public final ImageView ivRotationPlaceholder;

  /**
   * Nested binding built by LayoutUseControlAnimatedBinding.bind from the view with id
   * layout_control, so that layout's children are reached through this object and not through
   * fields of this class.
   */
  @NonNull
  public final LayoutUseControlAnimatedBinding layoutControl;

  @NonNull
  public final View lnAds;

  @NonNull
  public final FrameLayout mockFrame;

  @NonNull
  public final AppCompatImageView moveView;

  @NonNull
  public final RelativeLayout previewGroup;

  @NonNull
  public final View previewMask;

  @NonNull
  public final PreviewProgressBar previewProgressbar;

  @NonNull
  public final RelativeLayout rlEdit;

  @NonNull
  public final View shareview;

  @NonNull
  public final StickerLayer stickerLayer;

  @NonNull
  public final View touchMaskView;

  @Nullable
  public final AppCompatTextView tvMusicName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final AnimationViewPager viewPager;

  @NonNull
  public final LinearLayout viewPagerLine;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument not
   * marked Nullable; the constructor itself stores the references without any checks.
   */
  private ActivityAnimatedEditBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView aniHeart, @NonNull ConstraintLayout appBarLayout,
      @NonNull AVLoadingIndicatorView avi, @NonNull AppCompatImageView btnBack,
      @NonNull AppCompatImageView btnFavorite, @NonNull AppCompatImageView btnLast,
      @Nullable LinearLayout btnMusicName, @NonNull AppCompatImageView btnNext,
      @NonNull AppCompatImageView btnPreview, @NonNull AppCompatImageView btnPreviewCancel,
      @NonNull AppCompatImageView btnRedo, @NonNull TextView btnSave,
      @NonNull AppCompatImageView btnUndo, @NonNull RelativeLayout container,
      @Nullable FrameLayout controllerContainer, @Nullable View dimOverlay, @NonNull View divider,
      @NonNull FrameLayout flBottom, @NonNull RelativeLayout flMain,
      @NonNull FrameLayout flPreview, @NonNull FrameLayout flTop,
      @Nullable FragmentContainerView fragmentWatermark, @NonNull Group groupUndoRedo,
      @NonNull ImageView ivRotationPlaceholder, @NonNull LayoutUseControlAnimatedBinding layoutControl,
      @NonNull View lnAds, @NonNull FrameLayout mockFrame, @NonNull AppCompatImageView moveView,
      @NonNull RelativeLayout previewGroup, @NonNull View previewMask,
      @NonNull PreviewProgressBar previewProgressbar, @NonNull RelativeLayout rlEdit,
      @NonNull View shareview, @NonNull StickerLayer stickerLayer, @NonNull View touchMaskView,
      @Nullable AppCompatTextView tvMusicName, @NonNull TextView tvTitle,
      @NonNull AnimationViewPager viewPager, @NonNull LinearLayout viewPagerLine) {
    this.rootView = rootView;
    this.aniHeart = aniHeart;
    this.appBarLayout = appBarLayout;
    this.avi = avi;
    this.btnBack = btnBack;
    this.btnFavorite = btnFavorite;
    this.btnLast = btnLast;
    this.btnMusicName = btnMusicName;
    this.btnNext = btnNext;
    this.btnPreview = btnPreview;
    this.btnPreviewCancel = btnPreviewCancel;
    this.btnRedo = btnRedo;
    this.btnSave = btnSave;
    this.btnUndo = btnUndo;
    this.container = container;
    this.controllerContainer = controllerContainer;
    this.dimOverlay = dimOverlay;
    this.divider = divider;
    this.flBottom = flBottom;
    this.flMain = flMain;
    this.flPreview = flPreview;
    this.flTop = flTop;
    this.fragmentWatermark = fragmentWatermark;
    this.groupUndoRedo = groupUndoRedo;
    this.ivRotationPlaceholder = ivRotationPlaceholder;
    this.layoutControl = layoutControl;
    this.lnAds = lnAds;
    this.mockFrame = mockFrame;
    this.moveView = moveView;
    this.previewGroup = previewGroup;
    this.previewMask = previewMask;
    this.previewProgressbar = previewProgressbar;
    this.rlEdit = rlEdit;
    this.shareview = shareview;
    this.stickerLayer = stickerLayer;
    this.touchMaskView = touchMaskView;
    this.tvMusicName = tvMusicName;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
    this.viewPagerLine = viewPagerLine;
  }

  /**
   * Returns the top-level RelativeLayout, which is the view to hand to setContentView or to add to
   * a parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater ignores the root's layout_ attributes and the
   * result is attached nowhere.
   */
  @NonNull
  public static ActivityAnimatedEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnimatedEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root in a separate step; passing parent still lets
    // LayoutInflater build the root's layout params for that parent type. When attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_animated_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view is reported only after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAnimatedEditBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out and is reported by its resource name below.
    int id;
    // id is reassigned before every lookup, optional ones included, so when a required check
    // breaks out, id holds the id that just failed. For example, if btn_back is absent, id equals
    // R.id.btn_back, and btn_favorite and every later view are never searched.
    missingId: {
      id = R.id.aniHeart;
      LottieAnimationView aniHeart = ViewBindings.findChildViewById(rootView, id);
      if (aniHeart == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      ConstraintLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.avi;
      AVLoadingIndicatorView avi = ViewBindings.findChildViewById(rootView, id);
      if (avi == null) {
        break missingId;
      }

      id = R.id.btn_back;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_favorite;
      AppCompatImageView btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btn_last;
      AppCompatImageView btnLast = ViewBindings.findChildViewById(rootView, id);
      if (btnLast == null) {
        break missingId;
      }

      // Optional view with no null check, so a layout without btn_music_name still binds and the
      // field stays null.
      id = R.id.btn_music_name;
      LinearLayout btnMusicName = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_next;
      AppCompatImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_preview;
      AppCompatImageView btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.btn_preview_cancel;
      AppCompatImageView btnPreviewCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviewCancel == null) {
        break missingId;
      }

      id = R.id.btn_redo;
      AppCompatImageView btnRedo = ViewBindings.findChildViewById(rootView, id);
      if (btnRedo == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_undo;
      AppCompatImageView btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // controllerContainer and dim_overlay are optional like btn_music_name; the next lookup
      // overwrites their ids, so neither can be the id named in the error.
      id = R.id.controllerContainer;
      FrameLayout controllerContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.dim_overlay;
      View dimOverlay = ViewBindings.findChildViewById(rootView, id);

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fl_bottom;
      FrameLayout flBottom = ViewBindings.findChildViewById(rootView, id);
      if (flBottom == null) {
        break missingId;
      }

      // The cast throws ClassCastException, not the missing-view error, when the layout root is
      // not a RelativeLayout.
      RelativeLayout flMain = (RelativeLayout) rootView;

      id = R.id.fl_preview;
      FrameLayout flPreview = ViewBindings.findChildViewById(rootView, id);
      if (flPreview == null) {
        break missingId;
      }

      id = R.id.fl_top;
      FrameLayout flTop = ViewBindings.findChildViewById(rootView, id);
      if (flTop == null) {
        break missingId;
      }

      // Optional; the field is null when this layout has no fragmentWatermark view.
      id = R.id.fragmentWatermark;
      FragmentContainerView fragmentWatermark = ViewBindings.findChildViewById(rootView, id);

      id = R.id.group_undo_redo;
      Group groupUndoRedo = ViewBindings.findChildViewById(rootView, id);
      if (groupUndoRedo == null) {
        break missingId;
      }

      id = R.id.ivRotationPlaceholder;
      ImageView ivRotationPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivRotationPlaceholder == null) {
        break missingId;
      }

      // The included layout is first checked for presence here and then bound on its own; anything
      // the nested bind throws is not caught and propagates out of this bind unchanged.
      id = R.id.layout_control;
      View layoutControl = ViewBindings.findChildViewById(rootView, id);
      if (layoutControl == null) {
        break missingId;
      }
      LayoutUseControlAnimatedBinding binding_layoutControl = LayoutUseControlAnimatedBinding.bind(layoutControl);

      id = R.id.lnAds;
      View lnAds = ViewBindings.findChildViewById(rootView, id);
      if (lnAds == null) {
        break missingId;
      }

      id = R.id.mock_frame;
      FrameLayout mockFrame = ViewBindings.findChildViewById(rootView, id);
      if (mockFrame == null) {
        break missingId;
      }

      id = R.id.moveView;
      AppCompatImageView moveView = ViewBindings.findChildViewById(rootView, id);
      if (moveView == null) {
        break missingId;
      }

      id = R.id.preview_group;
      RelativeLayout previewGroup = ViewBindings.findChildViewById(rootView, id);
      if (previewGroup == null) {
        break missingId;
      }

      id = R.id.preview_mask;
      View previewMask = ViewBindings.findChildViewById(rootView, id);
      if (previewMask == null) {
        break missingId;
      }

      id = R.id.preview_progressbar;
      PreviewProgressBar previewProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (previewProgressbar == null) {
        break missingId;
      }

      id = R.id.rl_edit;
      RelativeLayout rlEdit = ViewBindings.findChildViewById(rootView, id);
      if (rlEdit == null) {
        break missingId;
      }

      id = R.id.shareview;
      View shareview = ViewBindings.findChildViewById(rootView, id);
      if (shareview == null) {
        break missingId;
      }

      id = R.id.stickerLayer;
      StickerLayer stickerLayer = ViewBindings.findChildViewById(rootView, id);
      if (stickerLayer == null) {
        break missingId;
      }

      id = R.id.touch_mask_view;
      View touchMaskView = ViewBindings.findChildViewById(rootView, id);
      if (touchMaskView == null) {
        break missingId;
      }

      // Optional, like btn_music_name; tv_title below is the last required text lookup.
      id = R.id.tv_music_name;
      AppCompatTextView tvMusicName = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      AnimationViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewPager_line;
      LinearLayout viewPagerLine = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerLine == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. The argument order must match the
      // constructor's parameter list exactly: many parameters share a type, such as the
      // AppCompatImageView buttons, so a swapped pair would still compile but bind the wrong
      // views.
      return new ActivityAnimatedEditBinding((RelativeLayout) rootView, aniHeart, appBarLayout, avi,
          btnBack, btnFavorite, btnLast, btnMusicName, btnNext, btnPreview, btnPreviewCancel,
          btnRedo, btnSave, btnUndo, container, controllerContainer, dimOverlay, divider, flBottom,
          flMain, flPreview, flTop, fragmentWatermark, groupUndoRedo, ivRotationPlaceholder,
          binding_layoutControl, lnAds, mockFrame, moveView, previewGroup, previewMask,
          previewProgressbar, rlEdit, shareview, stickerLayer, touchMaskView, tvMusicName, tvTitle,
          viewPager, viewPagerLine);
    }
    // Runs only after a break. getResourceName turns the numeric id into a name of the form
    // package:id/entry, such as a name ending in id/btn_back, which is readable in a crash log
    // where the integer is not.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name, so the first absent required view in
    // lookup order is the one reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
