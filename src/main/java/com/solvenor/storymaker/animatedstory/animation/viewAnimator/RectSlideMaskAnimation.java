/*
 * Slides a rectangular mask across a text sticker. The text is drawn into an offscreen layer, and
 * a rectangle is erased from that layer with DST_OUT, so whatever the rectangle covers is hidden.
 * The rectangle's offset, in multiples of the view's width and height, moves from fromValue to
 * toValue, both strings of the form "{x,y}". The constructor installs a CustomTextDraw hook on the
 * TextStickView. onUpdate repositions the rectangle for the current time and invalidates the view,
 * which makes the hook redraw with the new rectangle.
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

public class RectSlideMaskAnimation extends BaseViewAnimator {
    private final MaskConfig maskConfig;
    private final RectF maskRect;
    private final Paint paint;
    private TextStickView contentView;
    /**
     * Offsets in view sizes: x = 1 shifts the rectangle one width to the right.
     */
    private final  float  fromX;
    private final  float fromY;
    private final  float toX;
    private final  float toY;
    public RectSlideMaskAnimation(View target, AnimationProperty animationProperty, long duration, float scale) {
        super(target, animationProperty, duration, scale);
        // The defaults {0,0} and {1,0} start with the text fully covered and end with the
        // rectangle a full width to the right, off the text. The defaults are written back into
        // animationProperty.
        if (animationProperty.fromValue == null) {
            animationProperty.fromValue = "{0,0}";
        }
        if (animationProperty.toValue == null) {
            animationProperty.toValue = "{1,0}";
        }
        String fromStr = (String) animationProperty.fromValue;
        String toStr = (String) animationProperty.toValue;
        // Drops the first and last characters (the braces), then expects two comma-separated
        // numbers. Fewer parts throw from the array access, and non-numeric parts throw from
        // parseFloat.
        fromStr = fromStr.substring(1, fromStr.length() - 1);
        toStr = toStr.substring(1, toStr.length() - 1);
        String[] fs = fromStr.split(",");
         fromX = Float.parseFloat(fs[0].trim());
         fromY = Float.parseFloat(fs[1].trim());
        String[] ts = toStr.split(",");
        toX = Float.parseFloat(ts[0].trim());
        toY = Float.parseFloat(ts[1].trim());

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        // DST_OUT clears the layer wherever the opaque fill lands, so the red never appears; only
        // the paint's full alpha matters.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        maskConfig = new MaskConfig();
        maskConfig.rectFS = new ArrayList<>();
        maskRect = new RectF();
        // The list holds only maskRect, so updating maskRect moves the one erased area.
        maskConfig.rectFS.add(maskRect);
        if (target instanceof StickerView) {
            contentView = ((StickerView) target).getContentView();
        } else if (target instanceof TextStickView) {
            contentView = (TextStickView) target;
        }
        // The hook draws the view into a layer that also covers the scrolled extent, erases every
        // mask rectangle and composites the result with restoreToCount. setOnSuperDraw is true
        // only for the nested draw call.
        TextStickView.CustomTextDraw customeTextDraw = new TextStickView.CustomTextDraw() {
            @Override
            public void onDrawText(Canvas canvas, TextStickView textStickView) {
                textStickView.setOnSuperDraw(true);
                int count = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight() + textStickView.getScrollY(), null);
                textStickView.draw(canvas);
                if (maskConfig != null && maskConfig.rectFS != null && maskConfig.rectFS.size() > 0) {
                    for (RectF rect : maskConfig.rectFS) {
                        canvas.drawRect(rect, paint);
                    }
                }
                canvas.restoreToCount(count);
                textStickView.setOnSuperDraw(false);
            }
        };
        // If the target is neither type, contentView stays null and no hook is installed; onUpdate
        // and onCycleEnd then do nothing.
        if (contentView != null) {
            contentView.setCustomeTextDraw(customeTextDraw);
        }
    }

    @Override
    public void onCycleEnd() {
        if (contentView != null) {
            // An empty rectangle erases nothing, which leaves the text fully visible between
            // cycles.
            maskRect.set(0, 0, 0, 0);
            contentView.invalidate();
        }

    }

    @Override
    public void onUpdate() {
        if (contentView != null) {
            int h = contentView.getHeight() + contentView.getScrollY();
            if (elapsed < startTimeUs) {
                // Before the start the rectangle sits at the from offset, and after the end at the
                // to offset. With a width of 100, x = 0 spans 0 to 102, 2 pixels wider than the
                // view, and x = 0.5 spans 51 to 152.
                maskRect.set(fromX * (contentView.getWidth() + 2), fromY * (h + 2), contentView.getWidth() * (fromX + 1) + 2, h * (fromY + 1) + 2);
            } else if (elapsed > endTimeUs) {
                maskRect.set(toX * (contentView.getWidth() + 2), toY * (h + 2), contentView.getWidth() * (toX + 1) + 2, h * (toY + 1) + 2);
            } else {
                // t runs from 0 to 1 across startTimeUs..endTimeUs and chooses the point between
                // the from and to offsets.
                float t = ((float) elapsed - startTimeUs) / ((float) endTimeUs - startTimeUs);
                float x = interpolate(fromX, toX, t);
                float y = interpolate(fromY, toY, t);
                maskRect.set(x * (contentView.getWidth() + 2), y * (h + 2), contentView.getWidth() * (x + 1) + 2, h * (y + 1) + 2);
            }
            contentView.invalidate();
        }
    }
}
