/*
 * Keeps typed references to the root and the ImageView of R.layout.checkable_image. Both inflate
 * overloads end in bind, which finds the child once by id, so callers read a field instead of
 * searching the view tree again.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View holder for R.layout.checkable_image; checkIcon is its only required child, and the root must be a
 * ConstraintLayout.
 */
public final class CheckableImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkIcon;

  private CheckableImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checkIcon) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckableImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckableImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed but attachment is always declined, so the parent's layout params still
    // shape root. The explicit addView attaches only on request, and it needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.checkable_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckableImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required view if it is missing.
    int id;
    missingId: {
      id = R.id.checkIcon;
      ImageView checkIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      return new CheckableImageBinding((ConstraintLayout) rootView, checkIcon);
    }
    // Reached only through the break, with id still holding the failed lookup; getResourceName
    // turns it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
