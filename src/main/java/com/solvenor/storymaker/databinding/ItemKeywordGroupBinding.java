/*
 * Binds the item_keyword_group layout, a ConstraintLayout holding an image view, a RecyclerView
 * and a name label, to typed references. Either inflate overload builds the tree and calls bind.
 * bind resolves imvSeeAll, recyclerView and tvName in that order. The first one missing stops the
 * search and is reported by resource name in a NullPointerException, so every returned instance
 * has all three fields set.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;

public final class ItemKeywordGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imvSeeAll;

  /**
   * A list nested inside this layout; this class sets no adapter or layout manager on it, so the
   * caller must supply both.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvName;

  private ItemKeywordGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imvSeeAll, @NonNull RecyclerView recyclerView, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.imvSeeAll = imvSeeAll;
    this.recyclerView = recyclerView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKeywordGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no container to resolve against and
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKeywordGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root itself because attachToRoot is false; attachment, if
    // requested, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_keyword_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKeywordGroupBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so if tvName alone is missing, id is R.id.tvName when the
    // block is left and the message names it.
    int id;
    missingId: {
      id = R.id.imvSeeAll;
      ImageView imvSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (imvSeeAll == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root must be a ConstraintLayout for the
      // cast to pass.
      return new ItemKeywordGroupBinding((ConstraintLayout) rootView, imvSeeAll, recyclerView,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
