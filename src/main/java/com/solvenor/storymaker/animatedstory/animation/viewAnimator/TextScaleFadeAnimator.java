/*
 * Pops text up past full size and back while fading it in, through the view's own scale and alpha.
 * onUpdate converts time since startTimeUs to milliseconds. It sets scale in three stages and
 * alpha in two. onCycleEnd, which the constructor also posts, returns scale and alpha to 1.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.view.ColorCircleView;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

/**
 * 文字放大再回落，带有淡入
 * Text Scale In and Fade In
 */
public class TextScaleFadeAnimator extends BaseViewAnimator {

  private TextStickView contentView;
  private ColorCircleView backView;
  private float progress;

  public TextScaleFadeAnimator(View target, long startTimeUs, float scale) {
    super(target, null, startTimeUs, scale);
    if (target instanceof StickerView) {
      contentView = ((StickerView) target).getContentView();
    } else if (target instanceof TextStickView) {
      contentView = (TextStickView) target;
    }
    contentView.post(this::onCycleEnd);
  }

  @Override
  public void onCycleEnd() {
    contentView.setScaleX(1);
    contentView.setScaleY(1);
    contentView.setAlpha(1);
  }

  @Override
  public void onAttached() {
    super.onAttached();
  }

  @Override
  public void onUpdate() {
    // Milliseconds since startTimeUs; the thresholds below are in the same unit.
    progress = (float) (elapsed - startTimeUs) / 1000;
    if (progress < 375) {
      // Over 0..375 ms the scale grows linearly from 0 to its 1.54 peak.
      float sa = (progress / 375f) * 1.54f;
      contentView.setScaleX(sa);
      contentView.setScaleY(sa);
    } else if (progress < (375 + 458)) {
      //大小回落动画
      float sa = 0.54f * (1 - ((float) (progress - 375) / 458)) + 1;
      contentView.setScaleX(sa);
      contentView.setScaleY(sa);
    } else {
      contentView.setScaleX(1);
      contentView.setScaleY(1);
    }

    // Alpha ramps linearly over 583 ms, so the fade is still running after the scale has peaked.
    if (progress < 583) {
      contentView.setAlpha((progress / 583f));
    } else {
      contentView.setAlpha(1);
    }
  }
}
