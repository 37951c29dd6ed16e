/*
 * Shows only the part of a text sticker that lies inside a moving rectangle, clipRect, and erases
 * the rest with a DST_OUT paint. The start and end points come from "{x,y}" strings as fractions
 * of the view's width and height. onUpdate turns elapsed time into a rectangle that spans from the
 * start point to the interpolated current point, stores it in clipRect and invalidates the view.
 * The installed custom draw reads clipRect on every redraw, so clipRect is the state the two
 * share.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;

import com.solvenor.storymaker.animatedstory.bean.animation.AnimationProperty;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class ClipTextAnimator extends BaseViewAnimator {
    private final float startX;
    private final float startY;
    private final float endX;
    private final float endY;
    private final Paint paint;
    private final RectF clipRect;
    private final Path clipPath;
    private TextStickView contentView;

    public ClipTextAnimator(@NonNull View view, @NonNull AnimationProperty property, long duration, float viewScale) {
        super(view, property, duration, viewScale);
        // If a value is missing, the defaults "{0,0}" and "{1,0}" give a left-to-right sweep; any
        // value present must be a brace-wrapped, comma-separated pair, or the parsing below
        // throws.
        String posFrom = property.fromValue != null ? ((String) property.fromValue) : "{0,0}";
        String posTo = property.toValue != null ? ((String) property.toValue) : "{1,0}";
        // Strips the surrounding braces before splitting on the comma.
        posFrom = posFrom.substring(1, posFrom.length() - 1);
        posTo = posTo.substring(1, posTo.length() - 1);

        String[] posFromArr = posFrom.split(",");
        startX = Float.parseFloat(posFromArr[0].trim());
        startY = Float.parseFloat(posFromArr[1].trim());
        String[] posToArr = posTo.split(",");
        endX = Float.parseFloat(posToArr[0].trim());
        endY = Float.parseFloat(posToArr[1].trim());

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        // DST_OUT removes existing pixels wherever this paint covers and leaves the rest
        // untouched.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        clipRect = new RectF();
        clipPath = new Path();
        if (view instanceof StickerView) {
            contentView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            contentView = (TextStickView) view;
        }

        TextStickView.CustomTextDraw textDraw = new TextStickView.CustomTextDraw() {
            @Override
            public void onDrawStick(Canvas canvas, TextStickView textStickView) {
                textStickView.setOnSuperDraw(true);
                textStickView.draw(canvas);
                textStickView.setOnSuperDraw(false);
            }

            @Override
            public void onDrawText(Canvas canvas, TextStickView textStickView) {
                textStickView.setOnSuperDraw(true);
                // The offscreen layer isolates the text, so the erase affects only text pixels and
                // not what lies under the view; adding scrollY to the height also covers scrolled
                // content.
                int saveCount = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight() + textStickView.getScrollY(), null);
                textStickView.draw(canvas);
                clipPath.reset();
                // The outer rect runs clockwise and clipRect counter-clockwise, so under the
                // default winding fill the inner area has winding zero and stays unfilled; the
                // path therefore erases everything except clipRect.
                clipPath.addRect(0, 0, textStickView.getWidth(), textStickView.getHeight() + textStickView.getScrollY(), Path.Direction.CW);
                clipPath.addRect(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom, Path.Direction.CCW);
                canvas.drawPath(clipPath, paint);
                canvas.restoreToCount(saveCount);
                textStickView.setOnSuperDraw(false);
            }
        };
        if (contentView != null) {
            contentView.setCustomeTextDraw(textDraw);
        }
    }


    @Override
    public void onCycleEnd() {
        if (contentView != null) {
            // An empty rect makes the erase cover the whole view, so the text stays hidden until
            // the next update.
            clipRect.set(0, 0, 0, 0);
            contentView.invalidate();
        }
    }

    @Override
    public void onUpdate() {
        if (contentView != null) {
            // The 2-pixel margin lets a full reveal reach past the view's last column and row.
            final int w = contentView.getWidth() + 2;
            final float h = contentView.getHeight() + contentView.getScrollY() + 2;
            float percent = (float) elapsed - (float) startTimeUs;
            percent = percent / (endTimeUs - (float) startTimeUs);
            // Clamping to 0..1 freezes the rect at its start shape before the window and at its
            // end shape after it.
            percent = Math.max(percent, 0f);
            percent = Math.min(percent, 1f);

            float x = interpolate(startX, endX, percent);
            float y = interpolate(startY, endY, percent);

            float minY = Math.min(startY, y);
            float maxY = Math.max(startY, y);
            float top = minY * h;
            float bottom = maxY * h;
            // Example: from {0,0} to {1,0} with w 202 and percent 0.5, startY equals endY, so the
            // rect spans x 0 to 101 at full height; if both coordinates are equal, the first
            // branch yields a zero-height rect and hides the text.
            if (startX == endX) {
                clipRect.set(0f, top, w, bottom);
            } else if (startY == endY) {
                clipRect.set(Math.min(startX, x) * w, 0f, Math.max(startX, x) * w, h);
            } else {
                clipRect.set(Math.min(startX, x) * w, top, Math.max(startX, x) * w, bottom);
            }
            contentView.invalidate();
        }

    }
}
