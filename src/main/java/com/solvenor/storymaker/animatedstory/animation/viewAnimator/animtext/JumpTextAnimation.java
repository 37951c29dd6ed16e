/*
 * Animates text word by word: each line's words rise from one line height below their baseline
 * into place, staggered 200 per line and 100 per word. All text then fades out over the last 600
 * of the duration. onLayoutLines must run first to build the JumpWordLine list that onDrawText
 * reads. onCycleEnd restores full alpha after the fade.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class JumpTextAnimation extends BaseTextAnimation {
  private static final String TAG = JumpTextAnimation.class.getSimpleName();

  private List<JumpWordLine> lines;
  private long totalDuration;

  public JumpTextAnimation(View stickView, long duration) {
    super(stickView, duration);
  }

  @Override
  public void onCycleEnd() {
    // The fade leaves the shared paint at a low alpha, so it is reset to opaque and a redraw is
    // requested.
    textPaint.setAlpha(255);
    stickView.invalidate();
  }

  public static class JumpWordLine extends LayoutLine {
    /**
     * Rise time of each word: 170*1000*4/1000 evaluates to 680.
     */
    public static long DURATION = 170 * 1000 * 4 / 1000;
    public String[] words;
    public long startTime;
    public long[] wordStartTimes;
    public float[] wordXs;

    public JumpWordLine(Layout layout, int line, PointF origin) {
      super(layout, line, origin);
      startTime = line * 200L;
      words = text.toString().split(" ");
      wordStartTimes = new long[words.length];
      wordXs = new float[words.length];

      // j holds the index in charXs of the current word's first letter and skips past the word
      // plus one space; for "hi there" word 1 is placed at charXs[3].
      for (int i = 0, j = 0; i < words.length; ) {
        wordStartTimes[i] = startTime + i * 100L;
        wordXs[i] = charXs[j];

        // skip the word and the following space
        j += words[i].length() + 1;
        i++;
      }
    }
  }

  @Override
  public void onDrawText(Canvas canvas) {
    long elapsed = getElapsedTime();

    long fadeDuration = 600;

    // In the last 600 of the duration every word is drawn at rest while alpha drops linearly. With
    // duration 3000 and elapsed 2700, alpha is (1 - 300/600)*255 = 127, and it reaches 0 at the
    // end.
    if (elapsed > getDuration() - fadeDuration) {
      int alpha = (int) ((1 - (float) (elapsed - getDuration() + fadeDuration) / fadeDuration) * 255);
      textPaint.setAlpha(alpha);

      for (JumpWordLine line : lines) {
        for (int j = 0; j < line.words.length; j++) {
          canvas.drawText(line.words[j], line.wordXs[j], line.baseline, textPaint);
        }
      }
    } else {
      int alpha = 255;
      textPaint.setAlpha(alpha);

      for (JumpWordLine line : lines) {
        canvas.save();
        // The clip runs from one line height above the line's top down to its bottom, so a word
        // still below its line stays hidden while it rises.
        canvas.clipRect(0, 2 * line.top - line.bottom, stickView.getWidth(), line.bottom);

        for (int j = 0; j < line.words.length; j++) {
          long startTime = line.wordStartTimes[j];

          // Words whose start time has not come yet are not drawn.
          if (elapsed < startTime) {
            // skip
          } else {
            float fraction = (float) (elapsed - startTime) / JumpWordLine.DURATION;
            fraction = fraction > 1 ? 1: fraction;
            fraction = easeOutBack(fraction);

            // At fraction 0 the word sits a full line height below its baseline; at 1 it rests on
            // the baseline.
            float y = line.baseline + (line.bottom - line.top) * (1 - fraction);

            canvas.drawText(line.words[j], line.wordXs[j], y, textPaint);
          }
        }
        canvas.restore();
      }
    }
  }

  @Override
  public void onLayoutLines(StaticLayout layout) {
    // The list is rebuilt on each layout; lines with no characters are skipped because they have
    // no words to place.
    lines = new ArrayList<>();
    for (int i = 0; i < layout.getLineCount(); i++) {
      if (layout.getLineStart(i) == layout.getLineEnd(i)) {
        continue;
      }

      JumpWordLine jumpWordLine = new JumpWordLine(layout, i, textOrigin);
      if (jumpWordLine.words.length <= 0) {
        continue;
      }

      lines.add(jumpWordLine);

      // totalDuration keeps the latest finish time of any last word seen so far.
      long end = jumpWordLine.wordStartTimes[jumpWordLine.words.length - 1] + JumpWordLine.DURATION;
      if (totalDuration < end) {
        totalDuration = end;
      }
    }
  }
}
