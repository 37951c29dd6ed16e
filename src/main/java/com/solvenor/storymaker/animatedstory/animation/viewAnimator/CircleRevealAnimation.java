package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

/**
 * A white circle grows from the center (0 to 208333), then a colored circle grows over it (166666
 * to 375000). Finally the text is wiped in from left to right (333333 to 500000). The phases
 * overlap, and times are relative to startTimeUs.
 */
public class CircleRevealAnimation extends BaseViewAnimator {
    private TextStickView textStickView;

    private static final int MAX_DURATION_US = 1000000;

    private static final int UNSET = -1;

    // Minimum and maximum radius factor of the white circle
    private static final float[] RADIUS_SCALE_RANGE = {0f, 1f};

    // Time range for the white circle radius scaling
    private static final float[] RADIUS_TIME_RANGE_US = {0f, 208333f};

    // Default color of the filled circle
    private static final int DEFAULT_COLOR = Color.parseColor("#9D1128");

    // Radius of the white circle, value limits [0 .. minimum half of the width or the height]
    private float ringRadius;

    // Radius of the filled circle, value limits [0 .. minimum half of the width or the height]
    private float fillRadius;

    // Paint used by the white circle
    private final Paint ringPaint;

    // Fill paint used by the filled circle
    private final Paint fillPaint;

    // Scaling range of the filled circle radius
    private static final float[] FILL_SCALE_RANGE = {0f, 1f};

    // Time range of the the filled circle scaling animation
    private static final float[] FILL_TIME_RANGE_US = {166666f, 375000f};

    // Time range of the wipe animation
    private static final float[] WIPE_TIME_RANGE_US = {333333f, 500000f};

    // Paint used to draw the wipe animation (DST_OUT)
    private final Paint clearPaint;

    // Bounding rect of the wipe animation - slowly increasing x-axis value from 0 to view width
    private final RectF wipeRect;

    // Text background view holding the custom drawer
    private final TextBgView textBgView;

    public CircleRevealAnimation(View view, long duration, float scale) {
        super(view, null, duration, scale);

        if (view instanceof StickerView) {
            textStickView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            textStickView = ((TextStickView) view);
        }

        // Requires the view to be a StickerView or a TextStickView, since textStickView is used
        // unchecked from here on.
        textBgView = textStickView.getTextBgView();

        fillPaint = new Paint();
        fillPaint.setColor(DEFAULT_COLOR);

        ringPaint = new Paint();
        ringPaint.setColor(Color.WHITE);

        clearPaint = new Paint();
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        wipeRect = new RectF();

        // The background callback draws the circles; the text callback below erases wipeRect from
        // the text.
        textBgView.setCustomBgDraw(this::drawCustomBg);
        textStickView.setCustomeTextDraw(new TextStickView.CustomTextDraw() {
            @Override
            public void onDrawText(Canvas canvas, TextStickView textStickView) {
                textStickView.setOnSuperDraw(true);
                int clipRect = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
                textStickView.draw(canvas);
                // Erasing inside the layer removes only the text pixels under wipeRect.
                canvas.drawRect(wipeRect, clearPaint);
                canvas.restoreToCount(clipRect);
                textStickView.setOnSuperDraw(false);
            }
        });

    }

    @Override
    public void onCycleEnd() {
        // The resting frame is the attach state: both circles at full size and nothing wiped.
        onAttached();
    }

    @Override
    public void onIndexChanged(int index) {

        if (index == 0){
            fillPaint.setColor(DEFAULT_COLOR);
        } else {
            // Index 0 restores the default color; any other value is used directly as an ARGB
            // color int.
            fillPaint.setColor(index);
        }
        textBgView.invalidate();
        textStickView.invalidate();
    }

    // Division helper used for the animation progress
    private float ratio(float dividend, float divisor) {
        return dividend / divisor;
    }

    // Range containment check helper method
    private boolean inRange(float check, float[] range) {
        // Both ends are inclusive, so at the end of a range the ratio is exactly 1.
        return check >= range[0] && check <= range[1];
    }

    // Custom bg drawer method, which may be passed to TextBgView.setCustomBgDraw()
    public void drawCustomBg(Canvas canvas) {
        // Draw the white circle and the filled circle
        canvas.drawCircle(textBgView.getWidth()/2f, textBgView.getHeight()/2f, ringRadius, ringPaint);
        // Drawn after the white circle, so the white one shows only as a ring outside fillRadius.
        canvas.drawCircle(textBgView.getWidth()/2f, textBgView.getHeight()/2f, fillRadius, fillPaint);
    }
    @Override
    public void onUpdate() {
        // The circles fit the smaller side: a 300 by 200 view gives 100.
        final float maxRadius = Math.min(textBgView.getWidth() / 2f, textBgView.getHeight() / 2f);

        // Reset the radius to maximum values. This way we can change the radius values over time,
        // starting from 0 and ending up with maximum radiuses.
        ringRadius = fillRadius = maxRadius;

        // Get the view-offsetted elapsed microseconds as a floating-point number
        float time = elapsed - startTimeUs;

        float rangeStart, rangeLength, localTime;

        // We scale the white circle
        if (inRange(time, RADIUS_TIME_RANGE_US)) {
            rangeStart = RADIUS_TIME_RANGE_US[0];
            localTime = time - rangeStart;
            rangeLength = RADIUS_TIME_RANGE_US[1] - rangeStart;

            ringRadius *= lerp(
                    RADIUS_SCALE_RANGE[0],
                    RADIUS_SCALE_RANGE[1],
                    ratio(localTime, rangeLength));
        }

        // Filled circle
        if (time < FILL_TIME_RANGE_US[0]) {
            fillRadius = 0f;
        }
        else if (inRange(time, FILL_TIME_RANGE_US)) {
            rangeStart = FILL_TIME_RANGE_US[0];
            localTime = time - rangeStart;
            rangeLength = FILL_TIME_RANGE_US[1] - rangeStart;

            fillRadius *= lerp(
                    FILL_SCALE_RANGE[0],
                    FILL_SCALE_RANGE[1],
                    ratio(localTime, rangeLength));
        }

        // Reveal the text by shrinking the erased area
        if (time < WIPE_TIME_RANGE_US[0]) {
            wipeRect.set(0, 0, textStickView.getWidth(), textStickView.getHeight());
        }
        else if (inRange(time, WIPE_TIME_RANGE_US)) {
            rangeStart = WIPE_TIME_RANGE_US[0];
            localTime = time - rangeStart;
            rangeLength = WIPE_TIME_RANGE_US[1] - rangeStart;

            wipeRect.set(
                    textStickView.getWidth() * ratio(localTime, rangeLength),
                    0,
                    textStickView.getWidth(),
                    textStickView.getHeight()
            );
        } else {
            wipeRect.set(0, 0, 0, 0);
        }

        // Request redraw
        textBgView.invalidate();
        textStickView.invalidate();

    }

    @Override
    public void onAttached() {
        // Reads the size from the layout params rather than the measured size. Without layout
        // params nothing is reset.
        if (textBgView == null || textBgView.getLayoutParams() == null) return;

        // Initial radiuses are half the width and height of the view
        ringRadius = fillRadius = Math.min(
                textBgView.getLayoutParams().width / 2f, textBgView.getLayoutParams().height / 2f);

        // Reset wipe animation rect
        wipeRect.set(0, 0, 0, 0);

        textBgView.invalidate();
        textStickView.invalidate();
    }
}
