/*
 * Opens a text sticker in two stages. Over the first 500000 of elapsed, the background's scaleY
 * eases from 0 up to its base while a covering DST_OUT rectangle fully erases the text. Over the
 * next 500000 the rectangle slides up off the view, uncovering the text from the bottom. The text
 * is drawn through a CustomTextDraw hook into a layer from which maskRect is cut. onUpdate sets
 * the rectangle and the scale, and onCycleEnd restores the base scale with an empty rectangle.
 */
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

public class ScaleMaskTextAnimation extends BaseViewAnimator {

    private float baseScaleY;
    private TextStickView stickView;
    private final Paint paint;
    private final RectF maskRect;
    private final TextBgView bgView;

    public ScaleMaskTextAnimation(View view, long duration, float scale) {
        super(view, null, duration, scale);
        if (view instanceof StickerView) {
            stickView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            stickView = (TextStickView) view;
        }

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // The view must be a StickerView or a TextStickView, because stickView is used here before
        // the null check below.
        bgView = stickView.getTextBgView();
        // The rest scale of the background; onAttached reads it again.
        baseScaleY = bgView.getScaleY();
        maskRect = new RectF();
        TextStickView.CustomTextDraw customeTextDraw = new TextStickView.CustomTextDraw() {
            @Override
            public void onDrawText(Canvas canvas, TextStickView textStickView) {
                textStickView.setOnSuperDraw(true);
                int count = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
                textStickView.draw(canvas);
                canvas.drawRect(maskRect, paint);
                canvas.restoreToCount(count);
                textStickView.setOnSuperDraw(false);
            }
        };

        if (stickView != null) {
            stickView.setCustomeTextDraw(customeTextDraw);
            // post queues the reset, so until the animation drives the view it shows the finished
            // state.
            stickView.post(this::onCycleEnd);
        }

    }


    @Override
    public void onCycleEnd() {
        bgView.setScaleY(baseScaleY);
        maskRect.set(0, 0, 0, 0);
        stickView.invalidate();
    }

    @Override
    public void onUpdate() {
        if (elapsed <= 500000.0f) {
            bgView.setScaleY(baseScaleY * easeInOutSine(0, 1, elapsed / 500000.0f));
            maskRect.set(0, 0, stickView.getWidth(), stickView.getHeight());
        } else if (elapsed < 1000000.0f) {
            // t goes from 0 to -1, so the rectangle's top moves from 0 to minus the height.
            // Halfway, t = -0.5 covers only the top half, and the bottom half of the text shows.
            float t = easeInOutSine(0, -1, (elapsed - 500000.0f) / 500000.0f);
            bgView.setScaleY(baseScaleY);
            maskRect.set(0, t * stickView.getHeight(), stickView.getWidth(), stickView.getHeight() * (t + 1));
        } else {
            bgView.setScaleY(baseScaleY);
            // The whole rectangle sits above the view, so nothing is erased.
            maskRect.set(0, -stickView.getHeight(), stickView.getWidth(), 0);
        }
        stickView.invalidate();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        baseScaleY = bgView.getScaleY();
    }
}
