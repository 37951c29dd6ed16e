/*
 * Reveals or hides a text sticker by erasing two edge bands of its drawing, so only a centred
 * strip of the content shows, and that strip widens or narrows over time. The constructor parses
 * the start and end strip sizes and installs a draw callback on the sticker's text view. It also
 * shares the two rectangles with that callback through a MaskConfig. onUpdate resizes the
 * rectangles from the elapsed time and invalidates the view, and the callback erases under them on
 * the next draw; onCycleEnd empties both so nothing is erased.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import com.solvenor.storymaker.animatedstory.bean.animation.AnimationProperty;
import com.solvenor.storymaker.animatedstory.bean.animation.MaskConfig;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

import java.util.ArrayList;

public class MaskRectAnimator extends BaseViewAnimator {
    /**
     * Bands to erase on the left/top and right/bottom; the same instances sit in maskConfig and
     * are read by the draw callback, so they are changed in place rather than replaced.
     */
    private final RectF leftRect = new RectF();
    private final RectF rightRect = new RectF();
    /**
     * Fraction of the sticker's width (X) or height (Y) left visible at the start and at the end;
     * a value below 1 decides which axis is masked.
     */
    private final float fromX;
    private final float fromY;
    private final float toX;
    private final float toY;
    private final MaskConfig maskConfig;
    private final Paint paint;
    private TextStickView stickView;

    public MaskRectAnimator(View view, AnimationProperty property, long duration, float scale) {
        super(view, property, duration, scale);
        // Both values are expected as strings such as "(0.2, 1)": the first and last characters
        // are dropped and the rest is split on a comma, so a string without two numbers throws
        // while parsing.
        String fromStr = (String) property.fromValue;
        String toStr = (String) property.toValue;
        String fromValue = fromStr.substring(1, fromStr.length() - 1);
        String toValue = toStr.substring(1, toStr.length() - 1);
        String[] tmp = fromValue.split(",");
        fromX = Float.parseFloat(tmp[0].trim());
        fromY = Float.parseFloat(tmp[1].trim());
        tmp = toValue.split(",");
        toX = Float.parseFloat(tmp[0].trim());
        toY = Float.parseFloat(tmp[1].trim());

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        // DST_OUT clears the destination wherever the rectangle is drawn, using only the paint's
        // alpha, so the red colour never appears.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        maskConfig = new MaskConfig();
        maskConfig.rectFS = new ArrayList<>();
        maskConfig.rectFS.add(leftRect);
        maskConfig.rectFS.add(rightRect);
        // A StickerView is unwrapped to its content text view; for any other view type stickView
        // stays null and the animator does nothing.
        if (view instanceof StickerView) {
            stickView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            stickView = (TextStickView) view;
        }
        TextStickView.CustomTextDraw customDraw = new TextStickView.CustomTextDraw() {
            @Override
            public void onDrawText(Canvas canvas, TextStickView view) {
                view.setOnSuperDraw(true);
                // Drawing into an offscreen layer confines the erasing to the text view's own
                // pixels; restoring to saveCount composites the result onto whatever lies beneath.
                int saveCount = canvas.saveLayer(0, 0, view.getWidth(), view.getHeight(), null);
                view.draw(canvas);
                // 绘制特效
                if (maskConfig != null && maskConfig.rectFS != null && maskConfig.rectFS.size() > 0) {
                    for (RectF rectF : maskConfig.rectFS) {
                        canvas.drawRect(rectF, paint);
                    }
                }
                canvas.restoreToCount(saveCount);

                view.setOnSuperDraw(false);
            }
        };
        if (stickView != null) {
            stickView.setCustomeTextDraw(customDraw);
        }
    }

    @Override
    public void onCycleEnd() {
        if (stickView != null) {
            // Zero-size rectangles erase nothing, so the full text shows between cycles.
            leftRect.set(0, 0, 0, 0);
            rightRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onUpdate() {
        if (stickView != null) {
            if (elapsed < startTimeUs) {
                // Horizontal masking is chosen when fromX is below 1, otherwise vertical masking
                // when fromY is below 1; if both are 1 or more the rectangles are left as they
                // were. The end phase also tests fromX and fromY, so the axis stays fixed for the
                // whole run.
                if (fromX < 1) {
                    // With width 200 and fromX 0.5 the left band spans 0–50 and the right band
                    // 150–200, leaving the middle 100 pixels visible.
                    leftRect.set(0, 0, stickView.getWidth() * (1 - fromX) / 2, stickView.getHeight());
                    rightRect.set(stickView.getWidth() * (1 + fromX) / 2, 0, stickView.getWidth(), stickView.getHeight());
                } else if (fromY < 1) {
                    leftRect.set(0, 0, stickView.getWidth(), stickView.getHeight() * (1 - fromY) / 2);
                    rightRect.set(0, stickView.getHeight() * (1 + fromY) / 2, stickView.getWidth(), stickView.getHeight());
                }
            } else if (elapsed > endTimeUs) {

                if (fromX < 1) {
                    leftRect.set(0, 0, stickView.getWidth() * (1 - toX) / 2, stickView.getHeight());
                    rightRect.set(stickView.getWidth() * (1 + toX) / 2, 0, stickView.getWidth(), stickView.getHeight());
                } else if (fromY < 1) {
                    leftRect.set(0, 0, stickView.getWidth(), stickView.getHeight() * (1 - toY) / 2);
                    rightRect.set(0, stickView.getHeight() * (1 + toY) / 2, stickView.getWidth(), stickView.getHeight());
                }
            } else {
                // Progress through the active window: for startTimeUs 0, endTimeUs 1000000 and
                // elapsed 250000 it is 0.25. Both axes are interpolated, though only one of them
                // is used below.
                float fraction = (elapsed - startTimeUs) / (float) (endTimeUs - startTimeUs);
                float valueX = interpolate(fromX, toX, fraction);
                float valueY = interpolate(fromY, toY, fraction);

                if (fromX < 1) {
                    leftRect.set(0, 0, stickView.getWidth() * (1 - valueX) / 2, stickView.getHeight());
                    rightRect.set(stickView.getWidth() * (1 + valueX) / 2, 0, stickView.getWidth(), stickView.getHeight());
                } else if (fromY < 1) {
                    leftRect.set(0, 0, stickView.getWidth(), stickView.getHeight() * (1 - valueY) / 2);
                    rightRect.set(0, stickView.getHeight() * (1 + valueY) / 2, stickView.getWidth(), stickView.getHeight());
                }
            }

            // Forces a redraw so the callback erases with the updated rectangles.
            stickView.invalidate();
        }
    }
}
