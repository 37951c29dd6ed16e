/*
 * Binds the item_collection_pack layout to six typed child views plus its ConstraintLayout root.
 * inflate creates the tree and passes it to bind, and bind can also wrap a view that was inflated
 * earlier and is being reused. bind searches the tree for each id in field order and throws on the
 * first absent one. So removing or renaming any of these ids in the layout fails at bind time, not
 * at later use of the field.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCollectionPackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView imageCollection;

  @NonNull
  public final ImageView imgCrown;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout llPaid;

  @NonNull
  public final TextView tvCollectionName;

  @NonNull
  public final TextView tvPrice;

  private ItemCollectionPackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageCollection, @NonNull ImageView imgCrown,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout llPaid,
      @NonNull TextView tvCollectionName, @NonNull TextView tvPrice) {
    this.root = rootView;
    this.imageCollection = imageCollection;
    this.imgCrown = imgCrown;
    this.linearLayout = linearLayout;
    this.llPaid = llPaid;
    this.tvCollectionName = tvCollectionName;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemCollectionPackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollectionPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for its layout params but attaches only when asked, which requires a
    // non-null parent in that case.
    View root = inflater.inflate(R.layout.item_collection_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollectionPackBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its id for the error below.
    int id;
    // Each step sets id before its lookup, so on a break id names exactly the view that was not
    // found.
    missingId: {
      id = R.id.imageCollection;
      ImageView imageCollection = ViewBindings.findChildViewById(rootView, id);
      if (imageCollection == null) {
        break missingId;
      }

      id = R.id.imgCrown;
      ImageView imgCrown = ViewBindings.findChildViewById(rootView, id);
      if (imgCrown == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.llPaid;
      LinearLayout llPaid = ViewBindings.findChildViewById(rootView, id);
      if (llPaid == null) {
        break missingId;
      }

      id = R.id.tvCollectionName;
      TextView tvCollectionName = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectionName == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed, so every public field of the result is
      // non-null. The root cast requires a ConstraintLayout top view.
      return new ItemCollectionPackBinding((ConstraintLayout) rootView, imageCollection, imgCrown,
          linearLayout, llPaid, tvCollectionName, tvPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout lacking tvPrice passes the first five checks and fails here with
    // tvPrice's resource name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
