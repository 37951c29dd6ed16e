/*
 * Binds the activity_create_custom_sticker layout to typed view references. The inflate overloads
 * build the view tree from the layout resource and pass its top view to bind. bind looks up eleven
 * required children by id and stops with NullPointerException at the first one that is absent. The
 * resulting object holds the top ConstraintLayout, returned by getRoot, plus the crop view,
 * toolbar, tool labels and progress views as final public fields set once in the constructor.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.canhub.cropper.CropImageView;
import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityCreateCustomStickerBinding implements ViewBinding {
  /**
   * Top view of the layout; it is private and reached only through getRoot, which the ViewBinding
   * interface requires.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Field names differ from the layout ids: this field holds R.id.clProgressing. The constructor
   * assignments show the id behind every other field, for example toolsScroll is hsTools and
   * eraseText is tvErase.
   */
  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final CropImageView cropImage;

  @NonNull
  public final HorizontalScrollView toolsScroll;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView circleCropText;

  @NonNull
  public final TextView eraseText;

  @NonNull
  public final TextView freeHandText;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView rectCropText;

  @NonNull
  public final TextView selectAllText;

  /**
   * Parameters come in the same order bind looks them up. Each one has already been checked
   * non-null there, so no field ever holds null.
   */
  private ActivityCreateCustomStickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clProgressing, @NonNull CropImageView cropImageView,
      @NonNull HorizontalScrollView hsTools, @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolbar, @NonNull TextView tvCircleCrop, @NonNull TextView tvErase,
      @NonNull TextView tvFreeHand, @NonNull TextView tvProgress, @NonNull TextView tvRectCrop,
      @NonNull TextView tvSelectAll) {
    this.root = rootView;
    this.progressLayout = clProgressing;
    this.cropImage = cropImageView;
    this.toolsScroll = hsTools;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.circleCropText = tvCircleCrop;
    this.eraseText = tvErase;
    this.freeHandText = tvFreeHand;
    this.progressText = tvProgress;
    this.rectCropText = tvRectCrop;
    this.selectAllText = tvSelectAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityCreateCustomStickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateCustomStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view. The call therefore returns the layout's own top view rather than
    // parent.
    View root = inflater.inflate(R.layout.activity_create_custom_sticker, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so parent must then be non-null or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateCustomStickerBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so after a break the error message names exactly the
    // view that was missing.
    int id;
    // Each lookup either succeeds or breaks out of this labelled block. The block ends in a
    // return, so the code after it runs only when a view is missing.
    missingId: {
      id = R.id.clProgressing;
      ConstraintLayout clProgressing = ViewBindings.findChildViewById(rootView, id);
      if (clProgressing == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.hsTools;
      HorizontalScrollView hsTools = ViewBindings.findChildViewById(rootView, id);
      if (hsTools == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCircleCrop;
      TextView tvCircleCrop = ViewBindings.findChildViewById(rootView, id);
      if (tvCircleCrop == null) {
        break missingId;
      }

      id = R.id.tvErase;
      TextView tvErase = ViewBindings.findChildViewById(rootView, id);
      if (tvErase == null) {
        break missingId;
      }

      id = R.id.tvFreeHand;
      TextView tvFreeHand = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeHand == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvRectCrop;
      TextView tvRectCrop = ViewBindings.findChildViewById(rootView, id);
      if (tvRectCrop == null) {
        break missingId;
      }

      id = R.id.tvSelectAll;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top view is not a ConstraintLayout.
      return new ActivityCreateCustomStickerBinding((ConstraintLayout) rootView, clProgressing,
          cropImageView, hsTools, progressBar, toolbar, tvCircleCrop, tvErase, tvFreeHand,
          tvProgress, tvRectCrop, tvSelectAll);
    }
    // When several views are missing, only the first in lookup order is reported. For example, a
    // layout lacking both R.id.toolbar and R.id.tvErase reports toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
