/*
 * Draws white corner brackets on a text sticker's background and fades the text in while it
 * widens. The constructor hooks drawBorders into the background view's custom drawing, so every
 * background redraw paints the eight bars from the shared barOffset field. onUpdate works in time
 * since startTimeUs and drives two overlapping windows. The first widens and fades the text from 0
 * to 1. The second slides every bar outward by up to 120 px, after which barOffset goes negative
 * and drawBorders stops painting. onAttached, which onCycleEnd also calls, puts everything back to
 * the start state.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

/**
 * 文字背景四角括号边框动画
 *
 */
public class CornerBracketAnimator extends BaseViewAnimator {

  private TextStickView contentView;
  private final TextBgView textBgView;
  /**
   * Horizontal shift applied to all eight bars; any negative value, set once the slide window
   * ends, hides them.
   */
  private float barOffset;
  private final Paint paint;
  private static final int BAR_LONG = 60;
  private static final int BAR_SHORT = 60;
  private static final float BAR_LENGTH = 120f;
  private static final int BAR_THICKNESS = 10;
  private static final int NO_COLOR = Color.WHITE;
  private static final int DURATION = 1000000;
  /**
   * Start and end of the bar slide, in microseconds after startTimeUs; it starts before the fade
   * ends, so the two overlap from 250000 to 291666.
   */
  private static final float[] SLIDE_TIMES = new float[]{250000f, 458333f};
  private static final float[] SCALE_VALUES = new float[]{0f, 1f};
  private static final float[] FADE_TIMES = new float[]{0f, 291666f};

  public CornerBracketAnimator(View target, long startTimeUs, float scale) {
    super(target, null, startTimeUs, scale);
    if (target instanceof StickerView) {
      contentView = ((StickerView) target).getContentView();
    } else if (target instanceof TextStickView) {
      contentView = (TextStickView) target;
    }
    // contentView is only assigned for a StickerView or TextStickView target, so other targets
    // cannot reach this call with a usable view.
    textBgView = contentView.getTextBgView();
    paint = new Paint();
    paint.setColor(NO_COLOR);

    textBgView.setCustomBgDraw(textBgView -> drawBorders(textBgView));
  }

  /**
   * Turns a position inside a window into a 0..1 fraction; every caller passes a window width
   * greater than zero.
   */
  private float ratio(float factor, float top) {
    return factor / top;
  }

  /**
   * Both ends are inclusive, so exactly 458333 still counts as sliding.
   */
  private boolean inRange(float var, float[] range) {
    return var >= range[0] && var <= range[1];
  }

  @Override
  public void onCycleEnd() {
    onAttached();
  }

  @Override
  public void onIndexChanged(int time) {
    // A value of zero selects the default white; any other value is used directly as the ARGB
    // paint colour.
    int color;
    if (time == 0) {
      color = NO_COLOR;
    } else {
      color = time;
    }
    paint.setColor(color);
    textBgView.invalidate();
    contentView.invalidate();
  }

  /**
   * With barOffset 0 the top-left pair covers x 60..120, y 0..10 and x 60..70, y 0..60. The
   * right-hand pairs mirror these from getWidth(), and the bottom pairs mirror them from
   * getHeight(). Each bar moves barOffset px toward its own edge, so at 120 the top-left
   * horizontal bar sits at x -60..0, off the view.
   */
  public void drawBorders(Canvas canvas) {
    if (barOffset >= 0) {
      canvas.drawRect(BAR_LONG - barOffset, 0, BAR_LENGTH - barOffset, BAR_THICKNESS, paint);//上left
      canvas.drawRect(BAR_LONG - barOffset, 0, BAR_LONG + BAR_THICKNESS - barOffset, BAR_SHORT, paint);
      canvas.drawRect(BAR_LONG - barOffset, textBgView.getHeight() - BAR_THICKNESS, BAR_LENGTH - barOffset, textBgView.getHeight(), paint);//下left
      canvas.drawRect(BAR_LONG - barOffset, textBgView.getHeight() - BAR_SHORT, BAR_LONG + BAR_THICKNESS - barOffset, textBgView.getHeight(), paint);
      canvas.drawRect(textBgView.getWidth() - (BAR_LONG - barOffset), 0, textBgView.getWidth() - (BAR_LENGTH - barOffset), BAR_THICKNESS, paint);//上right
      canvas.drawRect(textBgView.getWidth() - (BAR_LONG - barOffset), 0, textBgView.getWidth() - (BAR_LONG + BAR_THICKNESS - barOffset), BAR_SHORT, paint);
      canvas.drawRect(textBgView.getWidth() - (BAR_LONG - barOffset), textBgView.getHeight() - BAR_THICKNESS, textBgView.getWidth() - (BAR_LENGTH - barOffset), textBgView.getHeight(), paint);//下right
      canvas.drawRect(textBgView.getWidth() - (BAR_LONG - barOffset), textBgView.getHeight() - BAR_SHORT, textBgView.getWidth() - (BAR_LONG + BAR_THICKNESS - barOffset), textBgView.getHeight(), paint);
    }
  }

  @Override
  public void onUpdate() {
    float scaleX;
    float alpha;
    // Example: timeOffset 354166 gives a slide fraction of (354166 - 250000) / 208333 ≈ 0.5.
    float timeOffset = elapsed - startTimeUs;
    if (inRange(timeOffset, FADE_TIMES)) {
      float factor = ratio(timeOffset - FADE_TIMES[0], FADE_TIMES[1] - FADE_TIMES[0]);
      scaleX = easeInOutSine(SCALE_VALUES[0], SCALE_VALUES[1], factor);
      alpha = easeInOutSine(0, 1, factor);
    } else {
      scaleX = 1;
      alpha = 1;
    }
    contentView.setScaleX(scaleX);
    contentView.setAlpha(alpha);
    textBgView.setScaleX(scaleX);
    if (inRange(timeOffset, SLIDE_TIMES)) {
      barOffset = linear(0, BAR_LENGTH, ratio(timeOffset - SLIDE_TIMES[0], SLIDE_TIMES[1] - SLIDE_TIMES[0]));
    } else if (timeOffset > SLIDE_TIMES[1]) {
      barOffset = -1;
    }
    textBgView.invalidate();
    contentView.invalidate();
  }

  @Override
  public void onAttached() {
    barOffset = 0;
    // 伸缩
    contentView.setScaleX(1);
    contentView.setAlpha(1);
    textBgView.setScaleX(1);
    textBgView.invalidate();
    contentView.invalidate();
  }
}
