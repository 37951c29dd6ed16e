/*
 * Binds a ConstraintLayout-rooted item layout with a shapeable image, a CardView and a Lottie
 * animation view, and all three are required. inflate loads the layout and passes its root to
 * bind. bind resolves the views in field order, throws naming the first one missing, and otherwise
 * returns an instance holding only final references.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.solvenor.storymaker.R;

public final class ItemHighlightCollectionBinding implements ViewBinding {
  /**
   * Returned by getRoot(). bind fills it by casting the argument, so the layout's top element must
   * be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final CardView imageViewLock;

  @NonNull
  public final LottieAnimationView lottieInviteLock;

  private ItemHighlightCollectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageView, @NonNull CardView imageViewLock,
      @NonNull LottieAnimationView lottieInviteLock) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageViewLock = imageViewLock;
    this.lottieInviteLock = lottieInviteLock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHighlightCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHighlightCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent gives the root its LayoutParams without attaching it. Attachment is left
    // to the check below.
    View root = inflater.inflate(R.layout.item_highlight_collection, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHighlightCollectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing required view.
    int id;
    // The lookup order decides which ID is reported when several are missing. With imageViewLock
    // and lottieInviteLock both absent, id is R.id.imageViewLock at the break, and the Lottie view
    // is never looked up.
    missingId: {
      id = R.id.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageViewLock;
      CardView imageViewLock = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLock == null) {
        break missingId;
      }

      id = R.id.lottie_invite_lock;
      LottieAnimationView lottieInviteLock = ViewBindings.findChildViewById(rootView, id);
      if (lottieInviteLock == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all three children are found, and throws
      // ClassCastException for any other root type.
      return new ItemHighlightCollectionBinding((ConstraintLayout) rootView, imageView,
          imageViewLock, lottieInviteLock);
    }
    // Resolves the failing ID to its resource name for the message. An ID unknown to these
    // resources makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
