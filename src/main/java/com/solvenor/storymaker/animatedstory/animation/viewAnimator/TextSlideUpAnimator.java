/*
 * Slides text down from above its box into place, then bumps it up slightly and lets it settle.
 * The draw callback shifts the text by offsetY inside a layer that is the size of the view, so the
 * text is hidden while it sits above the box. onUpdate sets offsetY from the raw elapsed value
 * over one second, and onCycleEnd zeroes it.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

/**
 * 文字从上方滑入，再轻微上弹后回落
 * Text slides down into place, then bounces up slightly
 */
public class TextSlideUpAnimator extends BaseViewAnimator {

  private TextStickView contentView;
  /**
   * Vertical text shift in px; negative values move the text up.
   */
  private float offsetY;

  public TextSlideUpAnimator(View target, long startTimeUs, float scale) {
    super(target, null, startTimeUs, scale);
    if (target instanceof StickerView) {
      contentView = ((StickerView) target).getContentView();
    } else if (target instanceof TextStickView) {
      contentView = (TextStickView) target;
    }
    TextStickView.CustomTextDraw slideDraw = new TextStickView.CustomTextDraw() {
      @Override
      public void onDrawText(Canvas canvas, TextStickView view) {
        view.setOnSuperDraw(true);
        int save = canvas.saveLayer(0, 0, view.getWidth(), view.getHeight(), null);
        canvas.translate(0, offsetY);
        view.draw(canvas);
        canvas.restoreToCount(save);
        view.setOnSuperDraw(false);
      }
    };
    if (contentView != null) {
      contentView.setCustomeTextDraw(slideDraw);
    }
    // Called directly rather than posted, so contentView.invalidate() runs during construction.
    onCycleEnd();
  }

  @Override
  public void onCycleEnd() {
    offsetY = 0;
    contentView.invalidate();
  }


  @Override
  public void onUpdate() {
    if (elapsed <= 200000L + 400000L) {// 0ms~600ms
      // Over 0..600 ms the offset eases from one full height above to 0.
      offsetY = easeInOutSine(-contentView.getHeight(), 0, ((float) (elapsed)) / (200000L + 400000L));
    } else if (elapsed <= 800000L) {// 600ms~800ms
      // The bump rises 18 × scale px over 200 ms and then eases back down over the next 200 ms.
      offsetY = easeInOutSine(0, -18 * scale, ((float) (elapsed - 600000L)) / (200000L));
    } else if (elapsed < (200000L + 400000L + 200000L + 200000L)) {// 800ms~1000ms
      offsetY = easeInOutSine(-18 * scale, 0, ((float) (elapsed - 800000L)) / (200000L));
    } else {
      offsetY = 0;
    }
    contentView.invalidate();
  }
}
