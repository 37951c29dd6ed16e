/*
 * Shows whole lines one after another, each appearing a fixed step after the previous one and
 * disappearing after a fixed span. onLayoutLines builds WholeLine objects with staggered start
 * times. onDrawText compares the time since start against each line's window and draws the line
 * only inside it, so layout must run before drawing.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StoryArtTextAnimation47 extends BaseTextAnimation {
  /**
   * This equals STEP_DURATION, so the first non-empty line starts at 83,333 and the line at index
   * k among non-empty lines starts at 83,333 * (k + 1).
   */
  private static final long INITIAL_OFFSET = 83333L;
  private static final long STEP_DURATION = 83333L;
  /**
   * Each line is shown for 1,125,000, then not drawn again; the third line shows from 250,000 to
   * 1,375,000.
   */
  private static final long LINE_DURATION = 1125000L;

  private List<WholeLine> lines;

  public StoryArtTextAnimation47(View stickView, long duration) {
    super(stickView, duration);
  }

  @Override
  public void onDrawText(Canvas canvas) {
    long elapsed = (long) (this.elapsed - startTimeUs);

    for (WholeLine line : lines) {
      if (elapsed < line.startTime) {
        // skip
      } else if (elapsed < line.startTime + LINE_DURATION) {
        // charXs[0] already includes the origin and the layout's line left, so alignment follows
        // the layout.
        canvas.drawText(line.text4, line.charXs[0], line.baseline, textPaint);
      }
    }
  }

  @Override
  public void onLayoutLines(StaticLayout layout) {

    lines = new ArrayList<>();
    // Empty lines get no start time, so they do not push later lines back; the second non-empty
    // line still starts at 166,666.
    long startTime = INITIAL_OFFSET;
    for (int i = 0; i < layout.getLineCount(); i++) {
      if (layout.getLineStart(i) == layout.getLineEnd(i)) {

      } else {
        WholeLine line = new WholeLine(layout, i, textOrigin, startTime);
        lines.add(line);

        startTime += STEP_DURATION;
      }
    }
  }

  public static class WholeLine extends LayoutLine {
    public String text4;
    public long startTime;

    public WholeLine(Layout layout, int line, PointF origin, long startTime) {
      super(layout, line, origin);
      // The text is converted to a String once here, so drawing builds no string per frame.
      text4 = String.valueOf(text);
      this.startTime = startTime;
    }
  }
}
