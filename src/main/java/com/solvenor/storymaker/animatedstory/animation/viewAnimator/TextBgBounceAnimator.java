/*
 * Moves a text sticker's background in from below and then bobs it in a loop. It has the same
 * timing as the translationY version, but sets the view's absolute Y through setY, so baseY here
 * is a laid-out position. The constructor and onAttached both record baseY. onUpdate offsets it
 * from the raw elapsed value, and onCycleEnd returns the view to it.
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
public class TextBgBounceAnimator extends BaseViewAnimator {

  private TextStickView contentView;
  private final TextBgView textBgView;
  private final long duration4 = 1000000L;//浮动周期
  private float baseY;

  public TextBgBounceAnimator(View target, long startTimeUs, float scale) {
    super(target, null, startTimeUs, scale);
    if (target instanceof StickerView) {
      contentView = ((StickerView) target).getContentView();
    } else if (target instanceof TextStickView) {
      contentView = (TextStickView) target;
    }
    textBgView = contentView.getTextBgView();
    baseY = textBgView.getY();
  }

  @Override
  public void onCycleEnd() {
    textBgView.setY(baseY);
  }

  @Override
  public void onUpdate() {
    // During the first 500000 µs Y falls from baseY + 1.5 × height to baseY.
    if (elapsed < duration4 * 0.5f) {
      textBgView.setY(baseY + linear(1.5f * textBgView.getHeight(), 0, ((float) (elapsed)) / (duration4 * 0.5f)));
    } else {
      // Example: elapsed 1250000 leaves 750000, so the view is on its way back up from baseY +
      // height / 2.
      float part = (elapsed - duration4 * 0.5f) % duration4;
      if (part < duration4 * 0.5f) {
        textBgView.setY(baseY + linear(0, textBgView.getHeight() / 2, ((float) (part)) / (duration4 * 0.5f)));
      } else if (part <= duration4) {
        textBgView.setY(baseY + linear(textBgView.getHeight() / 2, 0, ((float) (part - duration4 * 0.5f)) / (duration4 * 0.5f)));
      }
    }
  }

  /**
   * Unlike the sibling animators, this override does not call super.onAttached().
   */
  @Override
  public void onAttached() {
    baseY = textBgView.getY();
  }
}
