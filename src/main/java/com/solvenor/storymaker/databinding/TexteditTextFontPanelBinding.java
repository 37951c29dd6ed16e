/*
 * Binds the textedit_text_font_panel layout, a FrameLayout root holding one RecyclerView, to the
 * single field fontRecyclerView. inflate builds the tree detached, optionally adds it to the
 * parent, and passes the root to bind. bind returns a binding only if a view with id
 * fontRecyclerView is found under the root, and otherwise throws NullPointerException with that
 * id's resource name.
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

public final class TexteditTextFontPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView fontRecyclerView;

  private TexteditTextFontPanelBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView fontRecyclerView) {
    this.rootView = rootView;
    this.fontRecyclerView = fontRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TexteditTextFontPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TexteditTextFontPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the FrameLayout root, which bind casts; the parent,
    // when given, only shapes the layout params.
    View root = inflater.inflate(R.layout.textedit_text_font_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TexteditTextFontPanelBinding bind(@NonNull View rootView) {
    // Look up the required view; break out with its id if it is missing.
    int id;
    missingId: {
      id = R.id.fontRecyclerView;
      RecyclerView fontRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fontRecyclerView == null) {
        break missingId;
      }

      // The cast needs the root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new TexteditTextFontPanelBinding((FrameLayout) rootView, fontRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
