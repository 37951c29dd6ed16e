/*
 * Connects CropView's three child views to its fields by view id, and clears them again on unbind.
 * findRequiredView and findRequiredViewAsType fail when an id is missing or, for the second, when
 * the view has the wrong type.
 */
package com.solvenor.storymaker.animatedstory.music.sub;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvenor.storymaker.R;

public class CropView_ViewBinding implements Unbinder {
    private CropView target;

    @UiThread
    public CropView_ViewBinding(CropView target) {
        // Uses the CropView itself as the root for the view lookups.
        this(target, target);
    }

    @UiThread
    public CropView_ViewBinding(CropView target, View source) {
        this.target = target;

        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", FrameLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.touchMaskView = Utils.findRequiredView(source, R.id.touch_mask, "field 'touchMaskView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CropView target = this.target;
        if (target == null) {
            // A second unbind call fails here, because target was nulled by the first.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.llContainer = null;
        target.recyclerView = null;
        target.touchMaskView = null;
    }
}
