/*
 * Animates a text sticker as a stack of word lines: each word, or a short word paired with the
 * next one, is sized to the same width and coloured from a four-entry palette. onLayoutLines
 * splits the view text, measures and stacks these lines, centres the stack vertically, and gives
 * each line a start time and segment length. onDrawText reads that state on every frame: while a
 * line's segment runs, it zooms in from five times its size with a tilt and shrinks back to its
 * laid-out size. In the last sweepDuration of the animation, all lines tilt, shrink and slide
 * across together. setColors must hold a palette before lines are laid out, since onLayoutLines
 * indexes it.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilmTextAnimation extends BaseTextAnimation {

    /**
     * Font files that add 8 pixels of padding between stacked lines, through boldFont in
     * onLayoutLines.
     */
    private static final List<String> FONT_FILES = Arrays.asList("Gibson-Bold.ttf", "JosefinSans-Bold.ttf", "JosefinSans-Regular.ttf", "LubalinGraphStd-Demi.ttf", "NexaBold.ttf", "PrettyMany.ttf");

    /**
     * Target line width of 100 density-independent pixels; each line's text size is scaled so that
     * its text measures this wide.
     */
    private float lineWidth;
    private List<FilmLine> lines;

    /**
     * Length of each line's own animation, the same for all lines; set in onLayoutLines.
     */
    private long segmentDuration;
    /**
     * Length of the closing sweep at the end of the animation; set to 600 in onLayoutLines.
     */
    private long sweepDuration;

    /**
     * Four entries once setColors has normalised it; onLayoutLines indexes it modulo 4.
     */
    private int[] colors;
    private boolean boldFont;

    /**
     * One drawn line: a long word alone, or a short word with the word after it. Times count from
     * the animation start, and baseline and centerY are absolute y positions once onLayoutLines
     * has centred the stack.
     */
    private static class FilmLine {
        public float baseline;
        public long startTime;
        public float centerY;
        public int color;
        public int secondColor;
        public long duration;
        public long zoomEnd;
        public long settleEnd;
        // index where the second word starts, 0 when the line holds a single word
        public int splitIndex;
        public float secondOffset;
        public float textSize;
        public String text;
        public float width;
    }

    public FilmTextAnimation(View view, long j) {
        super(view, j);
    }

    /**
     * Normalises the palette to four entries: four are kept, more are cut to the first four, and
     * fewer are repeated in turn, so {a, b, c} becomes {a, b, c, a}. A null or empty array is
     * stored as given, and buildLayout is called in every case.
     */
    public void setColors(int[] iArr) {
        colors = iArr;
        int i = 0;
        if (iArr != null && iArr.length > 0) {
            if (iArr.length == 4) {
                colors = iArr;
            } else if (iArr.length > 4) {
                colors = new int[]{iArr[0], iArr[1], iArr[2], iArr[3]};
            } else {
                colors = new int[4];
                while (i < 4) {
                    colors[i] = iArr[i % iArr.length];
                    i++;
                }
            }
        }
        buildLayout();
    }


    @Override
    public void onPrepare() {

        layoutEnabled = false;
        // Default palette with white first; setColors also calls buildLayout.
        setColors(new int[]{Color.WHITE, Color.parseColor("#46485f"), Color.parseColor("#2e7bbf"), Color.parseColor("#fce86d")});
    }

    /**
     * Draws either the closing sweep or the per-line entrance, never both in one frame, because
     * the sweep branch returns early. A line whose startTime has not come yet is not drawn.
     */
    @Override
    public void onDrawText(Canvas canvas) {
        long elapsedTime = getElapsedTime();

        int width = stickView.getWidth();
        int height = stickView.getHeight();

        // final sweep: all lines fly out to the side together
        if (lines.size() > 0 && elapsedTime > duration - sweepDuration) {
            // Time since the sweep began, counting from 0.
            long j = (sweepDuration + elapsedTime) - duration;
            // Shared pivot for rotation and scale. Its x is where a centred lineWidth-wide line
            // starts, and its y is the first line's middle, so the whole stack turns as one block.
            float left = (stickView.getWidth() / 2.0f) - (lineWidth / 2.0f);
            float right = lines.get(0).centerY;
            for (FilmLine next : lines) {
                float scale;
                float offsetX;
                float rotation;
                // Let e be the eased progress. For the first 250 units, scale falls as 1 - 0.3e to
                // 0.7, the block shifts left by up to a quarter of the view width, and it tilts up
                // to 45 degrees. After that, scale stays 0.7, the tilt eases back from 45 to 0,
                // and the shift runs from minus a quarter width to three quarters of the width.
                if (j < 250) {
                    float max = easeOutCubic(((float) (j)) / 250.0f);
                    scale = ((-0.3f) * max) + 1.0f;
                    offsetX = (-stickView.getWidth() / 4.0f) * max;
                    rotation = max * 45.0f;
                } else {
                    float progress = easeOutCubic((float) (j - 250) / (sweepDuration - 250));
                    rotation = (-45.0f * progress) + 45.0f;
                    offsetX = (-stickView.getWidth() / 4.0f) + ((3.0f * width / 4.0f) + (width / 4.0f)) * progress;
                    scale = 0.7f;
                }
                canvas.save();
                canvas.translate(offsetX, 0.0f);
                canvas.translate(left, right);
                canvas.rotate(rotation);
                canvas.scale(scale, scale);
                canvas.translate(-left, -right);
                textPaint.setTextSize(next.textSize);
                // This reduces to the line's own baseline; the text size stays unscaled because
                // the canvas scale applies here.
                float centerY = ((float) height) / 2.0f;
                float y = (centerY + (next.baseline - centerY));
                float x = (((float) width) / 2.0f) - (next.width / 2.0f);
                textPaint.setColor(next.color);
                // splitIndex counts the first word plus its space, so the first draw includes the
                // space. The second word is then drawn alone at secondOffset in secondColor.
                if (next.splitIndex == 0) {
                    canvas.drawText(next.text, x, y, textPaint);
                } else {
                    canvas.drawText(next.text.substring(0, next.splitIndex), x, y, textPaint);
                    textPaint.setColor(next.secondColor);
                    canvas.drawText(next.text.substring(next.splitIndex), x + next.secondOffset, y, textPaint);
                }
                canvas.restore();
            }
            return;
        }
        for (FilmLine next2 : lines) {
            if (elapsedTime >= next2.startTime) {

                float scale;
                float rotation;
                float y = next2.baseline;
                // Distance from the baseline to the line's middle at five times its size, which is
                // the starting zoom.
                float offset = ((next2.centerY - next2.baseline) * 5.0F);
                // Zoom stage, eased: scale goes from 5 to 0.6 and rotation from 45 to -10 degrees.
                // y starts at the view's middle minus offset. A line whose baseline is below the
                // middle ends on that baseline; one at or above the middle ends at the middle.
                if (elapsedTime < next2.zoomEnd) {
                    float ratio = easeOutCubic(((float) (elapsedTime - next2.startTime)) / ((float) (next2.zoomEnd - next2.startTime)));
                    scale = ((-4.4F) * ratio) + 5.0F;
                    rotation = (ratio * -55.0F) + 45.0F;
                    float center = height / 2;
                    if (next2.baseline > center) {
                        y = center - offset + ((next2.baseline - center + offset) * ratio);
                    } else {
                        y = center - offset + ((0.0F + offset) * ratio);
                    }
                } else if (elapsedTime < next2.settleEnd) {
                    float ratio = ((float) (elapsedTime - next2.zoomEnd)) / ((float) (next2.settleEnd - next2.zoomEnd));
                    scale = (0.6999999F * ratio) + 0.6F;
                    rotation = (ratio * 15.0F) - 10.0F;
                    float bottom = height / scale;
                    if (!(y > bottom)) {
                        y = ((y - bottom) * ratio) + bottom;
                    }
                } else {
                    // Last stage, from settleEnd to the segment's end: scale goes from 1.3 to 1.0
                    // and rotation from 5 to 0. The clamp at 1 holds the end-of-stage values once
                    // the segment is over.
                    float ratio = easeOutCubic(Math.min(((float) (elapsedTime - next2.settleEnd)) / ((float) ((next2.startTime + next2.duration) - next2.settleEnd)), 1.0F));
                    scale = ((-0.29999995F) * ratio) + 1.3F;
                    rotation = (ratio * -5.0F) + 5.0F;
                }
                canvas.save();
                // Rotation pivot at the line's middle for the current scale, kept at least 5
                // pixels from the top.
                float pivotY = Math.max(5.0F, ((next2.centerY - next2.baseline) * scale) + y);
                float centerX = (((float) width) / 2.0F);
                canvas.translate(centerX, pivotY);
                canvas.rotate(rotation);
                // -width / 2 equals -centerX, so this undoes the first translate around the
                // rotation.
                canvas.translate(-width / 2.0f, -pivotY);
                // Scale is applied through the font size rather than the canvas, so x and
                // secondOffset are scaled by hand to keep the line centred.
                textPaint.setTextSize(next2.textSize * scale);
                float x = centerX - next2.width * scale / 2.0F;
                textPaint.setColor(next2.color);
                if (next2.splitIndex == 0) {
                    canvas.drawText(next2.text, x, y, textPaint);
                } else {
                    canvas.drawText(next2.text.substring(0, next2.splitIndex), x, y, textPaint);
                    textPaint.setColor(next2.secondColor);
                    canvas.drawText(next2.text.substring(next2.splitIndex), x + (next2.secondOffset * scale), y, textPaint);
                }
                canvas.restore();
            }

        }
    }

    @Override
    public void onLayoutLines(StaticLayout staticLayout) {
        lineWidth = stickView.getResources().getDisplayMetrics().density * 100.0F;
        // Tabs and newlines become spaces before splitting on whitespace runs. A leading space
        // yields an empty first entry, which the length check skips.
        String[] split = stickView.getText().toString().replace("\t", " ").replace("\n", " ").split("\\s+");
        lines = new ArrayList<>();
        boolean is2Rows = boldFont;
        float top = 0.0F;
        float contactPadding = is2Rows ? 8.0F : 0.0F;
        if (split.length > 0) {
            // i counts palette slots used so far: one for a single word, two for a joined pair.
            // For example, a pair followed by a long word takes colours 0 and 1 for the pair and 2
            // for the word.
            int i = 0;
            for (int wordIndex = 0; wordIndex < split.length; wordIndex++) {
                String str = split[wordIndex];
                if (str.length() != 0) {
                    FilmLine filmLine = new FilmLine();
                    filmLine.text = str;
                    int[] palette = colors;
                    int nextColorIndex = i + 1;
                    filmLine.color = palette[i % 4];
                    // Measured at whatever size textPaint holds, which the previous line changed.
                    // The new size is proportional to lineWidth divided by this width, so the
                    // starting size does not change the result beyond rounding.
                    float max = textPaint.measureText(str);
                    float maxWidth = 0.67F * lineWidth;
                    // A word wider than two thirds of lineWidth gets a line to itself. A narrower
                    // word is joined with the next one, unless it is the last word.
                    if (max > maxWidth) {
                        filmLine.textSize = (lineWidth / max) * textPaint.getTextSize();
                        i = nextColorIndex;
                    } else if (wordIndex + 1 < split.length) {
                        // short word: joined with the following word on one line
                        filmLine.splitIndex = filmLine.text.length() + 1;
                        StringBuilder sb = new StringBuilder();
                        // Consumes the next word, so the loop skips it.
                        wordIndex++;
                        sb.append(filmLine.text);
                        sb.append(" ");
                        sb.append(split[wordIndex]);
                        filmLine.text = sb.toString();
                        filmLine.secondColor = colors[nextColorIndex % 4];
                        filmLine.textSize = textPaint.getTextSize() * (lineWidth / textPaint.measureText(filmLine.text));
                        i += 2;

                    } else {
                        i = nextColorIndex;
                        filmLine.textSize = (lineWidth / max) * textPaint.getTextSize();

                    }

                    textPaint.setTextSize(filmLine.textSize);
                    // A single-line layout 1000 wide gives the line's width, baseline and bottom
                    // at the new size.
                    StaticLayout staticLayout2 = new StaticLayout(filmLine.text, textPaint, 1000, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                    filmLine.width = staticLayout2.getLineRight(0);
                    filmLine.baseline = top + staticLayout2.getLineBaseline(0);
                    // getLineBottom returns an int, so dividing by 2 rounds down.
                    filmLine.centerY = top + (staticLayout2.getLineBottom(0) / 2);
                    if (filmLine.splitIndex > 0) {
                        // split[wordIndex] is now the second word, so the full width minus its
                        // width is where the second word starts.
                        StaticLayout staticLayout3 = new StaticLayout(split[wordIndex], textPaint, 1000, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                        filmLine.secondOffset = filmLine.width - staticLayout3.getLineRight(0);
                    }

                    lines.add(filmLine);
                    // The next line starts at this line's baseline rather than its bottom, plus
                    // the padding.
                    top = filmLine.baseline + contactPadding;
                }
            }

        }
        // Shift that centres the stack vertically; top now holds the stack's total height.
        float height = (stickView.getHeight() / 2) - (top / 2.0F);
        sweepDuration = 600;
        // Each line starts step after the previous one, at most sweepDuration apart. Adding rest
        // to step makes the last segment end as the sweep begins. For example, with duration 5000
        // and 4 lines: step = min(600, 4400 / 4) = 600 and rest = 5000 - 2400 - 600 = 2000. The
        // segment is then 2600, starts fall at 0, 600, 1200 and 1800, and the last line ends at
        // 4400 = 5000 - 600.
        long step = Math.min(sweepDuration, (getDuration() - sweepDuration) / Math.max(1, lines.size()));
        long rest = getDuration() - lines.size() * step - sweepDuration;
        long j = 0;
        this.segmentDuration = Math.max(0, rest) + step;
        for (FilmLine next : lines) {
            next.startTime = j;
            next.baseline += (height);
            next.centerY += (height);
            next.duration = (segmentDuration);
            // zoomEnd and settleEnd both fall at about half the segment; see the settle stage in
            // onDrawText.
            next.zoomEnd = (long) (j + (((float) segmentDuration) / 2.0F));
            next.settleEnd = j + segmentDuration - (long) (((float) segmentDuration) / 2.0F);

            j += step;
        }
    }


    @Override
    public void onTextChanged(String fontFile) {
        // Only changes line padding, which is read on the next onLayoutLines.
        boldFont = FONT_FILES.contains(fontFile);
    }
}
