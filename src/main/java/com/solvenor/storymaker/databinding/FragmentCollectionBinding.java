/*
 * Connects the fragment_collection layout to code: a ConstraintLayout root with a CheckBox, a
 * MySmallNativeView, a ProgressBar, a RecyclerView, a SearchUI and a TextView found beneath it.
 * inflate creates the tree and passes it to bind. bind resolves the six children one at a time and
 * either returns a fully filled holder or throws.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbenix.adsmodule.MySmallNativeView;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.wiget.SearchUI;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCollectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set once by the constructor. None can be null, because bind
   * rejects a layout that lacks any of them.
   */
  @NonNull
  public final CheckBox cbShowPaid;

  @NonNull
  public final MySmallNativeView nativeAds;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchUI searchTag;

  @NonNull
  public final TextView tvEmptyMessage;

  private FragmentCollectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbShowPaid, @NonNull MySmallNativeView nativeAds,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull SearchUI searchTag, @NonNull TextView tvEmptyMessage) {
    this.rootView = rootView;
    this.cbShowPaid = cbShowPaid;
    this.nativeAds = nativeAds;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.searchTag = searchTag;
    this.tvEmptyMessage = tvEmptyMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The root is typed as ConstraintLayout, narrower than the View that the ViewBinding interface
    // declares, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached. Because of the optional addView afterwards, a null parent is
    // allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step first stores the id and then searches, so on a miss the stored id is the one
    // reported. For example, if the layout lacks searchTag but has the four views checked before
    // it, id holds R.id.searchTag at the break. The message then names searchTag even when
    // tvEmptyMessage is missing too.
    missingId: {
      id = R.id.cbShowPaid;
      CheckBox cbShowPaid = ViewBindings.findChildViewById(rootView, id);
      if (cbShowPaid == null) {
        break missingId;
      }

      id = R.id.nativeAds;
      MySmallNativeView nativeAds = ViewBindings.findChildViewById(rootView, id);
      if (nativeAds == null) {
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

      id = R.id.searchTag;
      SearchUI searchTag = ViewBindings.findChildViewById(rootView, id);
      if (searchTag == null) {
        break missingId;
      }

      id = R.id.tvEmptyMessage;
      TextView tvEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMessage == null) {
        break missingId;
      }

      return new FragmentCollectionBinding((ConstraintLayout) rootView, cbShowPaid, nativeAds,
          progressBar, recyclerView, searchTag, tvEmptyMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
