/*
 * Shakes the sticker view by adding a small x/y offset to its translation, following eight
 * keyframes that loop every 291700 µs. The offsets are multiples of scale fixed in the
 * constructor; onUpdate picks the segment for the current time, interpolates between that
 * segment's two keyframes and writes origin plus offset. The origin is captured at construction
 * and again in onAttached, and onCycleEnd writes it back so the view ends where it started.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

/**
 * Simple wobble animation: wiggle back and forth
 */
public class WobbleAnimation extends BaseViewAnimator {

    private final float keyframeX0 = 0;
    private final float keyframeY0 = 0;

    private final float keyframeX1;
    private final float keyframeY1;

    private final float keyframeX2 = 0;
    private final float keyframeY2;

    private final float keyframeX3 = 0;
    private final float keyframeY3 = 0;

    private final float keyframeX4;
    private final float keyframeY4;

    private final float keyframeX5 = 0;
    private final float keyframeY5;

    private final float keyframeX6 ;
    private final float keyframeY6;

    private final float keyframeX7 = 0;
    private final float keyframeY7 = 0;

    private final long cycleDurationUs = 291700;

    private float originTranslationX;
    private float originTranslationY;
    private TextStickView textStickView;

    public WobbleAnimation(View view, long duration, float scale) {
        super(view, null, duration, scale);
        // Keyframe offsets in units of scale are (0,0), (-4,-4), (0,-4), (0,0), (4,4), (0,4),
        // (-2,8), (0,0); the first and last are zero, so consecutive loops meet at the origin.
        keyframeY1 = -4f * scale;
        keyframeX1 = keyframeY1;

        keyframeY2 = keyframeX1;

        keyframeY4 = 4f * scale;
        keyframeX4 = keyframeY4;

        keyframeY5 = keyframeX4;

        keyframeX6 = -2f * scale;
        keyframeY6 = 8f * scale;

        originTranslationX = view.getTranslationX();
        originTranslationY = view.getTranslationY();

        if (view instanceof StickerView) {
            textStickView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            textStickView = ((TextStickView) view);
        }
    }

    @Override
    public void onCycleEnd() {
        view.setTranslationX(originTranslationX);
        view.setTranslationY(originTranslationY);
    }

    @Override
    public void onUpdate() {

        // Time within the current loop, e.g. elapsed 300000 gives 8300, which falls in the first
        // segment at t of about 0.2.
        float time = elapsed % (float) cycleDurationUs;

        float t, offsetX = 0, offsetY = 0;
        // Seven keyframe segments of 41671 us each
        if (time < 41671f) {
            t = time / 41671f;
            offsetX = interpolate(keyframeX0, keyframeX1, t);
            offsetY = interpolate(keyframeY0, keyframeY1, t);
        } else if (time < 83342f && time >= 41671f) {
            t = (time - 41671f) / 41671f;
            offsetX = interpolate(keyframeX1, keyframeX2, t);
            offsetY = interpolate(keyframeY1, keyframeY2, t);
        } else if (time < 125013f && time >= 83342f) {
            t = (time - 83342f) / 41671f;
            offsetX = interpolate(keyframeX2, keyframeX3, t);
            offsetY = interpolate(keyframeY2, keyframeY3, t);
        } else if (time < 166684f && time >= 125013f) {
            t = (time - 125013f) / 41671f;
            offsetX = interpolate(keyframeX3, keyframeX4, t);
            offsetY = interpolate(keyframeY3, keyframeY4, t);
        } else if (time < 208355f && time >= 166684f) {
            t = (time - 166684f) / 41671f;
            offsetX = interpolate(keyframeX4, keyframeX5, t);
            offsetY = interpolate(keyframeY4, keyframeY5, t);
        } else if (time < 250026f && time >= 208355f) {
            t = (time - 208355f) / 41671f;
            offsetX = interpolate(keyframeX5, keyframeX6, t);
            offsetY = interpolate(keyframeY5, keyframeY6, t);
        } else if (time <= 291697f && time >= 250026f) {
            t = (time - 250026f) / 41671f;
            offsetX = interpolate(keyframeX6, keyframeX7, t);
            offsetY = interpolate(keyframeY6, keyframeY7, t);
        }

        view.setTranslationX(originTranslationX + offsetX);
        view.setTranslationY(originTranslationY + offsetY);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // The origin is read again on attach, so later offsets apply to the translation the view
        // has at that point.
        originTranslationX = view.getTranslationX();
        originTranslationY = view.getTranslationY();
    }
}
