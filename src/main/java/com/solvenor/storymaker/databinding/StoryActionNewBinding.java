/*
 * Binds the story_action_new layout: a ConstraintLayout root with three image buttons, left and
 * right LinearLayout sections and a selected-count text view. inflate produces the root detached
 * and hands it to bind. bind checks six ids in order and throws, naming the first missing one. The
 * root itself doubles as the field layoutActionNew, so that field and getRoot return the same
 * object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;

public final class StoryActionNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnCloseDelete;

  @NonNull
  public final ImageView btnDeleteCollection;

  @NonNull
  public final ImageView btnUnfavoriteCollection;

  /**
   * The same instance as rootView, because bind uses the cast root for both rather than looking up
   * a child.
   */
  @NonNull
  public final ConstraintLayout layoutActionNew;

  @NonNull
  public final LinearLayout leftSection;

  @NonNull
  public final LinearLayout rightSection;

  @NonNull
  public final TextView tvSelectedCount;

  private StoryActionNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnCloseDelete, @NonNull ImageView btnDeleteCollection,
      @NonNull ImageView btnUnfavoriteCollection, @NonNull ConstraintLayout layoutActionNew,
      @NonNull LinearLayout leftSection, @NonNull LinearLayout rightSection,
      @NonNull TextView tvSelectedCount) {
    this.rootView = rootView;
    this.btnCloseDelete = btnCloseDelete;
    this.btnDeleteCollection = btnDeleteCollection;
    this.btnUnfavoriteCollection = btnUnfavoriteCollection;
    this.layoutActionNew = layoutActionNew;
    this.leftSection = leftSection;
    this.rightSection = rightSection;
    this.tvSelectedCount = tvSelectedCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryActionNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryActionNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterwards only on request. A null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.story_action_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryActionNewBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // The three image buttons are checked first, in this order, so btnCloseDelete is reported
      // before the others when several are missing.
      id = R.id.btnCloseDelete;
      ImageView btnCloseDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDelete == null) {
        break missingId;
      }

      id = R.id.btnDeleteCollection;
      ImageView btnDeleteCollection = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteCollection == null) {
        break missingId;
      }

      id = R.id.btnUnfavoriteCollection;
      ImageView btnUnfavoriteCollection = ViewBindings.findChildViewById(rootView, id);
      if (btnUnfavoriteCollection == null) {
        break missingId;
      }

      // Taken from the root between lookups without changing id, so a later failure still reports
      // leftSection, rightSection or tvSelectedCount. A root that is not a ConstraintLayout fails
      // here with ClassCastException, before the remaining lookups run.
      ConstraintLayout layoutActionNew = (ConstraintLayout) rootView;

      id = R.id.leftSection;
      LinearLayout leftSection = ViewBindings.findChildViewById(rootView, id);
      if (leftSection == null) {
        break missingId;
      }

      id = R.id.rightSection;
      LinearLayout rightSection = ViewBindings.findChildViewById(rootView, id);
      if (rightSection == null) {
        break missingId;
      }

      id = R.id.tvSelectedCount;
      // The last lookup; once it succeeds, every required view is present and the binding can be
      // built.
      TextView tvSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCount == null) {
        break missingId;
      }

      return new StoryActionNewBinding((ConstraintLayout) rootView, btnCloseDelete,
          btnDeleteCollection, btnUnfavoriteCollection, layoutActionNew, leftSection, rightSection,
          tvSelectedCount);
    }
    // Resolves the id of the view that was not found into its resource name, so the exception
    // names it, for example rightSection.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
