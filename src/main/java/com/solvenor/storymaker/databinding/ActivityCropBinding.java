/*
 * Holds typed references to the views of the activity_crop layout, plus a bindable CropViewModel
 * slot used by that layout's data binding. Every static inflate and bind method ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_crop. The shorter
 * overloads supply DataBindingUtil.getDefaultComponent() as the binding component. The class is
 * abstract: setCustomSticker has no body here, so a subclass decides how a model reaches
 * mCustomSticker and the layout.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.canhub.cropper.CropImageView;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.screen.createcustomsticker.CropViewModel;

public abstract class ActivityCropBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clProgressing;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final AppCompatImageView flipHorizontal;

  @NonNull
  public final AppCompatImageView flipVertical;

  @NonNull
  public final ConstraintLayout lyBottom;

  @NonNull
  public final ConstraintLayout lyBottomMain;

  @NonNull
  public final ConstraintLayout lyBottomShape;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatImageView rotate;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCircleCrop;

  @NonNull
  public final TextView tvCloud;

  @NonNull
  public final TextView tvDiamond;

  @NonNull
  public final TextView tvErase;

  @NonNull
  public final TextView tvFlower;

  @NonNull
  public final TextView tvFreeHand;

  @NonNull
  public final TextView tvHeart;

  @NonNull
  public final TextView tvHexagon;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvRectCrop;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvShape;

  @NonNull
  public final TextView tvStar;

  /**
   * Backing field for the customSticker bindable property, read by getCustomSticker. The
   * constructor does not set it, so it stays null until something assigns it, such as a
   * setCustomSticker implementation.
   */
  @Bindable
  protected CropViewModel mCustomSticker;

  /**
   * Receives views that are already resolved from the layout and stores each one in its final
   * field. _bindingComponent, _root and _localFieldCount go unchanged to the ViewDataBinding
   * constructor.
   */
  protected ActivityCropBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clProgressing, ImageView closeButton, CropImageView cropImageView,
      AppCompatImageView flipHorizontal, AppCompatImageView flipVertical,
      ConstraintLayout lyBottom, ConstraintLayout lyBottomMain, ConstraintLayout lyBottomShape,
      ProgressBar progressBar, AppCompatImageView rotate, Toolbar toolbar, TextView tvCircleCrop,
      TextView tvCloud, TextView tvDiamond, TextView tvErase, TextView tvFlower,
      TextView tvFreeHand, TextView tvHeart, TextView tvHexagon, TextView tvProgress,
      TextView tvRectCrop, TextView tvSelectAll, TextView tvShape, TextView tvStar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clProgressing = clProgressing;
    this.closeButton = closeButton;
    this.cropImageView = cropImageView;
    this.flipHorizontal = flipHorizontal;
    this.flipVertical = flipVertical;
    this.lyBottom = lyBottom;
    this.lyBottomMain = lyBottomMain;
    this.lyBottomShape = lyBottomShape;
    this.progressBar = progressBar;
    this.rotate = rotate;
    this.toolbar = toolbar;
    this.tvCircleCrop = tvCircleCrop;
    this.tvCloud = tvCloud;
    this.tvDiamond = tvDiamond;
    this.tvErase = tvErase;
    this.tvFlower = tvFlower;
    this.tvFreeHand = tvFreeHand;
    this.tvHeart = tvHeart;
    this.tvHexagon = tvHexagon;
    this.tvProgress = tvProgress;
    this.tvRectCrop = tvRectCrop;
    this.tvSelectAll = tvSelectAll;
    this.tvShape = tvShape;
    this.tvStar = tvStar;
  }

  /**
   * Abstract, so each subclass supplies how the model reaches mCustomSticker and the bound views.
   * The argument may be null.
   */
  public abstract void setCustomSticker(@Nullable CropViewModel customSticker);

  @Nullable
  public CropViewModel getCustomSticker() {
    return mCustomSticker;
  }

  /**
   * Passes the default binding component. If attachToRoot is true, the inflated layout is added to
   * root. If it is false, root only supplies layout parameters.
   */
  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment, so the returned root has no parent layout
   * parameters.
   */
  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates to the component-taking bind overload, passing the default component.
   */
  public static ActivityCropBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overload that lets the caller pass its own binding component. Both inflate paths that do real
   * work name R.layout.activity_crop here or in the two-argument variant below.
   */
  @Deprecated
  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCropBinding>inflateInternal(inflater, R.layout.activity_crop, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload, but with a null parent and attachToRoot false.
    return ViewDataBinding.<ActivityCropBinding>inflateInternal(inflater, R.layout.activity_crop, null, false, component);
  }

  @Deprecated
  public static ActivityCropBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of ViewDataBinding.bind is cast to ActivityCropBinding, so the view must carry
    // this layout's binding or the cast fails.
    return (ActivityCropBinding)bind(component, view, R.layout.activity_crop);
  }
}
