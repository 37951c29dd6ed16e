/*
 * A download dialog that cannot be cancelled. Its layout is inflated in the constructor, so
 * setThumbnail and the progress methods work before show as well as after. onCreate attaches that
 * view, sets the downloading title and makes the close image dismiss the dialog. Callers then use
 * startAnimation, repeated setProgress calls and finally showComplete, which jumps the bar to 100
 * without animating and changes the title.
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
 * The LUT download dialog: the filter's thumbnail, a progress bar and a close button.
 */
public class LoadingDialog extends Dialog {
    private final ProgressLayoutBinding binding;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        // Inflated here rather than in onCreate, so the final binding already exists when a caller
        // uses a setter before show.
        binding = ProgressLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
        // Back presses and outside touches do not close the dialog, but the close image does.
        setCancelable(false);
        binding.titleText.setText(R.string.cc_downloading);
        binding.imageSecond.setOnClickListener(v -> dismiss());
    }

    public void setThumbnail(String thumbnail) {
        Glide.with(getContext()).load(thumbnail).into(binding.imageFirst);
    }

    public void startAnimation() {
        binding.progressIndicator.setVisibility(View.VISIBLE);
    }

    public void stopAnimation() {
        binding.progressIndicator.setVisibility(View.INVISIBLE);
    }

    public void setProgress(int progress) {
        binding.progressIndicator.setProgressCompat(progress, true);
    }

    public void showComplete() {
        binding.progressIndicator.setProgressCompat(100, false);
        binding.titleText.setText(R.string.download_complete);
    }
}
