/*
 * Types the text in letter by letter: each character starts one letterDuration after the one
 * before it and, over one letterDuration, shrinks from 3x to base size while fading from
 * transparent to opaque. onLayoutLines divides TOTAL_DURATION evenly among all characters, then
 * builds one LetterTimedLine per non-empty line, passing a start time that carries on from the
 * previous line. onDrawText skips letters that have not started, animates those inside their
 * window and draws finished ones plainly.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LetterTypeAnimation extends BaseTextAnimation {
    /**
     * Total time shared out among all characters, in the same units as elapsed in onDrawText.
     */
    private static final long TOTAL_DURATION = 1708333L;
    private static final float START_SCALE = 3.0f;
    private List<LetterTimedLine> lines;
    /**
     * Length of each letter's animation and the stagger between letters; it equals TOTAL_DURATION
     * divided by the letter count.
     */
    private long letterDuration;

    public LetterTypeAnimation(View view, long sequenceEntryId) {
        super(view, sequenceEntryId);
    }

    @Override
    public void onDrawText(Canvas canvas) {
        float baseTextSize = this.textPaint.getTextSize();
        // Measured from startTimeUs rather than from getElapsedTime.
        long elapsed = (long) (this.elapsed - this.startTimeUs);
        for (LetterTimedLine line : this.lines) {
            for (int i = 0; i < line.letters.length; i++) {
                long startTime = line.letterStart[i];
                if (elapsed >= startTime) {
                    // Inside the letter's window it is animated; after the window it is drawn at
                    // base size and alpha.
                    if (elapsed < letterDuration + startTime) {
                        float progress = ((float) (elapsed - startTime)) / ((float) line.letterDuration[i]);
                        if (progress > 1.0f) {
                            progress = 1.0f;
                        }
                        progress = easeInCubic(progress);
                        // Eased progress 0 gives 3x size and alpha 0, and 1 gives base size and
                        // full alpha.
                        float scale = lerp(START_SCALE, 1.0f, progress);
                        this.textPaint.setAlpha((int) lerp(0.0f, 255.0f, progress));
                        this.textPaint.setTextSize(scale * baseTextSize);
                        canvas.drawText(line.letters[i], line.letterX[i], (float) line.baseline, this.textPaint);
                        // Restores the base size and alpha so later letters draw unchanged.
                        this.textPaint.setTextSize(baseTextSize);
                        this.textPaint.setAlpha(255);
                    } else {
                        canvas.drawText(line.letters[i], line.letterX[i], (float) line.baseline, this.textPaint);
                    }
                }
            }
        }
    }

    @Override
    public void onLayoutLines(StaticLayout staticLayout) {
        int totalLetters = 0;
        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            // Counts every character of every line, including characters of lines that get no
            // LetterTimedLine.
            totalLetters += staticLayout.getLineEnd(i) - staticLayout.getLineStart(i);
        }

        if (totalLetters > 0) {
            // For example, 100 letters give 1708333 / 100 = 17083 per letter.
            letterDuration = TOTAL_DURATION / ((long) totalLetters);
        } else {
            // With no characters it returns before rebuilding, leaving lines as it was.
            return;
        }
        this.lines = new ArrayList();
        long curStart = 0;
        for (int i2 = 0; i2 < staticLayout.getLineCount(); i2++) {
            int end = staticLayout.getLineEnd(i2);
            if (staticLayout.getLineStart(i2) != end) {
                this.lines.add(new LetterTimedLine(staticLayout, i2, this.textOrigin, curStart));
                // Advances by this line's character count times letterDuration, so the next line
                // starts right after this line's last letter.
                curStart += ((long) (end - staticLayout.getLineStart(i2))) * letterDuration;
            }
        }
    }

    /**
     * A line with a start time, duration, x position and one-character string for each letter.
     * letterStart reads the outer letterDuration, so onLayoutLines must set that before it creates
     * any lines.
     */
    public class LetterTimedLine extends LayoutLine {
        public float lineWidth;
        public long[] letterDuration;
        public long[] letterStart;
        public String[] letters;
        public float[] letterX;
        public long startTime;

        public LetterTimedLine(Layout textLayout, int lineIndex, PointF textOrigin, long letterDelay) {
            super(textLayout, lineIndex, textOrigin);
            // Width from the first character's x to the right edge of the last character; it
            // indexes the last character, so the line must contain at least one.
            this.lineWidth = (this.charXs[this.text.length() - 1] + this.charWidths[this.text.length() - 1]) - this.charXs[0];
            this.letterStart = new long[this.text.length()];
            this.letterDuration = new long[this.text.length()];
            this.letterX = new float[this.text.length()];
            this.letters = new String[this.text.length()];
            this.startTime = letterDelay;
            int x = 0;
            for (int j = 0; j < this.text.length(); j++) {
                // Letter j starts j letterDurations after the start time passed in for the line.
                this.letterStart[j] = (LetterTypeAnimation.getLetterDuration(LetterTypeAnimation.this) * ((long) j)) + letterDelay;
                this.letterDuration[j] = LetterTypeAnimation.getLetterDuration(LetterTypeAnimation.this);
                this.letterX[j] = this.charXs[x];
                this.letters[j] = String.valueOf(this.text.charAt(j));
                x++;
            }
        }
    }

    static long getLetterDuration(LetterTypeAnimation textAnimation) {
        return textAnimation.letterDuration;
    }

}
