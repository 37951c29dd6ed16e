/*
 * Slides a text sticker's background up while it fades in, then reveals the text from the bottom
 * up. The draw callback paints the text into a layer. It then draws clipRect with a DST_OUT paint,
 * which erases the text wherever the rectangle lies. onUpdate sets the background and moves
 * clipRect from the raw elapsed value. onCycleEnd empties clipRect so the text shows in full.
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

/**
 * 文字背景滑入淡入，随后文字自下而上显现
 *
 */
public class TextBgWipeAnimator extends BaseViewAnimator {

  private TextStickView contentView;
  private float baseY;
  private final TextBgView textBgView;
  private final Paint paint;
  private final RectF clipRect;

  public TextBgWipeAnimator(View target, long startTimeUs, float scale) {
    super(target, null, startTimeUs, scale);
    if (target instanceof StickerView) {
      contentView = ((StickerView) target).getContentView();
    } else if (target instanceof TextStickView) {
      contentView = (TextStickView) target;
    }
    paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.RED);
    // DST_OUT keeps only the destination outside the drawn shape, so the rectangle erases text;
    // the opaque red sets how much is erased, not what colour shows.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    textBgView = contentView.getTextBgView();
    baseY = textBgView.getTranslationY();
    clipRect = new RectF();
    TextStickView.CustomTextDraw clipDraw = new TextStickView.CustomTextDraw() {
      @Override
      public void onDrawText(Canvas canvas, TextStickView textStickView) {
        textStickView.setOnSuperDraw(true);
        // The layer keeps the erase confined to the text's own pixels, not to what lies beneath
        // the sticker.
        int save = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
        textStickView.draw(canvas);
        canvas.drawRect(clipRect, paint);
        canvas.restoreToCount(save);
        textStickView.setOnSuperDraw(false);
      }
    };
    if (contentView != null) {
      contentView.setCustomeTextDraw(clipDraw);
      contentView.post(this::onCycleEnd);
    }
  }

  @Override
  public void onCycleEnd() {
    textBgView.setTranslationY(baseY);
    textBgView.setAlpha(1f);
    clipRect.set(0, 0, 0, 0);
    contentView.invalidate();
  }

  @Override
  public void onUpdate() {
    // For the first 500000 µs the background rises from 120 × scale px below baseY and fades in.
    // The text stays fully erased.
    if (elapsed <= 500000L) {
      float ratio = ((float) (elapsed)) / 500000L;
      float a = linear(0, 1, ratio);
      textBgView.setTranslationY(baseY + linear(120 * scale, 0, ratio));
      textBgView.setAlpha(a);
      clipRect.set(0, 0, contentView.getWidth(), contentView.getHeight());
    } else if (elapsed <= 500000L + 750000L) {
      float ratio = ((float) (elapsed - 500000L)) / 750000L;
      // p goes from 0 to -1, moving the erasing rectangle up by one full height. Example: with p =
      // -0.5 and a 100 px view it spans y -50..50, so only the lower half of the text shows.
      float p = linear(0, -1, ratio);
      textBgView.setTranslationY(baseY);
      textBgView.setAlpha(1f);
      clipRect.set(0, p * contentView.getHeight(), contentView.getWidth(), contentView.getHeight() * (1 + p));
    } else {
      textBgView.setTranslationY(baseY);
      textBgView.setAlpha(1f);
      // After 1250000 µs the rectangle sits entirely above the view and the text is fully shown.
      clipRect.set(0, -contentView.getHeight(), contentView.getWidth(), 0);
    }
    contentView.invalidate();
  }

  @Override
  public void onAttached() {
    super.onAttached();
    baseY = textBgView.getTranslationY();
  }
}
