/*
 * Binds MusicEditPanel's views and click handlers for ButterKnife. The constructor looks up each
 * view under the source by id and assigns it to the panel's field. For the five clickable views it
 * also installs a debouncing listener that calls the matching panel method. It keeps those five
 * views so unbind can detach their listeners and clear every field it set.
 */
package com.solvenor.storymaker.animatedstory.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.music.sub.CropView;
import com.solvenor.storymaker.animatedstory.music.sub.VolumeView;

public class MusicEditPanel_ViewBinding implements Unbinder {
    private MusicEditPanel target;

    private View cropViewButton;
    private View fadeInButton;
    private View fadeOutButton;
    private View playButton;
    private View volumeButton;

    @UiThread
    public MusicEditPanel_ViewBinding(MusicEditPanel target) {
        // The panel is both target and search root, because its layout is inflated into the panel
        // itself.
        this(target, target);
    }

    @UiThread
    public MusicEditPanel_ViewBinding(final MusicEditPanel target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is absent, and castView does the
        // same if the view is not a CropView, so a layout mismatch shows up at bind time rather
        // than as a null field later.
        view = Utils.findRequiredView(source, R.id.crop_view, "field 'cropView' and method 'onExpandCropView'");
        target.cropView = Utils.castView(view, R.id.crop_view, "field 'cropView'", CropView.class);
        cropViewButton = view;
        // DebouncingOnClickListener drops a click that comes too soon after another, so a quick
        // double tap on the crop strip starts one expansion, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExpandCropView();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_fadein, "field 'ivFadeIn' and method 'onSwitchFadeIn'");
        target.ivFadeIn = Utils.castView(view, R.id.iv_fadein, "field 'ivFadeIn'", ImageView.class);
        fadeInButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSwitchFadeIn();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_fadeout, "field 'ivFadeOut' and method 'onSwitchFadeOut'");
        target.ivFadeOut = Utils.castView(view, R.id.iv_fadeout, "field 'ivFadeOut'", ImageView.class);
        fadeOutButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSwitchFadeOut();
            }
        });
        // Icon, link and title only fill fields; they get no listener and are not kept for unbind.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onPlayClick'");
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        playButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayClick();
            }
        });
        target.tvLink = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'tvLink'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.volume, "field 'volumeView' and method 'onExpandVolumeView'");
        target.volumeView = Utils.castView(view, R.id.volume, "field 'volumeView'", VolumeView.class);
        volumeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExpandVolumeView();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MusicEditPanel target = this.target;
        // target is nulled right after this check, so a second unbind throws here instead of
        // clearing fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.cropView = null;
        target.ivFadeIn = null;
        target.ivFadeOut = null;
        target.ivIcon = null;
        target.ivPlay = null;
        target.tvLink = null;
        target.tvTitle = null;
        target.volumeView = null;

        // Detaching the listeners stops these views from calling into the panel once its fields
        // are null.
        cropViewButton.setOnClickListener(null);
        cropViewButton = null;
        fadeInButton.setOnClickListener(null);
        fadeInButton = null;
        fadeOutButton.setOnClickListener(null);
        fadeOutButton = null;
        playButton.setOnClickListener(null);
        playButton = null;
        volumeButton.setOnClickListener(null);
        volumeButton = null;
    }
}
