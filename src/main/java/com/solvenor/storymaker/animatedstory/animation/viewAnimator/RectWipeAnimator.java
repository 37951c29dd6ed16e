/*
 * Plays a two-phase wipe over a text sticker: a coloured bar grows outward from the centre to
 * cover the text, then an erased band shrinks to reveal it. Meanwhile the background stays
 * collapsed with scaleX 0 until 500000 µs, then slides diagonally into its start position by
 * 1000000 µs. onUpdate only sets the two rectangles and the background's transform, and the custom
 * text draw installed in the constructor paints from them on each invalidate. onCycleEnd, also
 * posted once from the constructor, resets the bar to full size, empties the band and restores the
 * captured translation.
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

public class RectWipeAnimator extends BaseViewAnimator {
    private final int DEFAULT_COLOR = Color.parseColor("#E58585");
    /**
     * Coloured bar, drawn before the text so the text is composited over it.
     */
    private final RectF topRect;

    /**
     * Band erased from the text with DST_OUT; when empty, the whole text shows.
     */
    private final RectF bottomRect;
    private final Paint rectPaint;

    private final Paint clearPaint;
    private final TextBgView bgView;

    private float startTranslationX, startTranslationY;

    private TextStickView contentView;


    public RectWipeAnimator(View v, long s, float e) {
        super(v, null,s, e);
        if (v instanceof StickerView) {
            StickerView stickerView = (StickerView) v;
            contentView = stickerView.getContentView();
        } else if (v instanceof TextStickView) {
            contentView = (TextStickView) v;
        }

        clearPaint = new Paint();
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setColor(Color.RED);
        // DST_OUT removes destination pixels wherever this paint draws, using only its alpha, so
        // the red colour itself never appears.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bgView = contentView.getTextBgView();
        startTranslationX = bgView.getTranslationX();
        startTranslationY = bgView.getTranslationY();

        TextStickView.CustomTextDraw customTextDraw = new TextStickView.CustomTextDraw() {
            @Override
            public void onDrawText(Canvas canvas, TextStickView textStickView) {
                textStickView.setOnSuperDraw(true);

                int stateTop = canvas.saveLayer(0F, 0F, textStickView.getWidth(), textStickView.getHeight(), null);

                rectPaint.setColor(currentColor);
                canvas.drawRect(topRect, rectPaint);

                canvas.restoreToCount(stateTop);

                // A separate layer lets the DST_OUT rectangle erase only the text just drawn, not
                // the bar or anything beneath the view.
                int stateBottom = canvas.saveLayer(0F, 0F, textStickView.getWidth(), textStickView.getHeight(), null);
                textStickView.draw(canvas);

                canvas.drawRect(bottomRect, clearPaint);
                canvas.restoreToCount(stateBottom);

                textStickView.setOnSuperDraw(false);
            }
        };

        if (contentView != null) {
            contentView.setCustomeTextDraw(customTextDraw);
        }

        topRect = new RectF();
        bottomRect = new RectF();

        rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.FILL);
        currentColor = DEFAULT_COLOR;
        rectPaint.setColor(DEFAULT_COLOR);

        contentView.post(this::onCycleEnd);
    }

    private int currentColor;

    @Override
    public void onCycleEnd() {
        topRect.set(0, 0, contentView.getWidth(), contentView.getHeight());
        bgView.setTranslationX(startTranslationX);
        bgView.setTranslationY(startTranslationY);
        bottomRect.set(0, 0, 0, 0);
        contentView.invalidate();
    }

    @Override
    public void onIndexChanged(int index) {
        // Zero means no colour was chosen and maps to the default; any other index is used
        // directly as an ARGB colour.
        if (index == 0) {
            currentColor = DEFAULT_COLOR;
        } else {
            currentColor = index;
        }

        rectPaint.setColor(currentColor);
        contentView.invalidate();
    }

    @Override
    public void onUpdate() {
        if (elapsed <= 500000F) {
            // Phase one: with width 200 and an eased percent of 0.5, the bar spans 50 to 150,
            // growing from the centre, while the full-size bottomRect keeps the text hidden.
            float percent = (float) (elapsed / (1000 * 500));
            percent = easeInOutSine(0F, 1F, percent);
            topRect.set(contentView.getWidth() * (1 - percent) / 2F, 0,
                    contentView.getWidth() * (1 + percent) / 2F, contentView.getHeight());
            bottomRect.set(0, 0, contentView.getWidth(), contentView.getHeight());
        } else if (elapsed <= 750000F) {
            float percent = (elapsed - 500000F) / (1000 * 250);
            // Phase two: easing from 1 to 0 narrows the centred erased band until, at 750000 µs,
            // the text shows across its full width.
            percent = easeInOutSine(1F, 0F, percent);
            bottomRect.set(contentView.getWidth() * (1 - percent) / 2F, 0,
                    contentView.getWidth() * (1 + percent) / 2F, contentView.getHeight());
        } else {
            bottomRect.set(0, 0, 0, 0);
        }

        // Before 500000 µs the background is collapsed horizontally; after 1000000 µs it rests at
        // full scale at its start translation.
        if (elapsed < 1000*500F) {
            bgView.setScaleX(0F);
            bgView.setTranslationX(startTranslationX);
            bgView.setTranslationY(startTranslationY);
        } else if (elapsed <1000*500 || elapsed > 1000_000) {
            bgView.setScaleX(1F);
            bgView.setTranslationX(startTranslationX);
            bgView.setTranslationY(startTranslationY);
        } else {
            // From 500000 to 1000000 µs both translations ease from -20·scale to 0, so the
            // background moves in from the upper left; 750000 µs gives percent 0.5.
            float percent = (float) (((elapsed) - (1000 * 500F))/(1000*500F));
            float value = easeInOutSine(-20F*scale, 0F, percent);
            bgView.setScaleX(1F);
            bgView.setTranslationX(startTranslationX + value);
            bgView.setTranslationY(startTranslationY + value);
        }

        contentView.invalidate();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Captured again because onUpdate offsets the background from these values.
        startTranslationX = bgView.getTranslationX();
        startTranslationY = bgView.getTranslationY();
    }
}
