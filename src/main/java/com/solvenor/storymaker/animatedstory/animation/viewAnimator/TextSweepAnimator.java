/*
 * Shows a coloured bar that widens from its centre across the top of the text, then drops the text
 * down into view. Each draw paints the text, shifted by offsetY, in one layer. The bar is drawn in
 * a second layer, scaled horizontally by scaleX around its midpoint. onUpdate sets both values
 * from the raw elapsed value. onIndexChanged recolours the bar, and onCycleEnd puts the text in
 * place with the bar at full width.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

/**
 * 文字扫过
 * Text Sweep
 */
public class TextSweepAnimator extends BaseViewAnimator {

  private TextStickView contentView;
  private int color;
  private final int defaultColor = Color.WHITE;
  private final Paint paint;
  private final RectF rect;
  // 字体偏移量
  private float offsetY;
  // 遮罩宽度缩放因子
  private float scaleX;

  public TextSweepAnimator(View target, long startTimeUs, float scale) {
    super(target, null, startTimeUs, scale);
    if (target instanceof StickerView) {
      contentView = ((StickerView) target).getContentView();
    } else if (target instanceof TextStickView) {
      contentView = (TextStickView) target;
    }
    rect = new RectF();
    TextStickView.CustomTextDraw sweepDraw = new TextStickView.CustomTextDraw() {
      @Override
      public void onDrawText(Canvas canvas, TextStickView textStickView) {
        // The bar is rebuilt on every draw: full view width and 20 × scale px tall, at the top.
        rect.set(0, 0, textStickView.getWidth(), scale * 20);
        int save = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
        canvas.translate(0, offsetY);
        textStickView.setOnSuperDraw(true);
        textStickView.draw(canvas);
        textStickView.setOnSuperDraw(false);
        canvas.restoreToCount(save);
        int clipSave = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
        // It scales around the bar's centre, so with scaleX 0.5 on a 400 px view the bar covers x
        // 100..300.
        canvas.scale(scaleX, 1f,
          rect.left + rect.width() / 2,
          rect.top + rect.height() / 2);
        canvas.drawRect(rect, paint);
        canvas.restoreToCount(clipSave);
      }
    };
    if (contentView != null) {
      contentView.setCustomeTextDraw(sweepDraw);
      contentView.post(this::onCycleEnd);
    }

    // paint is assigned after the callback is installed, and the callback reads it when it draws.
    paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    color = Color.WHITE;
    paint.setColor(color);
  }

  @Override
  public void onCycleEnd() {
    offsetY = 0;
    scaleX = 1;
    contentView.invalidate();
  }

  @Override
  public void onIndexChanged(int time) {
    // Zero selects the default white; any other value is used directly as the bar's colour.
    if (time == 0) {
      this.color = defaultColor;
    } else {
      this.color = time;
    }
    paint.setColor(this.color);
    contentView.invalidate();
  }

  @Override
  public void onUpdate() {
    if (elapsed < 0.5 * 1000000L) {
      // During the first 0.5 s the text is held height + 40 × scale px above, outside the layer,
      // while the bar widens.
      offsetY = -(contentView.getHeight() + 40 * scale);
    } else if (elapsed < 1.5 * 1000000L) {
      // Over 0.5..1.5 s the text moves down to 0. Example: elapsed 1000000 gives a fraction of
      // 0.5.
      offsetY = interpolate(-(contentView.getHeight() + 40 * scale), 0, ((float) (elapsed - 500000L)) / (1000000L));
    } else {
      offsetY = 0;
    }
    if (elapsed < 0.5 * 1000000L) {
      scaleX = easeInOutCirc(0, 1, ((float) (elapsed)) / (0.5f * 1000000L));
    } else {
      scaleX = 1;
    }
    contentView.invalidate();
  }
}
