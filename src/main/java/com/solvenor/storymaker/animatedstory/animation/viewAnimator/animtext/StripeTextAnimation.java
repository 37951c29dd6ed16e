/*
 * Pops characters in one by one, growing each from the centre of its cell, with a diagonally
 * striped copy drawn 6 px to the right that scrolls over time. Near the end they shrink away in
 * the same order. onLayoutLines builds StripeLine objects whose per-character start times set
 * totalDuration, and onDrawText draws each character through drawCharacter. The calls must come in
 * order: onPrepare creates castPaint, fillPaint and the shader, onAttached copies size, typeface
 * and spacing into them, and onLayoutLines must run before drawing.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.solvenor.storymaker.animatedstory.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Characters pop in one by one with a striped shadow behind them.
 */
public class StripeTextAnimation extends BaseTextAnimation {

    private List<StripeLine> lines;
    private BitmapShader shader;
    private Bitmap shaderBitmap;

    private TextPaint fillPaint;
    private TextPaint castPaint;
    private final Matrix shaderMatrix;
    private long totalDuration;
    private final float scale3 = 2.0f;
    /**
     * Fill colour. onIndexChanged uses its int argument directly as the colour, and onPrepare
     * applies it when fillPaint is created.
     */
    private int textColor = 0;

    /**
     * Layout line plus the ms at which each of its characters starts growing.
     */
    public static class StripeLine extends LayoutLine {
        private static final long halfStep = 50L;
        /**
         * Static, so one value is shared by every line. onDrawText uses it as each character's
         * grow time, and setDelayStep changes it for all lines.
         */
        public static long delayStep = 180L;
        public long[] charDelays;

        public StripeLine(Layout textLayout, int line, PointF textOrigin) {
            super(textLayout, line, textOrigin);
            charDelays = new long[text.length()];
            long delay = line * delayStep / 2L - halfStep;

            float factor = text.length() > 1
                    ? 50.0f / (text.length() - 1) / (text.length() - 1) : 0f;
            for (int i = 0; i < text.length(); i++) {
                delay = (long) (delay + (halfStep - factor * i * i));
                charDelays[i] = delay;
            }
        }

        public void setDelayStep(long delayStep) {
            StripeLine.delayStep = delayStep;
        }

    }

    public StripeTextAnimation(View stickView, long duration) {
        super(stickView, duration);

        shaderMatrix = new Matrix();
    }

    /**
     * Scaling is about the centre of the character's cell: x moves right by half its width times
     * (1 - scale), and y moves the baseline toward the line's middle. Scale 0.5 on a 40 px wide
     * character shifts it 10 px.
     */
    private void drawCharacter(Canvas canvas, StripeLine line, int i, float scale) {
        castPaint.setTextSize(scale * textPaint.getTextSize());
        fillPaint.setTextSize(scale * textPaint.getTextSize());

        float top = line.top;
        float bottom = line.bottom;
        float centerY = (top + bottom) / 2.0f;
        float x = line.charXs[i] + (line.charWidths[i] / 2.0f) * (1.0f - scale);
        float y = centerY + (line.baseline - centerY) * scale;
        String s = String.valueOf(line.text.charAt(i));
        // The striped cast and the fill go 6 px right, and the textPaint copy is drawn last at the
        // true position, so the stripes show as an offset shadow.
        canvas.drawText(s, 6.0f + x, y, castPaint);
        canvas.drawText(s, 6.0f + x, y, fillPaint);
        canvas.drawText(s, x, y, textPaint);
    }

    @Override
    public void onIndexChanged(int index) {
        // Before onPrepare the colour is only stored. Afterwards it is applied at once and a
        // redraw is requested.
        textColor = index;
        if (fillPaint != null) {
            fillPaint.setColor(index);
            stickView.postInvalidate();
        }
    }

    @Override
    public void onPrepare() {
        castPaint = new TextPaint();
        fillPaint = new TextPaint();
        fillPaint.setColor(textColor);
        buildShader(Color.parseColor("#fa424b"));
    }

    /**
     * buildShader sets castPaint's shader, so this must follow onPrepare.
     */
    public void setStripeColor(int color) {
        buildShader(color);
    }

