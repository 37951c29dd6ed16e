/*
 * Draws text lines filled with a horizontally repeating multicolor gradient that slides right as
 * time passes. onLayoutLines must run first: it gives this animation its own copy of textPaint,
 * attaches the gradient shader to it and collects the non-empty lines, which onDrawText then draws
 * each frame after shifting the gradient.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RainbowTextAnimation extends BaseTextAnimation {
    private LinearGradient gradient;

    private final Matrix gradientMatrix = new Matrix();

    private List<LayoutLine> lines;


    public RainbowTextAnimation(View stickView, long duration) {
        super(stickView, duration);
    }

    /**
     * Ignores null or empty arrays. Stops are spaced evenly: 10 colors give positions 0, 1/9, 2/9
     * up to 1. The gradient spans 0 to viewWidthPx and repeats beyond it.
     */
    public void setGradientColors(int[] colors) {
        if (colors == null || colors.length <= 0) return;

        float[] positions = new float[colors.length];
        for (int i = 0; i < colors.length; i++) {
            positions[i] = (float) i / (float) (colors.length - 1);
        }

        gradient = new LinearGradient(0, 0, viewWidthPx, 0, colors, positions, Shader.TileMode.REPEAT);
        textPaint.setShader(gradient);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onDrawText(Canvas canvas) {
        // The shift is half the elapsed time: at 1000 the colors have moved 500 pixels right, and
        // REPEAT keeps the text covered at any shift.
        gradientMatrix.setTranslate(getElapsedTime() / 2, 0);
        gradient.setLocalMatrix(gradientMatrix);
        for (LayoutLine line : lines) {
            canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
        }
    }

    @Override
    public void onLayoutLines(StaticLayout textLayout) {
        // The shader goes on this new TextPaint copy rather than on the object held before.
        textPaint = new TextPaint(textPaint);
        // First and last colors match, so each repeated tile joins the next without a color jump.
        setGradientColors(
                new int[]{
                        Color.parseColor("#ef5b9c"),
                        Color.parseColor("#f47920"),
                        Color.parseColor("#905a3d"),
                        Color.parseColor("#f15b6c"),
                        Color.parseColor("#d71345"),
                        Color.parseColor("#78a355"),
                        Color.parseColor("#d93a49"),
                        Color.parseColor("#4e72b8"),
                        Color.parseColor("#46485f"),
                        Color.parseColor("#ef5b9c"),
                });

        lines = new ArrayList<>();

        for (int i = 0; i < textLayout.getLineCount(); i++) {
            if (textLayout.getLineStart(i) != textLayout.getLineEnd(i)) {
                lines.add(new LayoutLine(textLayout, i, textOrigin));
            }
        }
    }
}
