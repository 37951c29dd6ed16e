/*
 * Holds the views of the music_volume_view layout: two AppCompatImageViews and a SeekBar under a
 * ConstraintLayout root. inflate builds the tree from R.layout.music_volume_view and passes its
 * root to bind. bind looks up iv_volume1, iv_volume2 and seek_bar in that order. It throws at the
 * first one that is absent, so the holder is created only when all three exist. getRoot returns
 * the root that bind was given.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvenor.storymaker.R;

public final class MusicVolumeViewBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootLayout;
    @androidx.annotation.NonNull
    public final AppCompatImageView ivVolume1;
    @androidx.annotation.NonNull
    public final AppCompatImageView ivVolume2;
    @androidx.annotation.NonNull
    public final SeekBar seekBar;

    private MusicVolumeViewBinding(@androidx.annotation.NonNull ConstraintLayout rootLayout, @androidx.annotation.NonNull AppCompatImageView ivVolume1,
            @androidx.annotation.NonNull AppCompatImageView ivVolume2, @androidx.annotation.NonNull SeekBar seekBar) {
        this.rootLayout = rootLayout;
        this.ivVolume1 = ivVolume1;
        this.ivVolume2 = ivVolume2;
        this.seekBar = seekBar;
    }

    @androidx.annotation.NonNull
    public static MusicVolumeViewBinding bind(@androidx.annotation.NonNull View rootView) {
        // i tracks the lookup in progress so the exception can name it. If iv_volume1 and
        // iv_volume2 are found but seek_bar is not, i is R.id.seek_bar when the throw runs.
        int i = R.id.iv_volume1;
        AppCompatImageView ivVolume1 = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.iv_volume1);
        if (ivVolume1 != null) {
            i = R.id.iv_volume2;
            AppCompatImageView ivVolume2 = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.iv_volume2);
            if (ivVolume2 != null) {
                i = R.id.seek_bar;
                // The cast requires the view with ID seek_bar to be a SeekBar; any other class
                // throws ClassCastException.
                SeekBar seekBar = (SeekBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.seek_bar);
                if (seekBar != null) {
                    // Casting the root requires a ConstraintLayout at the top of the layout, even
                    // after all three children have been found.
                    return new MusicVolumeViewBinding((ConstraintLayout) rootView, ivVolume1, ivVolume2, seekBar);
                }
            }
        }
        // Only a null lookup leads here. The message converts i into the ID's full resource name
        // instead of printing its raw integer.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @androidx.annotation.NonNull
    public static MusicVolumeViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Uses a null parent without attaching.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static MusicVolumeViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches, so root is always this layout's own top view. Attachment is
        // done only through addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.music_volume_view, parent, false);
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
