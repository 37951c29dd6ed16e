/*
 * Connects the music_view layout to typed fields: a navigation FrameLayout, a MusicEditPanel, a
 * RecyclerView, two image views, a Space, a NoScrollViewPager, and the ConstraintLayout root.
 * inflate builds the tree from R.layout.music_view, and bind resolves each child by ID in a fixed
 * order. bind builds the holder only if all seven lookups succeed; otherwise it throws naming the
 * first one missing. The root is stored twice, as the private rootLayout returned by getRoot and
 * as the public mainView field. Both hold the same object.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.music.MusicEditPanel;
import com.solvenor.storymaker.animatedstory.view.NoScrollViewPager;

public final class MusicViewBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootLayout;
    @androidx.annotation.NonNull
    public final FrameLayout bottomNav;
    @androidx.annotation.NonNull
    public final MusicEditPanel editPanel;
    @androidx.annotation.NonNull
    public final RecyclerView groupRecyclerView;
    @androidx.annotation.NonNull
    public final ImageView ivCancel;
    @androidx.annotation.NonNull
    public final AppCompatImageView ivDone;
    /**
     * Always the same view as getRoot(), because bind passes the cast root for both the rootView
     * and mainView constructor parameters.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout mainView;
    @androidx.annotation.NonNull
    public final Space spacePanelTop;
    @androidx.annotation.NonNull
    public final NoScrollViewPager viewPager;

    /**
     * The parameter called rootView is stored in rootLayout. bind passes the same ConstraintLayout
     * for it and for mainView.
     */
    private MusicViewBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull FrameLayout bottomNav,
            @androidx.annotation.NonNull MusicEditPanel editPanel,
            @androidx.annotation.NonNull RecyclerView groupRecyclerView, @androidx.annotation.NonNull ImageView ivCancel,
            @androidx.annotation.NonNull AppCompatImageView ivDone, @androidx.annotation.NonNull ConstraintLayout mainView,
            @androidx.annotation.NonNull Space spacePanelTop, @androidx.annotation.NonNull NoScrollViewPager viewPager) {
        this.rootLayout = rootView;
        this.bottomNav = bottomNav;
        this.editPanel = editPanel;
        this.groupRecyclerView = groupRecyclerView;
        this.ivCancel = ivCancel;
        this.ivDone = ivDone;
        this.mainView = mainView;
        this.spacePanelTop = spacePanelTop;
        this.viewPager = viewPager;
    }

    @androidx.annotation.NonNull
    public static MusicViewBinding bind(@androidx.annotation.NonNull View rootView) {
        // Lookups run in this order: bottom_nav, edit_panel, group_recycler_view, iv_cancel,
        // iv_done, space_panel_top, view_pager. Before each lookup, i is set to that view's ID, so
        // a failure at any step leaves i naming that view.
        int i = R.id.bottom_nav;
        FrameLayout bottomNav = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.bottom_nav);
        if (bottomNav != null) {
            i = R.id.edit_panel;
            // The cast expects the view with ID edit_panel to be a MusicEditPanel, and the one
            // with ID view_pager to be a NoScrollViewPager. A view of another class under either
            // ID throws ClassCastException rather than the missing-view exception.
            MusicEditPanel editPanel = (MusicEditPanel) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.edit_panel);
            if (editPanel != null) {
                i = R.id.group_recycler_view;
                RecyclerView groupRecyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.group_recycler_view);
                if (groupRecyclerView != null) {
                    i = R.id.iv_cancel;
                    ImageView ivCancel = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.iv_cancel);
                    if (ivCancel != null) {
                        i = R.id.iv_done;
                        AppCompatImageView ivDone = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.iv_done);
                        if (ivDone != null) {
                            // The root is cast only after iv_done is found and before
                            // space_panel_top is searched. A non-ConstraintLayout root therefore
                            // fails here with ClassCastException, even if a later view is also
                            // missing.
                            ConstraintLayout mainView = (ConstraintLayout) rootView;
                            i = R.id.space_panel_top;
                            Space spacePanelTop = (Space) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.space_panel_top);
                            if (spacePanelTop != null) {
                                i = R.id.view_pager;
                                NoScrollViewPager viewPager = (NoScrollViewPager) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.view_pager);
                                if (viewPager != null) {
                                    // mainView fills two constructor slots, the root and the
                                    // mainView field.
                                    return new MusicViewBinding(mainView, bottomNav, editPanel, groupRecyclerView, ivCancel, ivDone, mainView, spacePanelTop, viewPager);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup. For example, if view_pager is absent, i is
        // R.id.view_pager and the message gives its full resource name.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @androidx.annotation.NonNull
    public static MusicViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Gives no parent, so the tree is inflated unattached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static MusicViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false guarantees that root is this layout's own ConstraintLayout,
        // which bind casts. The view is then added to parent only on request, and parent must be
        // non-null in that case.
        View root = inflater.inflate(R.layout.music_view, parent, false);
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
