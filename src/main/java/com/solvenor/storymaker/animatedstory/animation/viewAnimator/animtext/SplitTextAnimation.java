/*
 * Splits each line into its first word and the rest on a fixed 5 s timeline. The first word fades
 * in at the horizontal center, then slides to the left edge, and the rest of the line emerges from
 * behind it before everything holds and fades out. onLayoutLines must run before drawing: it wraps
 * each non-empty layout line in a SplitTextLine that precomputes the two parts, their widths and
 * the x where the rest begins. onDrawText puts every line in the same phase, changing only the
 * alpha of the shared textPaint.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SplitTextAnimation extends BaseTextAnimation {
    private TextPaint textPaint2;
    private StaticLayout layout;
    private List<SplitTextLine> lines;

    public SplitTextAnimation(View view, long duration) {
        super(view, duration);
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long elapsedTime = getElapsedTime();
        int w = stickView.getWidth();
        for (SplitTextLine line : lines) {
            // Restores full opacity, since textPaint keeps whatever alpha an earlier fade frame
            // set.
            textPaint.setAlpha(255);
            if (elapsedTime <= 1500) {
                // Alpha is fully opaque by default and is lowered only in the fade phases.
                textPaint.setAlpha((int) (255.0f * (((float) elapsedTime) / 1500.0f)));
                canvas.drawText(SplitTextLine.getFirstWord(line), (w - SplitTextLine.getFirstWidth(line)) / 2.0f, SplitTextLine.getBaseline(line), textPaint);
            } else if (elapsedTime <= 2300) {
                if (elapsedTime <= 1800) {
                    // Between 1500 and 1800 ms the first word moves linearly from its centered x
                    // to 0, halfway there at 1650 ms.
                    canvas.drawText(SplitTextLine.getFirstWord(line), (w - SplitTextLine.getFirstWidth(line)) / 2.0f * (1.0f - (((float) (elapsedTime - 1500)) / 300.0f)), SplitTextLine.getBaseline(line), textPaint);
                } else {
                    canvas.drawText(SplitTextLine.getFirstWord(line), 0.0f, SplitTextLine.getBaseline(line), textPaint);
                }
                // From 1700 ms the rest of the line slides right into place over 600 ms, starting
                // one restWidth left of restX. The clip to restX..restX + restWidth hides it until
                // it passes restX, so it seems to come out from behind the first word.
                if (elapsedTime > 1700) {
                    canvas.save();
                    canvas.clipRect(SplitTextLine.getRestX(line), SplitTextLine.getTop(line), SplitTextLine.getRestX(line) + SplitTextLine.getRestWidth(line), SplitTextLine.getBottom(line));
                    canvas.drawText(SplitTextLine.getRestWord(line), SplitTextLine.getRestX(line) - (SplitTextLine.getRestWidth(line) * (1.0f - (((float) (elapsedTime - 1700)) / 600.0f))), SplitTextLine.getBaseline(line), textPaint);
                    canvas.restore();
                }
            } else if (elapsedTime <= 3500) {
                canvas.drawText(SplitTextLine.getFirstWord(line), 0.0f, SplitTextLine.getBaseline(line), textPaint);
                canvas.drawText(SplitTextLine.getRestWord(line), SplitTextLine.getRestX(line), SplitTextLine.getBaseline(line), textPaint);
            } else {
                // Fade out runs from 3500 ms to alpha 0 at 5000 ms; at 4250 ms the alpha is 127.
                textPaint.setAlpha((int) (255.0f * (1.0f - (((float) (elapsedTime - 3500)) / 1500.0f))));
                canvas.drawText(SplitTextLine.getFirstWord(line), 0.0f, SplitTextLine.getBaseline(line), textPaint);
                canvas.drawText(SplitTextLine.getRestWord(line), SplitTextLine.getRestX(line), SplitTextLine.getBaseline(line), textPaint);
            }
        }
    }

    @Override
    public void onLayoutLines(StaticLayout textLayout) {
        textPaint2 = new TextPaint();
        textPaint2.setAntiAlias(true);
        textPaint2.setTypeface(textPaint.getTypeface());
        textPaint2.setColor(textPaint.getColor());
        lines = new ArrayList<>();
        for (int i = 0; i < textLayout.getLineCount(); i++) {
            if (textLayout.getLineStart(i) != textLayout.getLineEnd(i)) {
                lines.add(new SplitTextLine(new LayoutLine(textLayout, i, textOrigin)));
            }
        }
    }

    public static class SplitTextLine {
        private final float baseline;
        private final float bottom;
        private final float firstWidth;
        private final String firstWord;
        private final float lineWidth;
        private final float restWidth;
        private final float restX;
        private final String restWord;
        private final float top;

        public SplitTextLine(LayoutLine line) {
            // Tabs count as spaces, and the split is on single spaces. For example, "Hello big
            // world" gives firstWord "Hello " with its space and restWord "big world". "Hello "
            // yields a single word because Java drops trailing empty strings, so the whole line
            // becomes firstWord.
            String str = line.text.toString().replace("\t", " ");
            String[] words = str.split(" ");
            if (words.length == 1) {
                this.firstWord = words[0];
                this.restWord = "";
            } else {
                this.firstWord = str.substring(0, words[0].length() + 1);
                this.restWord = str.substring(words[0].length() + 1);
            }
            this.baseline = line.baseline;
            // Widths are relative to the first character's left edge. firstWidth ends at the right
            // edge of the first word's last character, and a leading space makes it 0.
            this.firstWidth = words[0].length() == 0 ? 0.0f : (line.charXs[words[0].length() - 1] + line.charWidths[words[0].length() - 1]) - line.charXs[0];
            // restX is the right edge of the character after the first word, the separating space.
            // It falls back to firstWidth when the first word fills the whole line.
            this.restX = words[0].length() == line.charXs.length ? this.firstWidth : (line.charXs[words[0].length()] + line.charWidths[words[0].length()]) - line.charXs[0];
            this.top = line.top;
            this.bottom = line.bottom;
            this.lineWidth = (line.charXs[line.text.length() - 1] + line.charWidths[line.text.length() - 1]) - line.charXs[0];
            this.restWidth = this.lineWidth - this.restX;
        }

        static float getBaseline(SplitTextLine splitTextLine) {
            return splitTextLine.baseline;
        }

        static float getBottom(SplitTextLine splitTextLine) {
            return splitTextLine.bottom;
        }

        static String getFirstWord(SplitTextLine splitTextLine) {
            return splitTextLine.firstWord;
        }

        static float getFirstWidth(SplitTextLine splitTextLine) {
            return splitTextLine.firstWidth;
        }

        static float getRestX(SplitTextLine splitTextLine) {
            return splitTextLine.restX;
        }

        static String getRestWord(SplitTextLine splitTextLine) {
            return splitTextLine.restWord;
        }

        static float getRestWidth(SplitTextLine splitTextLine) {
            return splitTextLine.restWidth;
        }

        static float getTop(SplitTextLine splitTextLine) {
            return splitTextLine.top;
        }
    }
}
