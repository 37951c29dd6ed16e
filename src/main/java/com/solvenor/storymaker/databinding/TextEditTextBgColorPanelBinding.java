/*
 * Binds the background color panel, a FrameLayout around a single RecyclerView, to typed fields.
 * inflate creates the tree and passes it to bind, which finds the RecyclerView below the root or
 * throws with its resource name.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;

public final class TextEditTextBgColorPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView bgColorRecyclerView;

  private TextEditTextBgColorPanelBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView bgColorRecyclerView) {
    this.rootView = rootView;
    this.bgColorRecyclerView = bgColorRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextEditTextBgColorPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes from the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextEditTextBgColorPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation. With attachToParent true, a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.textedit_text_bg_color_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextEditTextBgColorPanelBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so the only failure case names bgColorRecyclerView.
    missingId: {
      id = R.id.bgColorRecyclerView;
      RecyclerView bgColorRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bgColorRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a FrameLayout.
      return new TextEditTextBgColorPanelBinding((FrameLayout) rootView, bgColorRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
