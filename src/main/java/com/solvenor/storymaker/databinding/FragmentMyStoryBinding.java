/*
 * Binds the fragment_my_story layout. inflate builds the tree from the resource, and bind resolves
 * five required children by id, throwing NullPointerException that names the first one absent. The
 * fields expose a RecyclerView, a ProgressBar, an empty-state image and message layout, and a
 * MySmallNativeView. getRoot returns the top ConstraintLayout.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbenix.adsmodule.MySmallNativeView;
import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMyStoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Bound to R.id.aniEmpty. In the same way, emptyMessageLayout comes from
   * R.id.layout_empty_message and progressBar from R.id.progress_bar.
   */
  @NonNull
  public final AppCompatImageView emptyAnimation;

  @NonNull
  public final LinearLayout emptyMessageLayout;

  @NonNull
  public final MySmallNativeView nativeAds;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentMyStoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView aniEmpty, @NonNull LinearLayout layoutEmptyMessage,
      @NonNull MySmallNativeView nativeAds, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView) {
    this.root = rootView;
    this.emptyAnimation = aniEmpty;
    this.emptyMessageLayout = layoutEmptyMessage;
    this.nativeAds = nativeAds;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMyStoryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, whatever attachToParent is, so the inflater returns the
    // layout's top view and not parent.
    View root = inflater.inflate(R.layout.fragment_my_story, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyStoryBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; it is read only on the error path after a break.
    int id;
    missingId: {
      id = R.id.aniEmpty;
      AppCompatImageView aniEmpty = ViewBindings.findChildViewById(rootView, id);
      if (aniEmpty == null) {
        break missingId;
      }

      id = R.id.layout_empty_message;
      LinearLayout layoutEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyMessage == null) {
        break missingId;
      }

      id = R.id.nativeAds;
      // This view is required like any other child, so a layout without R.id.nativeAds makes bind
      // throw.
      MySmallNativeView nativeAds = ViewBindings.findChildViewById(rootView, id);
      if (nativeAds == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the top view is not a ConstraintLayout.
      return new FragmentMyStoryBinding((ConstraintLayout) rootView, aniEmpty, layoutEmptyMessage,
          nativeAds, progressBar, recyclerView);
    }
    // Turns the numeric id into its resource name for the exception text. For example, the
    // progress_bar entry is named when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
