/*
 * Holds typed references to the views of the activity_join_pro layout: a LinearLayout root, two
 * AppCompatImageView children, a RecyclerView and a SearchUI. Both inflate overloads end in bind,
 * which looks up each required child by id in a fixed order and either builds the holder or throws
 * for the first id it cannot find. Every field is final and set once by the private constructor,
 * so a built instance never has a null view.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.wiget.SearchUI;

public final class ActivityJoinProBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final AppCompatImageView imgBack;

    @androidx.annotation.NonNull
    public final AppCompatImageView imgTip;

    @androidx.annotation.NonNull
    public final RecyclerView recyclerView;

    @androidx.annotation.NonNull
    public final SearchUI searchUI;

    private ActivityJoinProBinding(@androidx.annotation.NonNull LinearLayout rootView,
                                   @androidx.annotation.NonNull AppCompatImageView imgBack, @androidx.annotation.NonNull AppCompatImageView imgTip, @androidx.annotation.NonNull RecyclerView recyclerView, @androidx.annotation.NonNull SearchUI searchUI) {
        this.rootView = rootView;
        this.imgBack = imgBack;
        this.imgTip = imgTip;
        this.recyclerView = recyclerView;
        this.searchUI = searchUI;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ActivityJoinProBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // A null parent means the root is neither attached nor given layout params from a parent.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ActivityJoinProBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout's own root rather than the
        // parent; attaching is done by addView instead, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_join_pro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ActivityJoinProBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // id always holds the id being looked up, so when a lookup returns null, control leaves
        // the nested ifs at the end of this block with id naming that view; if imgTip is absent,
        // imgBack is found, id stays R.id.imgTip, and the recyclerView and searchUI lookups never
        // run.
        missingId:
        {
            id = R.id.imgBack;
            AppCompatImageView imgBack = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imgBack != null) {
                id = R.id.imgTip;
                AppCompatImageView imgTip = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (imgTip != null) {
                    id = R.id.recyclerView;
                    RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (recyclerView != null) {
                        id = R.id.searchUI;
                        SearchUI searchUI = (SearchUI) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (searchUI != null) {
                            // The cast requires the layout root to be a LinearLayout; any other
                            // root type throws ClassCastException here.
                            return new ActivityJoinProBinding((LinearLayout) rootView, imgBack, imgTip, recyclerView, searchUI);
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName turns the integer id into its full
        // resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
