/*
 * Animates a text sticker in three timed phases. On entry the text rises into place and fades in,
 * is revealed from the centre outward, and its background grows horizontally. Half a second before
 * the end the text slides up and fades out, and in the final quarter second the background shrinks
 * while the reveal closes toward the centre. onUpdate writes the shared alpha, offsetY and two
 * erase rectangles, sets the background's scaleX and invalidates; the draw callback set in the
 * constructor reads those fields.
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

public class TextSplitFadeAnimator extends BaseViewAnimator {
    private final TextBgView textBgView;
    private final Paint paint;
    private final RectF leftRect;
    private final RectF rightRect;
    /**
     * One-second phase base that shadows the constructor parameter, which only reaches the
     * superclass; each phase lasts a quarter of it, while the end phases are placed from the
     * inherited duration.
     */
    private final long durationUs = 1000000;
    private float alpha;
    private float offsetY;
    private TextStickView stickView;

    public TextSplitFadeAnimator(View view, long durationUs, float scale) {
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
                // The layer alpha fades the whole text at once; translating after saving moves
                // both the text and the erase rectangles by offsetY.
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
            stickView.post(this::onCycleEnd);
        }
    }


    @Override
    public void onCycleEnd() {
        textBgView.setScaleX(1f);
        offsetY = 0;
        alpha = 1f;
        leftRect.set(0, 0, 0, 0);
        rightRect.set(0, 0, 0, 0);
        stickView.invalidate();
    }

    @Override
    public void onUpdate() {
        if (elapsed < durationUs / 4) {// 进场封面高度变化
            float fraction = (float) elapsed / (float) (durationUs / 4);
            offsetY = linear(stickView.getHeight(), 0, fraction);// 封面高度 == stickView 高度
            alpha = linear(0f, 1f, fraction);// 封面透明度变化
            textBgView.setScaleX(linear(0f, 1f, fraction));

            float value = interpolate(0f, 1f, fraction);
            leftRect.set(0, 0, stickView.getWidth() * (1 - value) / 2, stickView.getHeight());
            rightRect.set(stickView.getWidth() * (1 + value) / 2, 0, stickView.getWidth(), stickView.getHeight());
        } else {
            // After entry the text is unshifted and opaque and the rectangles have zero width, so
            // nothing is erased; this runs every frame before the exit checks override parts of
            // it.
            offsetY = 0;
            alpha = 1f;
            textBgView.setScaleX(1f);
            leftRect.set(0, 0, 0, stickView.getHeight());
            rightRect.set(stickView.getWidth(), 0, stickView.getWidth(), stickView.getHeight());
        }

        if (elapsed > duration - durationUs / 2 && elapsed <= duration - durationUs / 4) {
            // With duration 3000000 and elapsed 2600000 the fraction is 0.4, so the text sits 40%
            // of its height above its place at alpha 0.6.
            float fraction = (float) (elapsed - duration + durationUs / 2) / (float) (durationUs / 4);
            offsetY = linear(0f, -stickView.getHeight(), fraction);// 封面高度 == stickView 高度
            alpha = linear(1f, 0f, fraction);// 封面透明度变化
        } else if (elapsed > duration - durationUs / 4) {
            // In the last quarter second offsetY and alpha keep the values the first block set,
            // and only the background scale and the rectangles change.
            float fraction = (float) (elapsed - duration + durationUs / 4) / (float) (durationUs / 4);
            textBgView.setScaleX(linear(1f, 0f, fraction));

            float value = interpolate(1f, 0f, fraction);
            leftRect.set(0, 0, stickView.getWidth() * (1 - value) / 2, stickView.getHeight());
            rightRect.set(stickView.getWidth() * (1 + value) / 2, 0, stickView.getWidth(), stickView.getHeight());
        }
        stickView.invalidate();
    }
}
