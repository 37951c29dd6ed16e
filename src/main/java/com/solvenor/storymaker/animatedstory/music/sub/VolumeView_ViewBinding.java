/*
 * Binds VolumeView's seek bar field by id and routes clicks on the volume icon to
 * onClickVolumeIcon through a debouncing listener. unbind clears the seek bar field and removes
 * the icon's listener. A second unbind call fails because target has already been cleared.
 */
package com.solvenor.storymaker.animatedstory.music.sub;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.storymaker.R;

public class VolumeView_ViewBinding implements Unbinder {
    private VolumeView target;

    /**
     * Kept so unbind can detach the click listener it installed.
     */
    private View iconView;

    @UiThread
    public VolumeView_ViewBinding(VolumeView target) {
        // Uses the VolumeView itself as the root for the view lookups.
        this(target, target);
    }

    @UiThread
    public VolumeView_ViewBinding(final VolumeView target, View source) {
        this.target = target;

        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
        iconView = Utils.findRequiredView(source, R.id.iv_volume1, "method 'onClickVolumeIcon'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid
        // double tap calls onClickVolumeIcon only once.
        iconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickVolumeIcon();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VolumeView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.seekBar = null;

        iconView.setOnClickListener(null);
        iconView = null;
    }
}
