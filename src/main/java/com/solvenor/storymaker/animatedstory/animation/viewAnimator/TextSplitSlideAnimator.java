/*
 * Plays the same entry, slide-up fade-out and closing-reveal phases as the split-fade animator. It
 * drives the shared alpha, offsetY and erase rectangles read by its draw callback, plus the
 * background's scaleX. The phases form one if/else chain, so each frame updates only the values of
 * its own phase and the rest keep their last settings. onUpdate never invalidates the view, and
 * the constructor calls onCycleEnd directly to start unmasked, opaque and unscaled.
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

public class TextSplitSlideAnimator extends BaseViewAnimator {
    private final TextBgView textBgView;
    private final Paint paint;
    private final RectF leftRect;
    private final RectF rightRect;
    /**
     * One-second phase base that shadows the constructor parameter; the inherited duration decides
     * where the closing phases begin.
     */
    private final long durationUs = 1000000;
    private float alpha;
    private float offsetY;
    private TextStickView stickView;

    public TextSplitSlideAnimator(View view, long durationUs, float scale) {
        super(view, null, durationUs, scale);
        if (view instanceof StickerView) {
            stickView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            stickView = (TextStickView) view;
        }
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        leftRect = new RectF();
        rightRect = new RectF();
        textBgView = stickView.getTextBgView();

        TextStickView.CustomTextDraw customDraw = new TextStickView.CustomTextDraw() {
            @Override
            public void onDrawText(Canvas canvas, TextStickView view) {
                view.setOnSuperDraw(true);
                // alpha is scaled to 0–255 for the layer, so 0.5 becomes 127 after truncation.
                int saveCount = canvas.saveLayerAlpha(0, 0, view.getWidth(), view.getHeight(), (int) (alpha * 255));

                canvas.translate(0, offsetY);
                view.draw(canvas);
                canvas.drawRect(leftRect, paint);
                canvas.drawRect(rightRect, paint);

                canvas.restoreToCount(saveCount);

                view.setOnSuperDraw(false);
            }
        };
        if (stickView != null) {
            stickView.setCustomeTextDraw(customDraw);
        }
        onCycleEnd();
    }


    @Override
    public void onCycleEnd() {
        textBgView.setScaleX(1f);
        offsetY = 0;
        alpha = 1f;
        leftRect.set(0, 0, 0, 0);
        rightRect.set(0, 0, 0, 0);
    }

    @Override
    public void onUpdate() {
        if (elapsed < durationUs / 4) {// 进场封面高度变化
            // elapsed 125000 gives fraction 0.5: the text sits half its height below its place at
            // alpha 0.5, and the background is at half width.
            float fraction = elapsed / (float) (durationUs / 4);
            offsetY = linear(stickView.getHeight(), 0, fraction);// 封面高度 == stickView 高度
            alpha = linear(0f, 1f, fraction);// 封面透明度变化
            textBgView.setScaleX(linear(0f, 1f, fraction));

            float value = interpolate(0f, 1f, fraction);
            leftRect.set(0, 0, stickView.getWidth() * (1 - value) / 2, stickView.getHeight());
            rightRect.set(stickView.getWidth() * (1 + value) / 2, 0, stickView.getWidth(), stickView.getHeight());
        } else if (elapsed > duration - durationUs / 2 && elapsed <= duration - durationUs / 4) {
            // Between the entry and this window no branch writes anything, so the entry's last
            // frame values stay in effect.
            float fraction = (elapsed - duration + durationUs / 2) / (float) (durationUs / 4);
            offsetY = linear(0f, -stickView.getHeight(), fraction);// 封面高度 == stickView 高度
            alpha = linear(1f, 0f, fraction);// 封面透明度变化
        } else {
            if (elapsed > duration - durationUs / 4) {
                // In the last quarter second offsetY and alpha are not written, so they keep the
                // values from the last fade-out frame while the mask closes toward the centre.
                float fraction = (elapsed - duration + durationUs / 4) / (float) (durationUs / 4);
                textBgView.setScaleX(linear(1f, 0f, fraction));

                float value = interpolate(1f, 0f, fraction);
                leftRect.set(0, 0, stickView.getWidth() * (1 - value) / 2, stickView.getHeight());
                rightRect.set(stickView.getWidth() * (1 + value) / 2, 0, stickView.getWidth(), stickView.getHeight());
            }
        }
    }
}
