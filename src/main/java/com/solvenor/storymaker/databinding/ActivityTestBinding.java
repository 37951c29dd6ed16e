/*
 * Gives typed access to the views of the activity_test layout, with a ConstraintLayout root and
 * two buttons. Callers either call inflate to build a new view tree, or call bind on a tree they
 * already have. Both paths end in bind, which looks up each button by ID and stores it with the
 * root in final fields. getRoot then returns the same root that was passed to bind.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvenor.storymaker.R;

public final class ActivityTestBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootLayout;
    @androidx.annotation.NonNull
    public final Button btnConsume;
    @androidx.annotation.NonNull
    public final Button btnDialog;

    private ActivityTestBinding(@androidx.annotation.NonNull ConstraintLayout rootLayout, @androidx.annotation.NonNull Button btnConsume,
            @androidx.annotation.NonNull Button btnDialog) {
        this.rootLayout = rootLayout;
        this.btnConsume = btnConsume;
        this.btnDialog = btnDialog;
    }

    @androidx.annotation.NonNull
    public static ActivityTestBinding bind(@androidx.annotation.NonNull View rootView) {
        // Holds the ID currently being looked up, so the exception below names the first view that
        // is missing. For example, if btnConsume is found but btnDialog is not, i is
        // R.id.btnDialog at the throw.
        int i = R.id.btnConsume;
        Button btnConsume = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.btnConsume);
        if (btnConsume != null) {
            i = R.id.btnDialog;
            Button btnDialog = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.btnDialog);
            if (btnDialog != null) {
                // The root itself is cast here, so a root that is not a ConstraintLayout fails
                // with ClassCastException rather than the missing-view exception.
                return new ActivityTestBinding((ConstraintLayout) rootView, btnConsume, btnDialog);
            }
        }
        // Reached only when a lookup returns null; getResourceName turns the int ID into its full
        // package:id/name form for the message.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @androidx.annotation.NonNull
    public static ActivityTestBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ActivityTestBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToParent false so that bind always receives the layout's own root.
        // The view is added to parent by hand only when asked. A null parent with attachToParent
        // true fails at addView.
        View root = inflater.inflate(R.layout.activity_test, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
