/*
 * Wraps the item_import_music layout, whose root is a FrameLayout with no child views bound, so
 * the binding only holds that root. bind checks rootView for null itself, because no lookup runs
 * that would otherwise fail on it, and then casts it.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;

public final class ItemImportMusicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  private ItemImportMusicBinding(@NonNull FrameLayout rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemImportMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImportMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets this layout's root. addView attaches it only on request,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_import_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImportMusicBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemImportMusicBinding((FrameLayout) rootView);
  }
}
