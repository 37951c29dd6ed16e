/*
 * Slides a text sticker's background up into place and then bobs it up and down, by changing only
 * its translationY. baseY is the resting translation. The constructor captures it, and onAttached
 * captures it again after the base class has run. onUpdate adds an offset to baseY from the raw
 * elapsed value, and onCycleEnd puts the view back on baseY.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

/**
 * 文字背景从下方移入，然后循环上下浮动
 * Text background Shift in, then Bob
 */
public class TextBgBobAnimator extends BaseViewAnimator {

  private TextStickView contentView;
  private final TextBgView textBgView;
  /**
   * Length of one bob in microseconds; the entry slide takes the first half of it.
   */
  private final long duration3 = 1000000L;//浮动周期
  private float baseY;

  public TextBgBobAnimator(View target, long startTimeUs, float scale) {
    super(target, null, startTimeUs, scale);
    if (target instanceof StickerView) {
      contentView = ((StickerView) target).getContentView();
    } else if (target instanceof TextStickView) {
      contentView = (TextStickView) target;
    }
    textBgView = contentView.getTextBgView();
    baseY = textBgView.getTranslationY();
  }

  @Override
  public void onCycleEnd() {
    textBgView.setTranslationY(baseY);
  }


  @Override
  public void onUpdate() {
    if (elapsed < duration3 * 0.5f) {
      // For the first 500000 µs the offset goes from 1.5 × height down to 0, so the background
      // rises from below.
      textBgView.setTranslationY(baseY + linear(1.5f * textBgView.getHeight(), 0, ((float) (elapsed)) / (duration3 * 0.5f)));
    } else {
      // Time since the entry ended, folded into one 1000000 µs cycle. Example: elapsed 750000
      // gives 250000, halfway through the downward half.
      float sectionTime = (elapsed - duration3 * 0.5f) % duration3;
      if (sectionTime < duration3 * 0.5f) {
        // getHeight() is an int, so the peak is integer-divided: a height of 101 gives a 50 px
        // dip.
        textBgView.setTranslationY(baseY + linear(0, textBgView.getHeight() / 2, ((float) (sectionTime)) / (duration3 * 0.5f)));
      } else if (sectionTime <= duration3) {
        textBgView.setTranslationY(baseY + linear(textBgView.getHeight() / 2, 0, ((float) (sectionTime - duration3 * 0.5f)) / (duration3 * 0.5f)));
      }
    }
  }

  @Override
  public void onAttached() {
    super.onAttached();
    baseY = textBgView.getTranslationY();
  }
}
