/*
 * Pops a text sticker in scaled up and shifted right and down, holds it, then eases it back to its
 * resting pose while a horizontal line is drawn across its middle. onUpdate converts elapsed time
 * to milliseconds and sets the view's scale and translation relative to the origin read in the
 * constructor. The custom text draw uses the same progress value to choose how much of the line
 * appears. The hook is installed after a post, and installDraw immediately calls onCycleEnd to put
 * the view back at scale 1 and its original translation.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.ColorCircleView;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class StrokeLineAnimator extends BaseViewAnimator {

    private float progress;
    /**
     * Both offsets are scaled in the constructor; with scale 2 the sticker starts 80 px right of
     * and 120 px below its origin.
     */
    private float offsetX = 40;
    private float offsetY = 60;
    private final Paint paint = new Paint();
    private final float originY;
    private final float originX;
    private TextStickView stickView;
    private ColorCircleView textBgView;
    private RectF bounds;

    public StrokeLineAnimator(View view, long duration, float scale) {
        super(view, null, duration, scale);
        if (view instanceof StickerView) {
            stickView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            stickView = (TextStickView) view;
        }
        paint.setColor(Color.RED);
        paint.setStrokeWidth(3f);
        paint.setAntiAlias(true);
        TextStickView.CustomTextDraw customTextDraw = new TextStickView.CustomTextDraw() {
            @Override
            public void onDrawStick(Canvas canvas, TextStickView textStickView) {
                textStickView.setOnSuperDraw(true);
                int saveLayer = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
                textStickView.draw(canvas);
                // Draws the text with the complete line at mid-height, inset by 40 * scale from
                // both sides.
                canvas.drawLine(40 * scale, textStickView.getHeight() / 2f, textStickView.getWidth() - 40 * scale, textStickView.getHeight() / 2f, paint);
                canvas.restoreToCount(saveLayer);
                textStickView.setOnSuperDraw(false);
            }

            @Override
            public void onDrawText(Canvas canvas, TextStickView textStickView) {
                // From 625 to 1333 ms the line extends from the left inset. percent is about 0.13
                // at 625 ms, since (625 - 583) / 333 ≈ 0.13, and it is capped at 1 from 916 ms.
                if (progress > 625 && progress < 1333) {
                    float percent = Math.min(1f, (progress - 583) / 333);

                    textStickView.setOnSuperDraw(true);
                    int saveLayer = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
                    textStickView.draw(canvas);
                    canvas.drawLine(40 * scale, textStickView.getHeight() / 2f, 40 * scale + (textStickView.getWidth() - 40 * scale * 3f) * percent, textStickView.getHeight() / 2f, paint);
                    canvas.restoreToCount(saveLayer);
                    textStickView.setOnSuperDraw(false);
                } else if (progress >= 1333) {
                    textStickView.setOnSuperDraw(true);
                    int saveLayer = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
                    textStickView.draw(canvas);
                    canvas.drawLine(40 * scale, textStickView.getHeight() / 2f, textStickView.getWidth() - 40 * scale, textStickView.getHeight() / 2f, paint);
                    canvas.restoreToCount(saveLayer);
                    textStickView.setOnSuperDraw(false);
                } else {
                    // Until 625 ms the text is drawn alone; the line call has zero length.
                    textStickView.setOnSuperDraw(true);
                    int saveLayer = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
                    textStickView.draw(canvas);
                    canvas.drawLine(0, 0, 0, 0, paint);
                    canvas.restoreToCount(saveLayer);
                    textStickView.setOnSuperDraw(false);
                }
            }
        };
        // The resting translation is read once here, and every later pose is set relative to it.
        originY = stickView.getTranslationY();
        originX = stickView.getTranslationX();
        offsetY *= scale;
        offsetX *= scale;

        // Only a ColorCircleView background is turned black; any other kind leaves textBgView
        // null.
        if (stickView.getTextBgView() instanceof ColorCircleView) {
            textBgView = (ColorCircleView) stickView.getTextBgView();
            textBgView.setColor(Color.BLACK);
        }
        // The hook is set through the view's message queue, and installDraw then resets the pose.
        stickView.post(() -> installDraw(customTextDraw));
    }

    private void installDraw(TextStickView.CustomTextDraw customTextDraw) {
        stickView.setCustomeTextDraw(customTextDraw);
        onCycleEnd();
    }

    @Override
    public void onCycleEnd() {
        progress = 0;
        stickView.setScaleX(1f);
        stickView.setScaleY(1f);
        stickView.setTranslationY(originY);
        stickView.setTranslationX(originX);
    }

    @Override
    public void onUpdate() {
        // progress in milliseconds since the animation start
        progress = (elapsed - startTimeUs) / 1000f;
        // Over the first 625 ms the scale rises linearly from 0 to 1.5 while the view sits at the
        // full offset; at 312.5 ms the scale is 0.75.
        if (progress < 625) {
            // This local is the view scale, separate from the scale applied to the offsets and the
            // line insets.
            float scale = progress / 625 * 1.5f;
            stickView.setScaleX(scale);
            stickView.setScaleY(scale);
            stickView.setTranslationY(originY + offsetY);
            stickView.setTranslationX(originX + offsetX);
        } else if (progress < 625 + 708) {
            stickView.setScaleX(1.5f);
            stickView.setScaleY(1.5f);
            stickView.setTranslationY(originY + offsetY);
            stickView.setTranslationX(originX + offsetX);
        } else if (progress < 1916) {
            // From 1333 to 1916 ms, percent goes from 0 to 1 across 583 ms. At 1624.5 ms it equals
            // 0.5, which gives scale 1.25 and half the offset.
            float percent = (progress - 625 - 708) / 583;
            float scale = 1.5f - 0.5f * percent;
            stickView.setScaleX(scale);
            stickView.setScaleY(scale);
            stickView.setTranslationY(originY + offsetY * (1 - percent));
            stickView.setTranslationX(originX + offsetX * (1 - percent));
        } else {
            // After 1916 ms the view stays at scale 1 in its original position.
            stickView.setScaleX(1f);
            stickView.setScaleY(1f);
            stickView.setTranslationY(originY);
            stickView.setTranslationX(originX);
        }

        stickView.invalidate();


    }

    @Override
    public void onAttached() {
        super.onAttached();

    }
}
