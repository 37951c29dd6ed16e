/*
 * Full-screen dialog for choosing a text color in HSV, with hue, saturation and brightness sliders
 * and a row of recent colors. The hsv array is the working state. Each slider writes one
 * component, and applyHsv turns the array into currentColor, tells the callback and recolors the
 * saturation and brightness tracks. setColor goes the other way, loading a color into hsv and
 * moving the sliders. Confirming stores currentColor in RecentColorManager and calls onConfirm.
 * show and dismiss slide the panel in and out by the height given to the constructor.
 */
package com.solvenor.storymaker.animatedstory.textedit.subpanels.color;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.SeekBar;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.adapter.ColorSwatchAdapter;
import com.solvenor.storymaker.animatedstory.bean.ItemType;
import com.solvenor.storymaker.animatedstory.util.RecentColorManager;
import com.solvenor.storymaker.animatedstory.view.ColorSeekBar;
import com.solvenor.storymaker.databinding.DialogColorPaletteBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import listener.ItemClickListener;

public class ColorPaletteDialog extends Dialog implements ItemClickListener {
    private static final String TAG = "ColorPalette";
    private DialogColorPaletteBinding binding;
    private ColorPaletteCallback callback;
    /**
     * Recent text colors from RecentColorManager, in the map's value order. The swatch adapter is
     * built on this same list.
     */
    private final List<Integer> swatchColors = new ArrayList<>();
    private ColorSwatchAdapter swatchAdapter;
    /**
     * The color that confirmColor saves; white until setColor or a slider changes it.
     */
    private int currentColor = Color.WHITE;
    /**
     * Hue in degrees, then saturation and brightness from 0 to 1, the layout Color.HSVToColor and
     * Color.colorToHSV use.
     */
    private final float[] hsv = new float[3];
    /**
     * Vertical slide distance in pixels for show and dismiss.
     */
    private final int height;

    public interface ColorPaletteCallback {
        void onColorChanged(int color);
        void onConfirm();
    }

    public ColorPaletteDialog(Context context, int height) {
        super(context, R.style.Dialog_Fullscreen);
        this.height = height;
        initViews();
    }

    private void initViews() {
        binding = DialogColorPaletteBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        // Hides the system bars for this dialog's window; requireNonNull throws at once if the
        // dialog has no window.
        WindowInsetsControllerCompat insetsControllerCompat = new WindowInsetsControllerCompat(Objects.requireNonNull(getWindow()), getWindow().getDecorView());
        insetsControllerCompat.hide(WindowInsetsCompat.Type.systemBars());
        setupListeners();
        setupSwatches();
    }

    private void setupSwatches() {
        // Cleared first so a repeat call does not append the colors twice.
        swatchColors.clear();
        Map<?, Integer> recentColorObjects = RecentColorManager.getInstance().getTextColors();
        if (recentColorObjects != null && !recentColorObjects.isEmpty()) {
            swatchColors.addAll(recentColorObjects.values());
        }
        swatchAdapter = new ColorSwatchAdapter(swatchColors);
        swatchAdapter.setItemClickListener(this);
        binding.lruColorRecyclerView.setHasFixedSize(true);
        binding.lruColorRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.lruColorRecyclerView.setAdapter(swatchAdapter);
    }

    private void updateSaturationBar() {
        // Saturation from 0 to 1 is shown on a 0–100 bar, so 0.45 sets progress 45.
        binding.saturationSeekBar.setProgerss(hsv[1] * 100);
    }

    private void updateValueBar() {
        // Brightness is scaled the same way as saturation.
        binding.brightnessSeekBar.setProgerss(hsv[2] * 100);
    }

    private void onConfirmClick(View v) {
        confirmColor();
    }

