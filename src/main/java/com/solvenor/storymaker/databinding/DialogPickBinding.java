/*
 * Wraps the dialog_pick layout, a LinearLayout holding three TextViews, in an object with one
 * final field per view. Inflation and binding share one path: each inflate overload ends in bind,
 * which resolves the three children in order and returns the holder or throws naming the first
 * missing id.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvenor.storymaker.R;

public final class DialogPickBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final TextView tvOpenGallery;

    @androidx.annotation.NonNull
    public final TextView tvSelectFile;

    @androidx.annotation.NonNull
    public final TextView tvTakePhoto;

    private DialogPickBinding(@androidx.annotation.NonNull LinearLayout rootView,
                              @androidx.annotation.NonNull TextView tvOpenGallery, @androidx.annotation.NonNull TextView tvSelectFile, @androidx.annotation.NonNull TextView tvTakePhoto) {
        this.rootView = rootView;
        this.tvOpenGallery = tvOpenGallery;
        this.tvSelectFile = tvSelectFile;
        this.tvTakePhoto = tvTakePhoto;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static DialogPickBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static DialogPickBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attachToRoot false lets the parent supply layout
        // params while still returning the dialog's own root.
        View root = inflater.inflate(R.layout.dialog_pick, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static DialogPickBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Lookups stop at the first miss: with both tvSelectFile and tvTakePhoto absent, id is
        // left as R.id.tvSelectFile and only that name reaches the message.
        missingId:
        {
            id = R.id.tvOpenGallery;
            // If a view with this id exists but is not a TextView, the cast throws
            // ClassCastException instead of the missing-view error below.
            TextView tvOpenGallery = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvOpenGallery != null) {
                id = R.id.tvSelectFile;
                TextView tvSelectFile = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (tvSelectFile != null) {
                    id = R.id.tvTakePhoto;
                    TextView tvTakePhoto = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (tvTakePhoto != null) {
                        return new DialogPickBinding((LinearLayout) rootView, tvOpenGallery, tvSelectFile, tvTakePhoto);
                    }
                }
            }
        }
        // getResourceName expands the int id into a readable resource name so the thrown message
        // identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
