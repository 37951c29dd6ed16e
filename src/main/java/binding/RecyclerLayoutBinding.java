/*
 * Holds typed references into R.layout.recycler_layout: a plain View under R.id.emptyView, a
 * circular progress indicator, the RecyclerView, a divider, a possibly null TextView, and the root
 * as contentLayout. Both inflate overloads lead to bind, which requires four children in order,
 * takes contentLayout from the root without a lookup, and treats messageText as optional.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.solvenor.storymaker.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View holder for R.layout.recycler_layout; messageText is the only field that can be null, so callers
 * must check it before use.
 */
public final class RecyclerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View emptyView;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View divider;

  @Nullable
  public final TextView messageText;

  private RecyclerLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View emptyView,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout contentLayout, @NonNull View divider, @Nullable TextView messageText) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.progressIndicator = progressIndicator;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so the parent's layout params apply, then calls addView only on
    // request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.recycler_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.emptyView;
      // Kept as a plain View with no cast, so any widget type under R.id.emptyView is accepted.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // MainLayoutBinding reads R.id.progressBar as a ProgressBar, but here the view under that id
      // must be a CircularProgressIndicator, or this cast throws ClassCastException.
      CircularProgressIndicator progressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // contentLayout is the root, not a child, so this step cannot fail and needs no id; it is
      // the same object getRoot returns.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Optional view, may be absent from some layout variants.
      id = R.id.messageText;
      // No null check follows, so a missing messageText never reaches the throw below; the field
      // is simply left null, which is why the constructor parameter is @Nullable.
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);

      return new RecyclerLayoutBinding((ConstraintLayout) rootView, emptyView, progressIndicator,
          recyclerView, contentLayout, divider, messageText);
    }
    // Only the four checked lookups can land here, so the reported id is emptyView, progressBar,
    // recyclerView or divider, never messageText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