    /**
     * Fills a bitmap twice the asset's size with the colour, then draws the scaled asset with
     * DST_IN so colour remains only where the asset has alpha. The result is tiled with REPEAT as
     * castPaint's shader, and the decoded asset is recycled afterwards.
     */
    private void buildShader(int color) {
        Bitmap bitmap = BitmapUtil.decodeAssetBitmap("anim/text_anim_cast.png");

        shaderBitmap = Bitmap.createBitmap(bitmap.getWidth() * 2,
                bitmap.getHeight() * 2, Bitmap.Config.ARGB_8888);


        Canvas canvas1 = new Canvas(shaderBitmap);
        canvas1.drawColor(color);

        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect rect2 = new Rect(0, 0, shaderBitmap.getWidth(),
                shaderBitmap.getHeight());
        canvas1.drawBitmap(bitmap, rect, rect2, paint);

        if (shaderBitmap != null && !shaderBitmap.isRecycled()) {
            shader = new BitmapShader(shaderBitmap, Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT);

            castPaint.setShader(shader);
        }

        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long time = getElapsedTime();

        // Rotating the pattern -45° makes the stripes diagonal, and the translation scrolls them 1
        // px left per 20 ms.
        shaderMatrix.setTranslate(-time / 20L, 0);
        shaderMatrix.preRotate(-45);
        shader.setLocalMatrix(shaderMatrix);

        // The exit takes the last totalDuration / 2 ms. Delays are halved and each character
        // shrinks over delayStep / 2 ms; e.g. with delayStep 180, a character with delay 0 has
        // scale 0.5 at halfTime 45.
        if (time > getDuration() - totalDuration / 2.0f) {

            long halfTime = time - getDuration() + (long) (totalDuration / 2.0f);
            for (StripeLine line : lines) {
                for (int i = 0; i < line.text.length(); i++) {
                    float charElapsed = halfTime - line.charDelays[i] / 2.0f;
                    float scale2 = 1.0f - (charElapsed / (float) StripeLine.delayStep) * 2.0f;

                    // Characters that have shrunk away are skipped, and those not yet shrinking
                    // stay at full size.
                    if (scale2 < 0) {
                        continue;
                    }
                    if (scale2 > 1.0f) {
                        scale2 = 1.0f;
                    }
                    drawCharacter(canvas, line, i, scale2);
                }
            }
        } else {
            for (StripeLine line : lines) {
                for (int i = 0; i < line.text.length(); i++) {
                    long elapsed = time;
                    long charElapsed = elapsed - line.charDelays[i];
                    // Delays never decrease along a line, so once one character hasn't started, no
                    // later one on that line has either.
                    if (charElapsed < 0) {
                        break;
                    }
                    // Grows from 0 to full size over delayStep ms.
                    float scale = charElapsed / (float) StripeLine.delayStep;
                    if (scale > 1) {
                        scale = 1.0f;
                    }
                    drawCharacter(canvas, line, i, scale);
                }
            }
        }
    }

    @Override
    public void onLayoutLines(StaticLayout staticLayout) {
        lines = new ArrayList<>();
        totalDuration = 0;
        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            if (staticLayout.getLineStart(i) == staticLayout.getLineEnd(i)) {
                continue;
            }
            StripeLine line = new StripeLine(staticLayout, i, textOrigin);
            lines.add(line);

            // totalDuration is the time the last character of any line reaches full size.
            if (totalDuration <
                    line.charDelays[line.text.length() - 1] + StripeLine.delayStep) {
                totalDuration =
                        line.charDelays[line.text.length() - 1] + StripeLine.delayStep;
            }
        }
    }


    @Override
    public void onAttached() {
        super.onAttached();
        // Syncs the extra paints with textPaint. Letter spacing scales with size (60 px gives 0.04
        // em), and castPaint gets a white shadow offset by 1/12 of the size.
        castPaint.setTextSize(textPaint.getTextSize());
        fillPaint.setTextSize(textPaint.getTextSize());
        castPaint.setTypeface(textPaint.getTypeface());
        fillPaint.setTypeface(textPaint.getTypeface());
        castPaint.setLetterSpacing(textPaint.getTextSize() / 1500f);
        fillPaint.setLetterSpacing(textPaint.getTextSize() / 1500f);
        castPaint.setShadowLayer(6, textPaint.getTextSize() / 12, textPaint.getTextSize() / 12, Color.WHITE);

    }
}
