/*
 * Paints the view's full bounds as one rounded rectangle in the set colour, with the mask config's
 * rectangles cut out by clipping before the fill. The canvas is saved first and restored to that
 * count afterwards, so the clips do not reach later drawing. The colour starts at 0, transparent,
 * and cornerRadius comes from TextBgView.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;

import com.solvenor.storymaker.animatedstory.bean.animation.MaskConfig;

/**
 * Fills the view with one color in a rounded rectangle. The rectangles of the mask config are
 * left out of the fill.
 */
public class ColorTextBgView extends TextBgView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private MaskConfig maskConfig;

    public ColorTextBgView(Context context) {
        this(context, null);
    }

    public ColorTextBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorTextBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int save = canvas.save();
        if (maskConfig != null && maskConfig.rectFS != null) {
            for (RectF mask : maskConfig.rectFS) {
                // Each rectangle is taken out of the drawable area in turn, so the fill skips all
                // of them. The rectangles are in this view's coordinates.
                canvas.clipRect(mask, Region.Op.DIFFERENCE);
            }
        }
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        canvas.restoreToCount(save);
    }

    @Override
    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setMaskConfig(MaskConfig maskConfig) {
        this.maskConfig = maskConfig;
        invalidate();
    }
}
