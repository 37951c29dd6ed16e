/*
 * Reveals text one character at a time in random order. Each character gets a distinct slot from 0
 * to n-1; a character in slot k starts at k*charDuration and fades in over one charDuration, so
 * the last one is fully shown near TOTAL_DURATION. onLayoutLines counts the characters and fills
 * the slot pool before building the lines, because each RandomCharLine constructor draws its slots
 * from that pool.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StoryArtTextAnimation52 extends BaseTextAnimation {
  /**
   * 125000*1000/120 evaluates to 1041666 in integer arithmetic, in the same units as elapsed and
   * startTimeUs.
   */
  private static final long TOTAL_DURATION = 125000 * 1000 / 120;
  private List<RandomCharLine> lines;
  private long charDuration;
  private int charCount;
  private final Random random = new Random();
  /**
   * Keys are the unused slot numbers and values are unused; after fillPool it holds exactly
   * charCount keys.
   */
  private final SparseIntArray pool = new SparseIntArray();

  public StoryArtTextAnimation52(View stickView, long duration) {
    super(stickView, duration);
  }

  @Override
  public void onDrawText(Canvas canvas) {
    // Time is measured from startTimeUs so that start times begin at zero.
    long elapsed = (long) (this.elapsed - startTimeUs);

    for (RandomCharLine line : lines) {
      for (int j = 0; j < line.chars.length; j++) {
        long startTime = line.startTimes[j];

        if (elapsed < startTime) {
          // skip
        } else if (elapsed < startTime + charDuration) {
          // Alpha goes from 0 to 255 through easeInCubic. The paint is set back to 255 right
          // after, so later characters draw opaque.
          float fraction = (float) (elapsed - startTime) / charDuration;
          fraction = fraction <= 1 ? fraction: 1;
          fraction = easeInCubic(fraction);

          int alpha = (int) linear(0, 255, fraction);

          textPaint.setAlpha(alpha);
          canvas.drawText(line.chars[j], line.xs[j], line.baseline, textPaint);
          textPaint.setAlpha(255);
        } else {
          canvas.drawText(line.chars[j], line.xs[j], line.baseline, textPaint);
        }
      }
    }
  }

  @Override
  public void onLayoutLines(StaticLayout layout) {
    pool.clear();
    charCount = 0;
    for (int i = 0; i < layout.getLineCount(); i++) {
      charCount += layout.getLineEnd(i) - layout.getLineStart(i);
    }

    // With no characters there are no slots. Returning here also avoids a division by zero and a
    // nextInt call with a bound of 0, which throws.
    if (charCount <= 0) {
      lines = new ArrayList<>();
      return;
    }
    fillPool();

    // With 10 characters charDuration is 104166, so slot 3 starts at 312498.
    charDuration = TOTAL_DURATION / charCount;

    lines = new ArrayList<>();
    for (int i = 0; i < layout.getLineCount(); i++) {
      // Empty lines are skipped because the constructor reads the last character's x and width.
      // The remaining lines' lengths sum to charCount, so the pool has a slot for every pick.
      if (layout.getLineStart(i) != layout.getLineEnd(i)) {
        lines.add(new RandomCharLine(layout, i, textOrigin));
      }
    }
  }

  // Takes a random unused slot so every character gets a distinct start time
  private long pickRandomStart() {
    int i = random.nextInt(pool.size());
    int key = pool.keyAt(i);
    pool.delete(key);

    return key * charDuration;
  }

  private void fillPool() {
    for (int i = 0; i < charCount; i++) {
      pool.put(i, i);
    }
  }

  public class RandomCharLine extends LayoutLine {
    public String[] chars;
    public float width;
    public long[] startTimes;
    public float[] xs;

    public RandomCharLine(Layout layout, int line, PointF origin) {
      super(layout, line, origin);
      // Width runs from the first character's left edge to the last character's right edge.
      width = charXs[text.length() - 1] + charWidths[text.length() - 1] - charXs[0];
      startTimes = new long[text.length()];
      xs = new float[text.length()];
      chars = new String[text.length()];
      for (int i = 0, j = 0; i < text.length(); i++, j++) {
        startTimes[i] = pickRandomStart();
        xs[i] = charXs[j];

        chars[i] = String.valueOf(text.charAt(i));
      }
    }
  }
}
