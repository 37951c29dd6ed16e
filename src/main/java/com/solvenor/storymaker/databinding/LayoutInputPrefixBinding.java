/*
 * Binds the layout_input_prefix layout, a LinearLayout root with a Button, an EditText and an
 * ImageView, to three public final fields. inflate creates the detached view tree, optionally adds
 * it to the parent, then calls bind. bind resolves btnSave, edtPrefix and imgClear in that order
 * and throws NullPointerException naming the first id not found. Lookups stop at the first
 * failure, so later ids are not checked.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;

public final class LayoutInputPrefixBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText edtPrefix;

  @NonNull
  public final ImageView imgClear;

  private LayoutInputPrefixBinding(@NonNull LinearLayout rootView, @NonNull Button btnSave,
      @NonNull EditText edtPrefix, @NonNull ImageView imgClear) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.edtPrefix = edtPrefix;
    this.imgClear = imgClear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputPrefixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputPrefixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here; inflating with attach true would return the
    // parent rather than the LinearLayout root that bind needs.
    View root = inflater.inflate(R.layout.layout_input_prefix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputPrefixBinding bind(@NonNull View rootView) {
    // Look up each required view; break out with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.edtPrefix;
      EditText edtPrefix = ViewBindings.findChildViewById(rootView, id);
      if (edtPrefix == null) {
        break missingId;
      }

      id = R.id.imgClear;
      ImageView imgClear = ViewBindings.findChildViewById(rootView, id);
      if (imgClear == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type fails with ClassCastException
      // after all three lookups have succeeded.
      return new LayoutInputPrefixBinding((LinearLayout) rootView, btnSave, edtPrefix, imgClear);
    }
    // id still holds the failed lookup's id because it is assigned before each search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
