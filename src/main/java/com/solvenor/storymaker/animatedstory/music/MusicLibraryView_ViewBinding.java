/*
 * ButterKnife binding for MusicLibraryView. The constructor looks up the four required views by id
 * and stores them in the view's fields. It also makes the cancel and done buttons call onCancel
 * and onDone through debouncing click listeners. unbind reverses this and can run once.
 */
package com.solvenor.storymaker.animatedstory.music;

import android.view.View;
import android.widget.Space;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.view.NoScrollViewPager;

public class MusicLibraryView_ViewBinding implements Unbinder {
    private MusicLibraryView target;

    private View review;

    private View doneView;

    @UiThread
    public MusicLibraryView_ViewBinding(MusicLibraryView target) {
        // Uses the view itself as the root to search in.
        this(target, target);
    }

    @UiThread
    public MusicLibraryView_ViewBinding(final MusicLibraryView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or has the wrong type; the
        // description string names the field in that error.
        target.editPanel = Utils.findRequiredViewAsType(source, R.id.edit_panel, "field 'editPanel'", MusicEditPanel.class);
        target.groupRecyclerView =
                Utils.findRequiredViewAsType(source, R.id.group_recycler_view, "field 'groupRecyclerView'", RecyclerView.class);
        target.panelTopSpace = Utils.findRequiredViewAsType(source, R.id.space_panel_top, "field 'panelTopSpace'", Space.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
        View www = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onCancel'");
        this.review = www;
        // The debouncing listener filters out rapid repeated clicks, so a quick double tap doesn't
        // call onCancel twice.
        www.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
        doneView = Utils.findRequiredView(source, R.id.iv_done, "method 'onDone'");
        doneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDone();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        MusicLibraryView target = this.target;
        // Clearing target marks the binding as used, so a second unbind throws
        // IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.editPanel = null;
        target.groupRecyclerView = null;
        target.panelTopSpace = null;
        target.viewPager = null;

        // Listeners are removed so the buttons no longer hold the view.
        this.review.setOnClickListener(null);
        this.review = null;
        this.doneView.setOnClickListener(null);
        this.doneView = null;


    }
}
