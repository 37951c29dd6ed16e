/*
 * Draws text inside a pulsing rounded-rectangle frame and redraws it character by character with a
 * glow that flickers. onLayoutLines captures the view's text color and turns each non-empty layout
 * line into per-character records holding position and baseline; some records are randomly marked
 * to sparkle. onDrawText varies the frame's brightness over the first 3000 units of elapsed time,
 * skips the characters during short blackout windows, and draws each one with a shadow in the text
 * color. onIndexChanged sets the frame color, whose hue and saturation the brightness ramp keeps.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.StaticLayout;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.TextStickView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GlowTextAnimation extends BaseTextAnimation {
    private List<LayoutLine> lines;
    private List<GlowCharInfo> chars;

    /**
     * hsv holds the frame color, and the time ramp overwrites only its value component; hsvScratch
     * holds the text color in the same way.
     */
    private float[] hsv;
    private float[] hsvScratch;

    private int baseColor;
    private int currentColor;

    private Paint glowPaint;
    private Paint xorPaint;

    /**
     * initPaints runs here, before the posted onViewReady, and needs stickView to be resolved.
     */
    public GlowTextAnimation(View view, long duration) {
        super(view, duration);
        initPaints();
    }

    public static class GlowCharInfo {
        private final char ch;
        private final float x;
        private final float lineHeight;
        private final float right;
        private final float lineTop;
        private final float baseY;
        private boolean sparkle;

        public GlowCharInfo(char ch, float x, float lineHeight, float right, float lineTop, float baseY) {
            this.ch = ch;
            this.x = x;
            this.lineHeight = lineHeight;
            this.right = right;
            this.lineTop = lineTop;
            this.baseY = baseY;
        }

        static float getBaseY(GlowCharInfo charInfo) {
            return charInfo.baseY;
        }

        static boolean isSparkle(GlowCharInfo charInfo) {
            return charInfo.sparkle;
        }

        static float getX(GlowCharInfo charInfo) {
            return charInfo.x;
        }

        static char getCh(GlowCharInfo charInfo) {
            return charInfo.ch;
        }

        /**
         * Creates a new Random on each call and returns true for one of 16 values, so about one
         * character in 16 sparkles.
         */
        public boolean rollSparkle() {
            return 1 == new Random().nextInt(16);
        }

        /**
         * offset is relative to the line's start and indexes the line's own text, charXs and
         * charWidths; right is x plus that character's width.
         */
        public GlowCharInfo(LayoutLine line, int offset) {
            this.ch = line.text.charAt(offset);
            this.x = line.charXs[offset];
            this.lineHeight = line.top;
            this.right = this.x + line.charWidths[offset];
            this.lineTop = line.bottom;
            this.baseY = line.baseline;
            this.sparkle = rollSparkle();
        }
    }

    @Override
    public void onIndexChanged(int position) {
        // Position 0 selects a fixed opaque color, and any other position is used directly as the
        // color int. The HSV copy feeds the brightness ramp in onDrawText.
        if (position == 0) {
            currentColor = Color.argb(255, 16, 134, 232);
        } else {
            currentColor = position;
        }
        if (glowPaint!=null){
            glowPaint.setColor(currentColor);
        }
        if (xorPaint!=null){
            xorPaint.setColor(currentColor);
        }
        if (hsv!=null){
            Color.colorToHSV(currentColor, hsv);
        }
    }

    public void addLineChars(LayoutLine line) {
        // Adds one record per character between lineStart and lineEnd, in order.
        for (int i = 0; i < line.lineEnd - line.lineStart; i++) {
            chars.add(new GlowCharInfo(line, i));
        }
    }

    public void initPaints() {
        hsv = new float[3];
        hsvScratch = new float[3];
        glowPaint = new Paint();
        glowPaint.setAntiAlias(false);
        glowPaint.setStyle(Paint.Style.FILL);
        // SOLID blur keeps the shape and adds an 80-pixel halo outside it.
        glowPaint.setMaskFilter(new BlurMaskFilter(80, BlurMaskFilter.Blur.SOLID));
        stickView.setWillNotDraw(false);
        xorPaint = new Paint();
        xorPaint.setAntiAlias(false);
        xorPaint.setStyle(Paint.Style.FILL);
        // XOR clears where the inner rectangle overlaps the opaque glow already drawn, leaving the
        // glow as a border around the text.
        xorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
    }


    @Override
    public void onDrawText(Canvas canvas) {
        long elapsed = getElapsedTime();
        // The first phase dims the frame value from 1 to 0.7; at elapsed 750 it is 1 - 0.3 * 0.5 =
        // 0.85.
        if (elapsed <= 1500) {
            float v = 1 - (0.3f * (float) elapsed / 1500);
            hsv[2] = v;
            currentColor = Color.HSVToColor(hsv);

            xorPaint.setColor(currentColor);
            glowPaint.setColor(currentColor);
            canvas.drawRoundRect(textBounds.left - 10, textBounds.top - 10,
                    textBounds.right + 10, textBounds.bottom + 10, 20, 20, glowPaint);
            canvas.drawRoundRect(textBounds.left - 4, textBounds.top - 4,
                    textBounds.right + 4, textBounds.bottom + 4, 20, 20, xorPaint);
        } else if (elapsed <= 3000) {
            // The second phase raises it back from 0.7 to 1, so elapsed 2250 also gives 0.85.
            float v = (0.7f) + (0.3f * (float) (elapsed - 1500) / 1500);
            hsv[2] = v;
            currentColor = Color.HSVToColor(hsv);
            xorPaint.setColor(currentColor);
            glowPaint.setColor(currentColor);

            // The frame is left out in the same 2800–2840 window that hides the characters, so the
            // whole block blinks off.
            if (!(elapsed > 2800 && elapsed < 2840)) {
                canvas.drawRoundRect(textBounds.left - 10, textBounds.top - 10,
                        textBounds.right + 10, textBounds.bottom + 10, 20, 20, glowPaint);
                canvas.drawRoundRect(textBounds.left - 4, textBounds.top - 4,
                        textBounds.right + 4, textBounds.bottom + 4, 20, 20, xorPaint);
            }
        } else {
            // After 3000 the frame keeps whatever color was last set by the ramp or by
            // onIndexChanged.
            canvas.drawRoundRect(textBounds.left - 10, textBounds.top - 10,
                    textBounds.right + 10, textBounds.bottom + 10, 20, 20, glowPaint);
            canvas.drawRoundRect(textBounds.left - 4, textBounds.top - 4,
                    textBounds.right + 4, textBounds.bottom + 4, 20, 20, xorPaint);
        }

        for (GlowCharInfo charInfo : chars) {
            // Short blackouts make the text flicker
            if (elapsed > 2800 && elapsed < 2840) continue;
            if (elapsed > 2900 && elapsed < 2940) continue;
            if (elapsed > 1460 && elapsed < 1500) continue;

            // Before 3000 the text brightness pulses over each 1500-unit cycle; at t = 750 the
            // value is 1 - 0.05 * 0.5 = 0.975 and the shadow radius is 10 - 2.5 = 7.5.
            if (elapsed < 3000) {
                if (GlowCharInfo.isSparkle(charInfo)) {
                    long t = elapsed % 1500;
                    // Sparkle characters also vanish in two extra 40-unit windows of each cycle,
                    // at 1000–1040 and 1400–1440.
                    if (t < 1000 || t > 1040) {
                        if (t < 1400 || t > 1440) {
                            // Hue and saturation come from the color captured in onLayoutLines;
                            // only the value is replaced.
                            Color.RGBToHSV(Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor), hsvScratch);
                            hsvScratch[2] = 1 - (0.05f * t / 1500f);

                            textPaint.setColor(Color.HSVToColor(hsvScratch));
                            textPaint.setShadowLayer(10 - 5 * t / 1500f, 0, 0, textPaint.getColor());

                            canvas.drawText(String.valueOf(GlowCharInfo.getCh(charInfo)), GlowCharInfo.getX(charInfo), GlowCharInfo.getBaseY(charInfo), textPaint);
                        }
                    }
                } else {
                    long t = elapsed % 1500;
                    Color.RGBToHSV(Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor), hsvScratch);
                    hsvScratch[2] = 1 - (0.05f * t / 1500f);

                    textPaint.setColor(Color.HSVToColor(hsvScratch));
                    textPaint.setShadowLayer(10 - 5 * t / 1500f, 0, 0, textPaint.getColor());

                    canvas.drawText(String.valueOf(GlowCharInfo.getCh(charInfo)), GlowCharInfo.getX(charInfo), GlowCharInfo.getBaseY(charInfo), textPaint);
                }
            } else {
                // After 3000 the text stays at full value with a fixed shadow, reusing the hue and
                // saturation left in hsvScratch.
                hsvScratch[2] = 1;

                textPaint.setColor(Color.HSVToColor(hsvScratch));
                textPaint.setShadowLayer(10, 0, 0, textPaint.getColor());

                canvas.drawText(String.valueOf(GlowCharInfo.getCh(charInfo)), GlowCharInfo.getX(charInfo), GlowCharInfo.getBaseY(charInfo), textPaint);
            }
        }

    }


    @Override
    public void onDrawStick(Canvas canvas, TextStickView stickView) {
        stickView.setOnSuperDraw(true);
        // The frame surrounds the padded area of the whole view rather than textBounds, and is
        // drawn before the view's own content.
        canvas.drawRoundRect(paddingX - 10, paddingY - 10,
                stickView.getWidth() - paddingX + 10,
                stickView.getHeight() - paddingY + 10, 20, 20, glowPaint);
        canvas.drawRoundRect(paddingX - 4, paddingY - 4,
                stickView.getWidth() - paddingX + 4,
                stickView.getHeight() - paddingY + 4, 20, 20, xorPaint);
        stickView.draw(canvas);
        stickView.setOnSuperDraw(false);
    }


    @Override
    public void onLayoutLines(StaticLayout staticLayout) {
        // The base color is read at each layout, so a change to the paint color takes effect on
        // the next buildLayout.
        baseColor = stickView.getPaint().getColor();
        // Draws the view in a software layer, where the BlurMaskFilter on glowPaint is supported.
        stickView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        lines = new ArrayList<>();
        chars = new ArrayList<>();
        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            // Lines with no characters are skipped, so positions in lines can differ from the
            // layout's line indices.
            if (staticLayout.getLineStart(i) != staticLayout.getLineEnd(i)) {
                LayoutLine layoutLine = new LayoutLine(staticLayout, i, textOrigin);
                lines.add(layoutLine);
                addLineChars(layoutLine);
            }
        }
    }
}
