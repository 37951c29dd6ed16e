/*
 * Binds the layout_control layout, whose root is the app's MyConstraintLayout, exposing three
 * buttons, five image views and the LinearLayout layout_add_component. inflate creates the root
 * detached and then calls bind. bind checks nine child ids in sequence and throws a
 * NullPointerException naming the first one not found. The root serves both as getRoot's result
 * and as the field layoutControl, so code using either gets the same MyConstraintLayout.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.wiget.MyConstraintLayout;

public final class LayoutControlBinding implements ViewBinding {
  /**
   * Typed as MyConstraintLayout so that getRoot returns that subtype rather than a plain View.
   */
  @NonNull
  private final MyConstraintLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnSaveAs;

  @NonNull
  public final Button btnTest;

  @NonNull
  public final ImageView imgAddDynamic;

  @NonNull
  public final ImageView imgAddStatic;

  @NonNull
  public final ImageView imgAddText;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final LinearLayout layoutAddComponent;

  /**
   * Refers to the same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final MyConstraintLayout layoutControl;

  private LayoutControlBinding(@NonNull MyConstraintLayout rootView, @NonNull Button btnSave,
      @NonNull Button btnSaveAs, @NonNull Button btnTest, @NonNull ImageView imgAddDynamic,
      @NonNull ImageView imgAddStatic, @NonNull ImageView imgAddText, @NonNull ImageView imgBack,
      @NonNull ImageView imgBackground, @NonNull LinearLayout layoutAddComponent,
      @NonNull MyConstraintLayout layoutControl) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.btnSaveAs = btnSaveAs;
    this.btnTest = btnTest;
    this.imgAddDynamic = imgAddDynamic;
    this.imgAddStatic = imgAddStatic;
    this.imgAddText = imgAddText;
    this.imgBack = imgBack;
    this.imgBackground = imgBackground;
    this.layoutAddComponent = layoutAddComponent;
    this.layoutControl = layoutControl;
  }

  @Override
  @NonNull
  public MyConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the control layout unattached and without parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the root manually afterwards. Passing
    // attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutControlBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // The lookup order sets which id is reported when several are missing: btnSave is checked
      // first, layout_add_component last.
      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnSaveAs;
      Button btnSaveAs = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAs == null) {
        break missingId;
      }

      id = R.id.btnTest;
      Button btnTest = ViewBindings.findChildViewById(rootView, id);
      if (btnTest == null) {
        break missingId;
      }

      id = R.id.imgAddDynamic;
      ImageView imgAddDynamic = ViewBindings.findChildViewById(rootView, id);
      if (imgAddDynamic == null) {
        break missingId;
      }

      id = R.id.imgAddStatic;
      ImageView imgAddStatic = ViewBindings.findChildViewById(rootView, id);
      if (imgAddStatic == null) {
        break missingId;
      }

      id = R.id.imgAddText;
      ImageView imgAddText = ViewBindings.findChildViewById(rootView, id);
      if (imgAddText == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgBackground;
      ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.layout_add_component;
      // layout_add_component must be a LinearLayout; a different view type under this id fails the
      // assignment with ClassCastException.
      LinearLayout layoutAddComponent = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddComponent == null) {
        break missingId;
      }

      // The control layout is the root itself, so it is cast rather than looked up, and it cannot
      // cause the missing-id exception.
      MyConstraintLayout layoutControl = (MyConstraintLayout) rootView;

      // Both the rootView and layoutControl arguments come from the same cast, which requires the
      // layout root to be a MyConstraintLayout.
      return new LayoutControlBinding((MyConstraintLayout) rootView, btnSave, btnSaveAs, btnTest,
          imgAddDynamic, imgAddStatic, imgAddText, imgBack, imgBackground, layoutAddComponent,
          layoutControl);
    }
    // id holds the id that failed, which is resolved to its resource name for the message, for
    // example imgBack if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
