/*
 * Holds typed references to the layout_search views under a ConstraintLayout root: a search row
 * with its input, a tag row with its list, a cancel text and a divider. inflate creates the tree,
 * and bind resolves seven children by id in a fixed order, throwing on the first one absent. The
 * root is exposed both by getRoot and as rootLayout.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;

public final class LayoutSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so callers get no subclass methods without a cast.
   */
  @NonNull
  public final View divideView;

  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final AppCompatImageView imgSearch;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final LinearLayout layoutTag;

  /**
   * Same object as rootView, exposed publicly; it is taken from the root, not found by a lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView rvTag;

  @NonNull
  public final AppCompatTextView tvCancel;

  private LayoutSearchBinding(@NonNull ConstraintLayout rootView, @NonNull View divideView,
      @NonNull AppCompatEditText editText, @NonNull AppCompatImageView imgSearch,
      @NonNull LinearLayout layoutSearch, @NonNull LinearLayout layoutTag,
      @NonNull ConstraintLayout rootLayout, @NonNull RecyclerView rvTag,
      @NonNull AppCompatTextView tvCancel) {
    this.rootView = rootView;
    this.divideView = divideView;
    this.editText = editText;
    this.imgSearch = imgSearch;
    this.layoutSearch = layoutSearch;
    this.layoutTag = layoutTag;
    this.rootLayout = rootLayout;
    this.rvTag = rvTag;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Root created with no parent and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root itself is returned; it is added to parent only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its id then names it in the exception.
    int id;
    missingId: {
      id = R.id.divideView;
      // With View as the target type, this lookup cannot fail on type; only an absent id stops
      // binding.
      View divideView = ViewBindings.findChildViewById(rootView, id);
      if (divideView == null) {
        break missingId;
      }

      id = R.id.editText;
      AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.imgSearch;
      AppCompatImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.layout_search;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layout_tag;
      LinearLayout layoutTag = ViewBindings.findChildViewById(rootView, id);
      if (layoutTag == null) {
        break missingId;
      }

      // The root is reused for rootLayout with no check, so id is not reassigned here; a failure
      // at rvTag still reports rvTag.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.rvTag;
      // bind sets no adapter or layout manager on the RecyclerView; it only finds it.
      RecyclerView rvTag = ViewBindings.findChildViewById(rootView, id);
      if (rvTag == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      return new LayoutSearchBinding((ConstraintLayout) rootView, divideView, editText, imgSearch,
          layoutSearch, layoutTag, rootLayout, rvTag, tvCancel);
    }
    // Example: if layout_tag is absent, id equals R.id.layout_tag, and getResourceName yields a
    // name ending in id/layout_tag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
