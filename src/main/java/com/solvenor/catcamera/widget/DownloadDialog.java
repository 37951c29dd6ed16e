/*
 * Shows a thumbnail, a title and a progress indicator for a download; callers move it through
 * loading, completed or failed with the setters. Back and outside taps do not cancel it; a click
 * on the second image dismisses it.
 */
package com.solvenor.catcamera.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.solvenor.storymaker.R;

import binding.ProgressLayoutBinding;

/**
 * A download dialog with a thumbnail: loading, then completed or failed.
 */
public class DownloadDialog extends Dialog {
    private final ProgressLayoutBinding binding;

    public DownloadDialog(@NonNull Context context) {
        super(context);
        // Inflated in the constructor so the setters work before the dialog is shown; onCreate
        // then sets it as the content.
        binding = ProgressLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
        setCancelable(false);
        binding.titleText.setText(R.string.cc_downloading);
        binding.imageSecond.setOnClickListener(v -> dismiss());
    }

    public void setLoading(boolean loading) {
        // INVISIBLE keeps the indicator's space, so the layout does not shift.
        binding.progressIndicator.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    public void startProgress() {
        // false jumps to the value without animating.
        binding.progressIndicator.setProgressCompat(0, false);
    }

    public void setThumbnail(String thumbnail) {
        // Glide loads the path or URL into the first image off the main thread.
        Glide.with(getContext()).load(thumbnail).into(binding.imageFirst);
    }

    public void markFailed() {
        binding.titleText.setText(R.string.cc_download_failed);
    }

    public void markCompleted() {
        binding.progressIndicator.setProgressCompat(100, false);
        binding.titleText.setText(R.string.download_complete);
    }
}
