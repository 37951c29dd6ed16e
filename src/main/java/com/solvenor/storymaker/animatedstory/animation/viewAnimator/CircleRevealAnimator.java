/*
 * Draws a tinted circle behind a text sticker and times the text's scale and opacity to it. The
 * constructor hooks drawCircle into the background view's custom drawing. onUpdate then computes
 * radius, alpha and text scale from the time since startTimeUs, and drawCircle paints with those
 * stored values on the next invalidate. onAttached, which also runs at each cycle end, restores
 * the resting state: a radius of 0.95 of half the smaller side, at full opacity.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class CircleRevealAnimator extends BaseViewAnimator {
    private static final int MICROS_PER_SECOND = 1_000_000;
    /**
     * Only two values: the fade-in runs 0→255 between the first two times, and the fade-out runs
     * 255→0 between the last two.
     */
    private static final float[] ALPHA_VALUES = new float[]{0,             255};
    // keyframe times in microseconds
    private static final float[] ALPHA_TIMES =  new float[]{0,             250000F,  3000000F,       3250000F};
    private static final int CIRCLE_COLOR = Color.parseColor("#C7B299");

    private static final float[] SCALE_VALUES = new float[]{0,             0.95f,   1};
    /**
     * Four times give three segments: 0→0.95, then 0.95→1, then back to 0.95 by 750000 µs. Outside
     * them both scale and radius stay at 0.95.
     */
    private static final float[] SCALE_TIMES =  new float[]{0,             458333F,  583333F,  750000F};
    private final TextBgView bgView;
    private TextStickView contentView;
    private int alpha;
    private float radius;
    private final Paint circlePaint;

    public CircleRevealAnimator(View v, long s, float e) {
        super(v, null,s, e);
        if (v instanceof StickerView) {
            StickerView stickerView = (StickerView) v;
            contentView = stickerView.getContentView();
        } else if (v instanceof TextStickView) {
            contentView = (TextStickView) v;
        }

        bgView = contentView.getTextBgView();

        circlePaint = new Paint();
        circlePaint.setColor(CIRCLE_COLOR);

        // Until onUpdate or onAttached has run, radius and alpha are both 0, so this callback
        // draws nothing visible.
        bgView.setCustomBgDraw(this::drawCircle);
    }

    private float ratio(float a, float b) {
        return a / b;
    }

    /**
     * Both ends are inclusive, so at a shared boundary time such as 458333 the earlier segment's
     * branch is taken.
     */
    private boolean inRange(float value, float[] arr, int start, int end) {
        return value >= arr[start] && value <= arr[end];
    }

    @Override
    public void onCycleEnd() {
        onAttached();
    }

    @Override
    public void onIndexChanged(int index) {
        // Zero means no colour was chosen and falls back to the default; any other index is used
        // directly as an ARGB colour.
        if (index == 0) {
            index = CIRCLE_COLOR;
        }

        this.circlePaint.setColor(index);
        bgView.invalidate();
        contentView.invalidate();
    }

    public void drawCircle(Canvas canvas) {
        circlePaint.setAlpha(alpha);
        canvas.drawCircle(bgView.getWidth()/2F, bgView.getHeight()/2F, radius, circlePaint);
    }

    @Override
    public void onUpdate() {
        // The circle fits the smaller side; a 400×200 background gives baseRadius 100 and a
        // resting radius of 95.
        float baseRadius = Math.min(bgView.getWidth()/2F, bgView.getHeight()/2F);


        radius = baseRadius*SCALE_VALUES[1];

        // scale
        float elapsed = (this.elapsed - this.startTimeUs) ;
        float scale = SCALE_VALUES[1];
        if (inRange(elapsed, SCALE_TIMES, 0, 1)) {
            float ratio = ratio(elapsed - SCALE_TIMES[0], SCALE_TIMES[1] - SCALE_TIMES[0]);

            scale = (float) easeInOutQuad(SCALE_VALUES[0], SCALE_VALUES[1], ratio);
            radius = baseRadius * scale;
        } else if (inRange(elapsed, SCALE_TIMES, 1, 2)) {
            float ratio = ratio(elapsed - SCALE_TIMES[1], SCALE_TIMES[2] - SCALE_TIMES[1]);

            scale = (float) easeInOutQuad( SCALE_VALUES[1], SCALE_VALUES[2], ratio);
            radius = baseRadius * scale;
        } else if (inRange(elapsed, SCALE_TIMES, 2, 3)) {
            float ratio = ratio(elapsed - SCALE_TIMES[2], SCALE_TIMES[3] - SCALE_TIMES[2]);

            scale = (float) easeInOutQuad( SCALE_VALUES[2], SCALE_VALUES[1], ratio);
            radius = baseRadius * scale;
        }
        contentView.setScaleX(scale);
        contentView.setScaleY(scale);

        // alpha
        alpha = 255;
        // Between 250000 and 3000000 µs no branch matches, so alpha stays 255; at 125000 µs the
        // fade-in ratio is 0.5.
        if (inRange(elapsed, ALPHA_TIMES, 0, 1)) {
            float ratio = ratio(elapsed - ALPHA_TIMES[0], ALPHA_TIMES[1] - ALPHA_TIMES[0]);
            alpha = (int) linear(ALPHA_VALUES[0], ALPHA_VALUES[1], ratio);
        } else if (inRange(elapsed, ALPHA_TIMES, 2, 3)) {
            float ratio = ratio(elapsed - ALPHA_TIMES[2], ALPHA_TIMES[3] - ALPHA_TIMES[2]);
            alpha = (int) linear(ALPHA_VALUES[1], ALPHA_VALUES[0], ratio);
        } else if (elapsed >= ALPHA_TIMES[3]){
            alpha = 0;
        }
        // Text opacity follows the circle's alpha, mapped from the 0–255 range to 0–1.
        contentView.setAlpha(alpha/255F);

        bgView.invalidate();
        contentView.invalidate();
    }

    @Override
    public void onAttached() {
        // Without layout params there is no size to derive a radius from, so the current state is
        // left unchanged.
        if (bgView == null || bgView.getLayoutParams() == null) {
            return;
        }

        // Uses the size requested in the layout params rather than getWidth and getHeight, which
        // onUpdate reads.
        float baseRadius = Math.min(bgView.getLayoutParams().width/2F, bgView.getLayoutParams().height/2F);
        radius = baseRadius*SCALE_VALUES[1];

        alpha = 255;
        contentView.setScaleX(SCALE_VALUES[1]);
        contentView.setScaleY(SCALE_VALUES[1]);
        contentView.setAlpha(1F);

        bgView.invalidate();
        contentView.invalidate();
    }
}
