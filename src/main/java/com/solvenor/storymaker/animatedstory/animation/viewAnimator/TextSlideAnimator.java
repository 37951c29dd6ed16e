/*
 * Slides a text sticker in from the left over a background loaded from the anim asset folder.
 * First the background scales up from 0 at a spot shifted right by half the text width. Between
 * 833333 and 2000000 µs it eases back to its start translation while the text's draw offset eases
 * from minus its width to 0. The custom text draw applies offsetX inside a layer bounded by the
 * view, so a full-width negative offset puts the text outside that layer, where it cannot be seen.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.solvenor.storymaker.animatedstory.util.BitmapUtil;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class TextSlideAnimator extends BaseViewAnimator {
    private TextStickView contentView;

    private TextBgView bgView;
    private float startTranslationX;
    private float offsetX;


    public TextSlideAnimator(View v, long s, float e, String bgFile) {
        super(v, null,s, e);
        if (v instanceof StickerView) {
            StickerView stickerView = (StickerView) v;
            contentView = stickerView.getContentView();
        } else if (v instanceof TextStickView) {
            contentView = (TextStickView) v;
        }

        TextStickView.CustomTextDraw customTextDraw = new TextStickView.CustomTextDraw() {
            @Override
            public void onDrawText(Canvas canvas, TextStickView textStickView) {
                textStickView.setOnSuperDraw(true);
                int state = canvas.saveLayer(0F, 0F, textStickView.getWidth(), textStickView.getHeight(), null);
                canvas.translate(offsetX, 0);
                textStickView.draw(canvas);
                canvas.restoreToCount(state);

                textStickView.setOnSuperDraw(false);
            }
        };

        if (contentView != null) {
            contentView.setCustomeTextDraw(customTextDraw);
            bgView = contentView.getTextBgView();
            startTranslationX = bgView.getTranslationX();
            contentView.post(this::onCycleEnd);
            // Only reached when a content view was found; bgFile is resolved under anim/ in the
            // assets.
            Bitmap bitmap = BitmapUtil.loadAssetBitmap("anim/" + bgFile);
            bgView.setBackground(new BitmapDrawable(bgView.getResources(), bitmap));
        }
    }

    @Override
    public void onCycleEnd() {
        bgView.setScaleX(1F);
        bgView.setScaleY(1F);
        bgView.setTranslationX(startTranslationX);
        offsetX = 0;
        contentView.invalidate();
    }

    @Override
    public void onUpdate() {

        if (elapsed < 166667F) {
            // Over the first 166667 µs the background scales linearly from 0 to 1; 83333 µs gives
            // a ratio of about 0.5.
            float scale = linear(0, 1F, elapsed / 166667F);
            bgView.setScaleX(scale);
            bgView.setScaleY(scale);
            offsetX = -contentView.getWidth();
            // getWidth()/2 is integer division, so a width of 301 shifts the background by 150.
            bgView.setTranslationX(startTranslationX + contentView.getWidth()/2);
        } else if (elapsed <= 1000_000 * 5 / 6) {
            bgView.setScaleX(1F);
            bgView.setScaleY(1F);
            offsetX = -contentView.getWidth();
            bgView.setTranslationX(startTranslationX + contentView.getWidth()/2);
        } else if (elapsed <= 2000_000) {
            // 1166667 is 2000000 − 833333, so percent goes from 0 just after 833333 µs to 1 at
            // 2000000 µs; past that no branch runs and the last values remain.
            float percent = (elapsed - 833333F) / 1166667F;

            float startX = contentView.getWidth()/2;
            float endX = 0;
            offsetX = easeOutSine(-contentView.getWidth(), 0, percent);
            bgView.setTranslationX(startTranslationX + easeOutSine(startX, endX, percent));
            bgView.setScaleX(1F);
            bgView.setScaleY(1F);
        }

        contentView.invalidate();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        startTranslationX = bgView.getTranslationX();
    }
}
