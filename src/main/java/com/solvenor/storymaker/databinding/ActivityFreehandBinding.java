/*
 * Holds typed references to six views of the activity_freehand layout and supplies static
 * factories that either inflate that layout or attach to a view tree already built from it. The
 * class is abstract and extends ViewDataBinding, so inflateInternal and bind in that superclass do
 * the work and return a concrete subclass, which stores the views through the protected
 * constructor. Each overload without a component argument supplies
 * DataBindingUtil.getDefaultComponent() and forwards to its deprecated twin, so every path ends in
 * one of two library calls.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.screen.createcustomsticker.FreehandView;

public abstract class ActivityFreehandBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clProgressing;

  @NonNull
  public final ConstraintLayout editView;

  @NonNull
  public final FreehandView freeHandView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Protected, so only a subclass can create instances; the three leading arguments go to the
   * ViewDataBinding constructor, and the view arguments are then stored exactly as passed.
   */
  protected ActivityFreehandBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clProgressing, ConstraintLayout editView, FreehandView freeHandView,
      ImageView img, CircularProgressIndicator progressBar, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clProgressing = clProgressing;
    this.editView = editView;
    this.freeHandView = freeHandView;
    this.img = img;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityFreehandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFreehandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attach false means the inflated view gets no parent layout params and is
    // added nowhere, so the caller must place getRoot() itself.
    return ViewDataBinding.<ActivityFreehandBinding>inflateInternal(inflater, R.layout.activity_freehand, null, false, component);
  }

  @NonNull
  public static ActivityFreehandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFreehandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFreehandBinding>inflateInternal(inflater, R.layout.activity_freehand, root, attachToRoot, component);
  }

  public static ActivityFreehandBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFreehandBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view tree having been inflated from R.layout.activity_freehand, the
    // same id passed here.
    return (ActivityFreehandBinding)bind(component, view, R.layout.activity_freehand);
  }
}
