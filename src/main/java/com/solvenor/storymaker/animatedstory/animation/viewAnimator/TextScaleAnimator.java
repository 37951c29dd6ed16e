/*
 * Pops a text sticker in by scaling it up and shifting it down, holds it, then settles it back to
 * normal size and position. During the hold, a custom draw overlays a red diagonal line that grows
 * across the text. onUpdate converts the time past startTimeUs to milliseconds, stores it in
 * progress and sets scale and translation from a four-phase timeline. The custom draw reads
 * progress on each redraw to choose how much of the line to draw, and it is installed through a
 * post that then resets state through onCycleEnd. The view must be a StickerView or TextStickView.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;

import com.solvenor.storymaker.animatedstory.view.ColorCircleView;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class TextScaleAnimator extends BaseViewAnimator {
    private ColorCircleView bgView;
    private final float startTranslationY;
    /**
     * The downward shift used while scaled, multiplied by viewScale once in the constructor.
     */
    private float scaleOffset = 80f;
    /**
     * Milliseconds since startTimeUs, written by onUpdate and read by onDrawText.
     */
    private float progress;
    private final Paint paint = new Paint();
    private RectF clipRect;
    private TextStickView contentView;

    public TextScaleAnimator(@NonNull View view, long duration, final float viewScale) {
        super(view, null, duration, viewScale);
        if (view instanceof StickerView) {
            contentView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            contentView = (TextStickView) view;
        }
        paint.setColor(Color.RED);
        paint.setStrokeWidth(3f);
        paint.setAntiAlias(true);
        TextStickView.CustomTextDraw textDraw = new TextStickView.CustomTextDraw() {
            @Override
            public void onDrawStick(Canvas canvas, TextStickView textStickView) {
                textStickView.setOnSuperDraw(true);
                int saveCount = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
                textStickView.draw(canvas);
                canvas.drawLine(40f, textStickView.getHeight() - 20 * 100f, textStickView.getWidth() - 16 * 100f, 20 * 100f, paint);
                canvas.restoreToCount(saveCount);
                textStickView.setOnSuperDraw(false);
            }

            @Override
            public void onDrawText(Canvas canvas, TextStickView textStickView) {
                // Between 583 and 916 ms the line grows from the lower-left inset toward the
                // upper-right inset; example: at progress 749.5, percent is 0.5 and the line ends
                // at the view's centre.
                if (progress > 583 && progress < 916) {
                    float percent = (progress - 583f) / 333;
                    textStickView.setOnSuperDraw(true);
                    int saveCount = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
                    textStickView.draw(canvas);
                    float startX = 40f * viewScale;
                    float offsetY = 50f * viewScale;
                    float offsetX = 40f * viewScale;
                    canvas.drawLine(startX, textStickView.getHeight() - offsetY,
                            offsetX + (textStickView.getWidth() - offsetX * 2f) * percent,
                            offsetY + (textStickView.getHeight() - 2f * offsetY) * (1f - percent), paint);
                    canvas.restoreToCount(saveCount);
                    textStickView.setOnSuperDraw(false);
                } else if (progress >= 916) {
                    textStickView.setOnSuperDraw(true);
                    int saveCount = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
                    textStickView.draw(canvas);
                    canvas.drawLine(40f * viewScale, textStickView.getHeight() - 50f * viewScale, textStickView.getWidth() - 40f * viewScale, 50f * viewScale, paint);
                    canvas.restoreToCount(saveCount);
                    textStickView.setOnSuperDraw(false);

                } else {
                    textStickView.setOnSuperDraw(true);
                    int saveCount = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
                    textStickView.draw(canvas);
                    // Before 583 ms the line has zero length, so with the default butt cap only
                    // the text shows.
                    canvas.drawLine(0, 0, 0, 0, paint);
                    canvas.restoreToCount(saveCount);
                    textStickView.setOnSuperDraw(false);
                }
            }
        };

        // The rest translation is captured once, here, and every phase offsets from it.
        this.startTranslationY = contentView.getTranslationY();
        scaleOffset *= viewScale;
        // The background is kept and painted black only when it is a ColorCircleView; otherwise
        // bgView stays null.
        if (contentView.getTextBgView() instanceof ColorCircleView) {
            bgView = (ColorCircleView) contentView.getTextBgView();
            bgView.setColor(Color.BLACK);
        }
        // Installing through post defers it to the view's message queue; attachDraw then resets
        // scale, translation and progress.
        contentView.post(() -> attachDraw(textDraw));
    }

    private void attachDraw(TextStickView.CustomTextDraw textDraw) {
        contentView.setCustomeTextDraw(textDraw);
        onCycleEnd();
    }


    @Override
    public void onCycleEnd() {
        progress = 0f;
        contentView.setScaleX(1f);
        contentView.setScaleY(1f);
        contentView.setTranslationY(startTranslationY);
    }


    @Override
    public void onUpdate() {
        float progress = (elapsed - startTimeUs) / 1000f;
        this.progress = progress;
        // Phases: 0–167 ms scale grows from 0 to 1.5; 167–917 ms it holds 1.5 shifted down by
        // scaleOffset; 917–1167 ms it shrinks to 1 as the shift fades; after that it is at rest.
        if (progress < 167) {
            float percent = progress / 167f;
            float v = percent * 1.5f;
            contentView.setScaleX(v);
            contentView.setScaleY(v);
            contentView.setTranslationY(startTranslationY + this.scaleOffset);
        } else if (progress < 917) {
            contentView.setScaleX(1.5f);
            contentView.setScaleY(1.5f);
            contentView.setTranslationY(startTranslationY + this.scaleOffset);
        } else if (progress < 1167) {
            // Example: progress 1042 becomes 125, so percent is 0.5, scale is 1.25 and the shift
            // is half of scaleOffset.
            progress -= 750 + 167;
            float percent = progress / 250f;
            float v = 1.5f - percent * 0.5f;
            contentView.setScaleX(v);
            contentView.setScaleY(v);
            contentView.setTranslationY(startTranslationY + this.scaleOffset * (1f - percent));
        } else {
            contentView.setScaleX(1f);
            contentView.setScaleY(1f);
            contentView.setTranslationY(startTranslationY);
        }
        // Invalidating makes the custom draw run again with the new progress.
        contentView.invalidate();
    }

    @Override
    public void onAttached() {
        super.onAttached();
    }
}
