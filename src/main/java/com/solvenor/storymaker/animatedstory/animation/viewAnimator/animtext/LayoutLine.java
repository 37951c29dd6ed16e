/*
 * Snapshots one line of a Layout for custom drawing: its vertical bounds and baseline shifted by
 * the origin, its text, and the left edge and width of each character.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.PointF;
import android.text.Layout;

public class LayoutLine {
  public int lineStart, lineEnd;
  public CharSequence text = "";
  public float top, bottom, baseline, ascent, descent;
  public float[] charWidths;
  public float[] charXs;

  public LayoutLine(Layout layout, int line, PointF origin) {
    lineStart = layout.getLineStart(line);
    lineEnd = layout.getLineEnd(line);
    top = layout.getLineTop(line) + origin.y;
    // The top of the next line serves as this line's bottom. Ascent and descent stay relative to
    // the baseline and are not shifted.
    bottom = layout.getLineTop(line + 1) + origin.y;
    baseline = layout.getLineBaseline(line) + origin.y;
    ascent = layout.getLineAscent(line);
    descent = layout.getLineDescent(line);

    text = layout.getText().subSequence(lineStart, lineEnd);
    charWidths = new float[text.length()];
    charXs = new float[text.length()];

    // Each character's x is the line's left edge plus the summed widths of the characters before
    // it, each measured alone with the layout's paint.
    float currentX = layout.getLineLeft(line) + origin.x;
    for (int i = 0; i < text.length(); i++) {
      float charWidth = layout.getPaint().measureText(String.valueOf(text.charAt(i)));
      charWidths[i] = charWidth;
      charXs[i] = currentX;

      currentX += charWidth;
    }
  }
}
