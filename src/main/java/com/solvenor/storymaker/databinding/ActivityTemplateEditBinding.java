/*
 * Gives typed access to the views of the activity_template_edit layout, whose root must be a
 * ConstraintLayout. Both inflate overloads inflate that layout and pass its root to bind. bind can
 * also be called directly on a root that is already inflated. bind looks up each child view by ID,
 * casts it to its field type, and throws a NullPointerException naming the first required view it
 * cannot find. Four views are optional and may be null, and the included control layout is wrapped
 * in its own LayoutUseControlBinding instead of being stored as a plain view.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentContainerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanbenix.adsmodule.MyCollapsibleBannerView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.solvenor.storymaker.R;
import com.solvenor.storyview.widget.StoryBoard;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityTemplateEditBinding implements ViewBinding {
  /**
   * Same object as rootLayout: bind casts the one rootView into both, so getRoot() and rootLayout
   * return the same ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LottieAnimationView aniHeart;

  @NonNull
  public final ConstraintLayout appBarLayout;

  @NonNull
  public final ConstraintLayout bottomPanel;

  @NonNull
  public final AppCompatImageView btnFavorite;

  @NonNull
  public final AppCompatImageView btnPreview;

  @NonNull
  public final AppCompatImageView btnRedo;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final AppCompatImageView btnUndo;

  @NonNull
  public final View controllerContainer;

  /**
   * Optional: null when no view with this ID exists under the root, so callers must check before
   * use.
   */
  @Nullable
  public final LinearLayout controllerPanel;

  /**
   * Optional like controllerPanel; bind passes it on as found, possibly null.
   */
  @Nullable
  public final View dimOverlay;

  @NonNull
  public final View divider;

  /**
   * Optional; may be null if the bound layout has no dragHandle.
   */
  @Nullable
  public final AppCompatImageView dragHandle;

  /**
   * Optional; may be null if the bound layout has no fragmentWatermark.
   */
  @Nullable
  public final FragmentContainerView fragmentWatermark;

  @NonNull
  public final Group groupUndoRedo;

  @NonNull
  public final ImageView ivRotationPlaceholder;

  /**
   * A nested binding built from the included layout's root, so that layout's views are reached
   * through this object's fields.
   */
  @NonNull
  public final LayoutUseControlBinding layoutControl;

  @NonNull
  public final MyCollapsibleBannerView lnAds;

  @NonNull
  public final CircularProgressIndicator loading;

  @NonNull
  public final FrameLayout mockFrame;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final StoryBoard storyBoard;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which calls this only after every required lookup
   * has returned a view.
   */
  private ActivityTemplateEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView aniHeart, @NonNull ConstraintLayout appBarLayout,
      @NonNull ConstraintLayout bottomPanel, @NonNull AppCompatImageView btnFavorite,
      @NonNull AppCompatImageView btnPreview, @NonNull AppCompatImageView btnRedo,
      @NonNull TextView btnSave, @NonNull AppCompatImageView btnUndo,
      @NonNull View controllerContainer, @Nullable LinearLayout controllerPanel,
      @Nullable View dimOverlay, @NonNull View divider,
      @Nullable AppCompatImageView dragHandle, @Nullable FragmentContainerView fragmentWatermark,
      @NonNull Group groupUndoRedo, @NonNull ImageView ivRotationPlaceholder,
      @NonNull LayoutUseControlBinding layoutControl, @NonNull MyCollapsibleBannerView lnAds,
      @NonNull CircularProgressIndicator loading, @NonNull FrameLayout mockFrame,
      @NonNull ConstraintLayout rootLayout, @NonNull StoryBoard storyBoard,
      @NonNull Toolbar toolbar, @NonNull TextView tvTitle) {
    this.root = rootView;
    this.aniHeart = aniHeart;
    this.appBarLayout = appBarLayout;
    this.bottomPanel = bottomPanel;
    this.btnFavorite = btnFavorite;
    this.btnPreview = btnPreview;
    this.btnRedo = btnRedo;
    this.btnSave = btnSave;
    this.btnUndo = btnUndo;
    this.controllerContainer = controllerContainer;
    this.controllerPanel = controllerPanel;
    this.dimOverlay = dimOverlay;
    this.divider = divider;
    this.dragHandle = dragHandle;
    this.fragmentWatermark = fragmentWatermark;
    this.groupUndoRedo = groupUndoRedo;
    this.ivRotationPlaceholder = ivRotationPlaceholder;
    this.layoutControl = layoutControl;
    this.lnAds = lnAds;
    this.loading = loading;
    this.mockFrame = mockFrame;
    this.rootLayout = rootLayout;
    this.storyBoard = storyBoard;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the rootView given to bind, already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a parent and stays
   * detached until the caller attaches it, for example with setContentView.
   */
  @NonNull
  public static ActivityTemplateEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent must not be true with a null parent, because addView is then called on that
   * parent.
   */
  @NonNull
  public static ActivityTemplateEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here. The parent still supplies layout parameters, but inflate returns
    // the layout's own root rather than the parent, and that root is what bind needs.
    View root = inflater.inflate(R.layout.activity_template_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in layout order inside the labelled block. A missed required view breaks out
   * while id still holds that view's ID, and the code after the block turns it into the exception.
   * Reaching the constructor call therefore means every required view exists. A view of the wrong
   * type fails its cast with ClassCastException instead.
   */
  @NonNull
  public static ActivityTemplateEditBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID;
    // optional views may be null.
    int id;
    missingId: {
      id = R.id.aniHeart;
      LottieAnimationView aniHeart = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (aniHeart == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      ConstraintLayout appBarLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_panel;
      ConstraintLayout bottomPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.btn_favorite;
      AppCompatImageView btnFavorite = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btn_preview;
      AppCompatImageView btnPreview = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.btn_redo;
      AppCompatImageView btnRedo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnRedo == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_undo;
      AppCompatImageView btnUndo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.controllerContainer;
      // Kept as a plain View with no cast, so any view type under this ID is accepted.
      View controllerContainer = ViewBindings.findChildViewById(rootView, id);
      if (controllerContainer == null) {
        break missingId;
      }

      id = R.id.controllerPanel;
      // No null check follows, and the next lookup overwrites id before any break. A missing
      // controllerPanel is therefore never reported and is passed on as null.
      LinearLayout controllerPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);

      id = R.id.dim_overlay;
      View dimOverlay = ViewBindings.findChildViewById(rootView, id);

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dragHandle;
      // Like controllerPanel and dimOverlay, dragHandle and fragmentWatermark are stored as found,
      // without a check.
      AppCompatImageView dragHandle = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);

      id = R.id.fragmentWatermark;
      FragmentContainerView fragmentWatermark = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);

      id = R.id.group_undo_redo;
      Group groupUndoRedo = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupUndoRedo == null) {
        break missingId;
      }

      id = R.id.ivRotationPlaceholder;
      ImageView ivRotationPlaceholder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRotationPlaceholder == null) {
        break missingId;
      }

      id = R.id.layout_control;
      // Found as a plain View because it is the root of the included layout, which
      // LayoutUseControlBinding.bind then turns into the nested binding.
      View layoutControl = ViewBindings.findChildViewById(rootView, id);
      if (layoutControl == null) {
        break missingId;
      }
      LayoutUseControlBinding binding_layoutControl = LayoutUseControlBinding.bind(layoutControl);

      id = R.id.lnAds;
      MyCollapsibleBannerView lnAds = (MyCollapsibleBannerView) ViewBindings.findChildViewById(rootView, id);
      if (lnAds == null) {
        break missingId;
      }

      id = R.id.loading;
      CircularProgressIndicator loading = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.mock_frame;
      FrameLayout mockFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mockFrame == null) {
        break missingId;
      }

      // No lookup: the root itself becomes rootLayout, so this step cannot fail on a missing view.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.storyBoard;
      StoryBoard storyBoard = (StoryBoard) ViewBindings.findChildViewById(rootView, id);
      if (storyBoard == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached when all required lookups succeeded. The optional views are passed in as
      // found, possibly null.
      return new ActivityTemplateEditBinding((ConstraintLayout) rootView, aniHeart, appBarLayout,
          bottomPanel, btnFavorite, btnPreview, btnRedo, btnSave, btnUndo, controllerContainer,
          controllerPanel, dimOverlay, divider, dragHandle, fragmentWatermark, groupUndoRedo,
          ivRotationPlaceholder, binding_layoutControl, lnAds, loading, mockFrame, rootLayout,
          storyBoard, toolbar, tvTitle);
    }
    // Turns the ID of the failed lookup into its full resource name. For example, a missing
    // btn_save gives a message that ends in id/btn_save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