    private void confirmColor() {
        // The color is recorded as recent even when no callback is set.
        RecentColorManager.getInstance().addTextColor(currentColor);
        if (callback != null) {
            callback.onConfirm();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        // Returning true consumes every touch on the main view, so touches on it are not passed
        // on.
        binding.mainView.setOnTouchListener((v, event) -> true);
        binding.doneButton.setOnClickListener(this::onConfirmClick);

        binding.hueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the hue, so the setProgress call in setColor does not
                // loop back into applyHsv.
                if (fromUser) {
                    // The progress value is used directly as the hue in degrees.
                    hsv[0] = progress;
                    applyHsv();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        binding.saturationSeekBar.setOnStateChangeListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onTrackingStarted(float value) {

            }

            @Override
            public void onValueChanged(float value) {
                // The bar reports 0–100, so 50 becomes 0.5 saturation.
                hsv[1] = value / 100;
                applyHsv();
            }
        });

        binding.brightnessSeekBar.setOnStateChangeListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onTrackingStarted(float value) {

            }

            @Override
            public void onValueChanged(float value) {
                hsv[2] = value / 100;
                applyHsv();
            }
        });
    }

    /**
     * Rebuilds the color from all three components, so moving one slider keeps the other two
     * values.
     */
    private void applyHsv() {
        currentColor = Color.HSVToColor(hsv);
        if (callback != null) {
            callback.onColorChanged(currentColor);
        }
        updateGradients();
    }

    /**
     * Each track sweeps its own component from 0 to 1 with the other two held. For hsv (120, 0.5,
     * 0.8), the saturation track runs from grey (120, 0, 0.8) to green (120, 1, 0.8), and the
     * brightness track runs from black to (120, 0.5, 1).
     */
    private void updateGradients() {
        float[] tempHsv = new float[3];

        // Works on a copy so the live hsv is not altered here.
        System.arraycopy(hsv, 0, tempHsv, 0, 3);
        tempHsv[1] = 0;
        int saturationStart = Color.HSVToColor(tempHsv);
        tempHsv[1] = 1;
        int saturationEnd = Color.HSVToColor(tempHsv);
        binding.saturationSeekBar.setGradientColors(saturationStart, saturationEnd);

        // Copied again because the saturation pass changed tempHsv[1].
        System.arraycopy(hsv, 0, tempHsv, 0, 3);
        tempHsv[2] = 0;
        int brightnessStart = Color.HSVToColor(tempHsv);
        tempHsv[2] = 1;
        int brightnessEnd = Color.HSVToColor(tempHsv);
        binding.brightnessSeekBar.setGradientColors(brightnessStart, brightnessEnd);
    }

    public void setCallback(ColorPaletteCallback callback) {
        this.callback = callback;
    }

    /**
     * Loads a color without notifying the callback. The hue bar and gradients update at once, and
     * the hue is truncated to whole degrees on its bar. The saturation and brightness bars are
     * updated through post, on a later UI pass.
     */
    public void setColor(int color) {
        this.currentColor = color;
        Log.e(TAG, "setColor: " + color );
        Color.colorToHSV(color, hsv);
        binding.hueSeekBar.setProgress((int) hsv[0]);
        binding.saturationSeekBar.post(this::updateSaturationBar);
        binding.brightnessSeekBar.post(this::updateValueBar);
        updateGradients();
    }

    @Override
    public void onItemClick(int position, ItemType type) {
        // Nothing happens unless a callback is set. setColor makes the swatch the color that
        // confirm will save, and the callback is told separately because setColor does not call
        // it.
        if (swatchColors != null && !swatchColors.isEmpty() && callback != null) {
            setColor(swatchColors.get(position));
            callback.onColorChanged(swatchColors.get(position));
        }
    }

    @Override
    public void show() {
        super.show();
        // Slides the panel up from height pixels below its resting place to 0 over 250 ms.
        Animation animation = new TranslateAnimation(0, 0, height, 0);
        animation.setDuration(250);
        binding.panelContainer.startAnimation(animation);
    }

    @Override
    public void dismiss() {
        // The real dismiss waits until the 250 ms slide-down ends, so the panel stays visible
        // while it moves out.
        Animation animation = new TranslateAnimation(0, 0, 0, height);
        animation.setDuration(250);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ColorPaletteDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.panelContainer.startAnimation(animation);
    }
}
