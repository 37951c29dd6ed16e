/*
 * Holds a corner radius and an optional CustomBgDraw; draw hands the canvas to that callback when
 * one is set, and each setter invalidates so changes repaint.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Background drawn behind a TextStickView. A CustomBgDraw set by an animator replaces the view's
 * own drawing.
 */
public class TextBgView extends View {
    protected float cornerRadius;
    private CustomBgDraw customBgDraw;

    public TextBgView(Context context) {
        this(context, null);
    }

    public TextBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        // With a custom draw set, super.draw is skipped entirely, so neither the view's background
        // nor its onDraw gets painted.
        if (customBgDraw != null) {
            customBgDraw.onDraw(canvas);
        } else {
            super.draw(canvas);
        }
    }

    public void setColor(int color) {
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    /**
     * Passing null restores the view's own drawing; invalidate makes the switch show on the next
     * frame.
     */
    public void setCustomBgDraw(CustomBgDraw customBgDraw) {
        this.customBgDraw = customBgDraw;
        invalidate();
    }

    public interface CustomBgDraw {
        void onDraw(Canvas canvas);
    }
}
