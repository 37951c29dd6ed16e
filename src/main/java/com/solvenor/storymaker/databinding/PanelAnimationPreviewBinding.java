/*
 * Wraps the panel_animation_preview layout, whose RelativeLayout root is the only view this
 * binding keeps, since no child is looked up by ID.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solvenor.storymaker.R;

public final class PanelAnimationPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private PanelAnimationPreviewBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelAnimationPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelAnimationPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.panel_animation_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelAnimationPreviewBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this check is what keeps a null root from being stored and
    // later returned by getRoot; casting null alone would succeed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RelativeLayout makes this cast throw ClassCastException.
    return new PanelAnimationPreviewBinding((RelativeLayout) rootView);
  }
}
