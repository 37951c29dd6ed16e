/*
 * Holds typed references into R.layout.progress_layout: two ImageViews, a LinearProgressIndicator
 * and a TextView under a ConstraintLayout root. bind looks the four children up in field order and
 * stops at the first one absent, so inflate either returns a fully populated binding or throws.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View holder for R.layout.progress_layout; all four children are required.
 */
public final class ProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final TextView titleText;

  private ProgressLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageFirst,
      @NonNull ImageView imageSecond, @NonNull LinearProgressIndicator progressIndicator,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.progressIndicator = progressIndicator;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent is given for layout params only, so root is attached by addView when requested; that
    // path needs a non-null parent.
    View root = inflater.inflate(R.layout.progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // imageFirst is read from R.id.thumbnailView, and imageSecond below from R.id.closeButton.
      // The field names do not match these ids, so change the layout by id, not by field name.
      id = R.id.thumbnailView;
      ImageView imageFirst = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView imageSecond = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      // The view under R.id.progressBar must be a LinearProgressIndicator; a plain ProgressBar
      // there would pass the null check but throw ClassCastException at this cast.
      id = R.id.progressBar;
      LinearProgressIndicator progressIndicator = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ProgressLayoutBinding((ConstraintLayout) rootView, imageFirst, imageSecond,
          progressIndicator, titleText);
    }
    // Only a break reaches here; id is the first of thumbnailView, closeButton, progressBar or
    // titleText that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
