/*
 * Binds the `fragment_collection_new` layout into typed fields: a search bar (input, icon, cancel
 * control and containers), a paid-items checkbox, two RecyclerViews, a progress bar and an
 * empty-state message. `inflate` builds the tree and calls `bind`. `bind` looks up all eleven
 * children by id and throws on the first absent one, so a returned instance never holds a null
 * field. Field names are camel-cased from the layout ids, so `et_search` becomes `etSearch`.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;

public final class FragmentCollectionNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a ConstraintLayout container, not a Button, so only layout and View methods apply.
   */
  @NonNull
  public final ConstraintLayout cancelButton;

  @NonNull
  public final CheckBox cbShowPaid;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivSearchIcon;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This is a separate list from `rvKeywords` below; each RecyclerView needs its own adapter and
   * layout manager set by the caller.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvKeywords;

  @NonNull
  public final ConstraintLayout searchContainer;

  @NonNull
  public final ConstraintLayout searchLayout;

  /**
   * Despite its prefix, this is an ImageView, so text setters do not exist on it.
   */
  @NonNull
  public final ImageView tvCancelSearch;

  /**
   * A TextView whose visibility and text the caller controls.
   */
  @NonNull
  public final TextView tvEmptyMessage;

  private FragmentCollectionNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cancelButton, @NonNull CheckBox cbShowPaid,
      @NonNull EditText etSearch, @NonNull ImageView ivSearchIcon, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView rvKeywords,
      @NonNull ConstraintLayout searchContainer, @NonNull ConstraintLayout searchLayout,
      @NonNull ImageView tvCancelSearch, @NonNull TextView tvEmptyMessage) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.cbShowPaid = cbShowPaid;
    this.etSearch = etSearch;
    this.ivSearchIcon = ivSearchIcon;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.rvKeywords = rvKeywords;
    this.searchContainer = searchContainer;
    this.searchLayout = searchLayout;
    this.tvCancelSearch = tvCancelSearch;
    this.tvEmptyMessage = tvEmptyMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollectionNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCollectionNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root matching LayoutParams while
    // still returning the layout root for `bind`.
    View root = inflater.inflate(R.layout.fragment_collection_new, parent, false);
    if (attachToParent) {
      // The parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollectionNewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in declaration order; a null at any step jumps past the constructor with `id`
    // left at the failing resource id.
    missingId: {
      id = R.id.cancelButton;
      ConstraintLayout cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cbShowPaid;
      CheckBox cbShowPaid = ViewBindings.findChildViewById(rootView, id);
      if (cbShowPaid == null) {
        break missingId;
      }

      // Snake-case ids map to camel-case fields; for example `et_search` maps to `etSearch` and
      // `tv_cancel_search` maps to `tvCancelSearch`.
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_search_icon;
      ImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rv_keywords;
      RecyclerView rvKeywords = ViewBindings.findChildViewById(rootView, id);
      if (rvKeywords == null) {
        break missingId;
      }

      id = R.id.search_container;
      ConstraintLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.search_layout;
      ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.tv_cancel_search;
      ImageView tvCancelSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelSearch == null) {
        break missingId;
      }

      id = R.id.tvEmptyMessage;
      TextView tvEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMessage == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentCollectionNewBinding((ConstraintLayout) rootView, cancelButton, cbShowPaid,
          etSearch, ivSearchIcon, progressBar, recyclerView, rvKeywords, searchContainer,
          searchLayout, tvCancelSearch, tvEmptyMessage);
    }
    // If `rv_keywords` is missing, for example, the message reads "Missing required view with ID:
    // com.solvenor.storymaker:id/rv_keywords".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
