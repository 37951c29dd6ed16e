/*
 * Binds the dialog_export layout, whose LinearLayout root contains a MaterialTextView, two
 * TextViews and a ProgressBar, to four public final fields. inflate builds the view tree detached,
 * optionally adds it to the given parent, then passes the root to bind. bind searches the tree
 * under that root for each id in turn and throws NullPointerException with the resource name of
 * the first id not found. getRoot returns the LinearLayout itself.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.solvenor.storymaker.R;

public final class DialogExportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView btnCancel;

  @NonNull
  public final TextView exportSubtitle;

  @NonNull
  public final ProgressBar pbSave;

  @NonNull
  public final TextView tvPrecent;

  private DialogExportBinding(@NonNull LinearLayout rootView, @NonNull MaterialTextView btnCancel,
      @NonNull TextView exportSubtitle, @NonNull ProgressBar pbSave, @NonNull TextView tvPrecent) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.exportSubtitle = exportSubtitle;
    this.pbSave = pbSave;
    this.tvPrecent = tvPrecent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExportBinding bind(@NonNull View rootView) {
    // Look up each required view; break out with the id of the first one missing.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it holds exactly the id that
      // failed; for example, if pb_save is absent, the message names pb_save even though
      // btn_cancel and export_subtitle were found.
      id = R.id.btn_cancel;
      MaterialTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.export_subtitle;
      TextView exportSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (exportSubtitle == null) {
        break missingId;
      }

      id = R.id.pb_save;
      ProgressBar pbSave = ViewBindings.findChildViewById(rootView, id);
      if (pbSave == null) {
        break missingId;
      }

      id = R.id.tv_precent;
      TextView tvPrecent = ViewBindings.findChildViewById(rootView, id);
      if (tvPrecent == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast with
      // ClassCastException even when all four children exist.
      return new DialogExportBinding((LinearLayout) rootView, btnCancel, exportSubtitle, pbSave,
          tvPrecent);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
