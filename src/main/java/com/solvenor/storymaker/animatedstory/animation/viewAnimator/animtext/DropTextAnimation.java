/*
 * Breaks the text into pairs of whitespace-separated tokens, stacks them and centers the stack
 * vertically, then animates them in two phases. onLayoutLines measures each pair with
 * StaticLayout, colors its halves from a four-color palette and staggers the start times;
 * computeKeyframes then derives overshoot and undershoot positions from the font sizes of
 * neighbouring words. In the drop phase onDrawText brings the words in bottom first, and each
 * settles through its overshoot, undershoot and rest positions. In the final 1100 every word
 * scales up away from the view center and fades, each with its own random delay and speed.
 * setColors must supply the palette before layout (onPrepare passes a default one), and
 * onTextChanged decides the extra spacing between lines.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DropTextAnimation extends BaseTextAnimation {

    /**
     * Font file names that turn on 8 px of extra spacing between words; onTextChanged matches
     * against this list.
     */
    private static final List<String> FONT_FILES = Arrays.asList("Gibson-Bold.ttf",
            "JosefinSans-Bold.ttf", "JosefinSans-Regular.ttf", "LubalinGraphStd-Demi.ttf",
            "NexaBold.ttf", "PrettyMany.ttf");
    private final long dropDuration = 1100;
    /**
     * Divisor in the fade-phase scale formula; the formula multiplies by it first, so it cancels
     * out.
     */
    private final float scaleBase = 1000;
    /**
     * The fade-phase scale is capped at 1.5 times this value, which is 4.5.
     */
    private final float maxScale = 3;
    private final float fallHeight = 3000;
    /**
     * Set by onTextChanged and read in onLayoutLines, so it changes the spacing only if it is set
     * before layout.
     */
    private boolean hasCustomFont;
    private float savedTextSize;
    private List<DropWord> words;
    /**
     * Holds the same words as words but is re-sorted by scale on each fade frame to set the draw
     * order; words keeps layout order for the drop phase and for neighbour lookups.
     */
    private List<DropWord> sortedWords;
    /**
     * Four-entry palette, indexed modulo 4 during layout.
     */
    private int[] colors;

    public DropTextAnimation(View view, long sequenceEntryId) {
        super(view, sequenceEntryId);
    }

    private void computeKeyframes(int wordIndex, DropWord word) {
        // With WORD_DURATION 700, the fall ends 350 after startTime and the settle ends 210 after
        // that, which leaves 140 to reach baseY.
        word.fallEnd = word.startTime + ((long) ((double) DropWord.WORD_DURATION * 0.5d));
        word.settleEnd = word.fallEnd + ((long) ((double) DropWord.WORD_DURATION * 0.3d));
        // overshootY lies a quarter of the next word's font size below baseY, and undershootY a
        // quarter of the previous word's size above it; the last and first words use their own
        // size. For example, baseY 200 with sizes of 40 gives 210 and 190. The whole words list
        // must be built before this runs.
        word.overshootY = (float) (word.baseY + ((wordIndex == this.words.size() + -1 ? word.fontSize : (float) this.words.get(wordIndex + 1).fontSize) / 4.0f));
        word.undershootY = word.baseY - ((wordIndex == 0 ? (float) word.fontSize : (float) this.words.get(wordIndex - 1).fontSize) / 4.0f);
    }

    /**
     * Normalizes the input to exactly four colors: four are kept, extra ones are dropped, and
     * fewer are cycled, so {A, B} becomes {A, B, A, B}. Null or empty input is stored as given.
     */
    public void setColors(int[] colorsIn) {
        this.colors = colorsIn;
        if (colorsIn != null && colorsIn.length > 0) {
            if (colorsIn.length == 4) {
                this.colors = colorsIn;
            } else if (colorsIn.length > 4) {
                this.colors = new int[]{colorsIn[0], colorsIn[1], colorsIn[2], colorsIn[3]};
            } else {
                this.colors = new int[4];
                for (int i = 0; i < 4; i++) {
                    this.colors[i] = colorsIn[i % colorsIn.length];
                }
            }
        }
        // Calls buildLayout after every palette change.
        buildLayout();
    }

    @Override
    public void onPrepare() {
        this.layoutEnabled = false;
        // Default palette: -1 is opaque white as an ARGB int, followed by three parsed colors.
        setColors(new int[]{-1, Color.parseColor("#46485f"), Color.parseColor("#2e7bbf"), Color.parseColor("#fce86d")});
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long elapsed = getElapsedTime();
        // last phase: words grow and fade out, smallest drawn first
        if (elapsed > getDuration() - 1100) {
            // Time since the fade phase began; it is 0 at duration - 1100.
            long fadeElapsed = (elapsed - getDuration()) + 1100;
            Iterator it = this.words.iterator();
            while (it.hasNext()) {
                DropWord word = (DropWord) it.next();
                // Each word waits for its random delay and then advances over its random
                // fallDuration. Progress is clamped below at 0 but not above.
                float progress = (float) ((fadeElapsed - word.delay)) / (float) word.fallDuration;
                if (progress < 0.0f) {
                    progress = 0.0f;
                }
                // Reduces to 1 + 2 * progress^2, which gives 1 at 0, 1.5 at 0.5 and 3 at 1, capped
                // at 4.5.
                float scale = (((2.0f * progress) * progress) * ((float) this.scaleBase) + ((float) this.scaleBase)) / ((float) this.scaleBase);
                if (scale > this.maxScale * 1.5f) {
                    scale = 4.5f;
                }
                // The word stays fully opaque until progress^2 passes 0.3. Alpha is 0.3 at
                // progress 1 and reaches 0 near 1.14, after which the word is skipped.
                float alpha = 1.3f - progress * progress;
                if (alpha > 1.0f) {
                    alpha = 1.0f;
                } else if (alpha < 0.0f) {
                    alpha = 0.0f;
                }
                word.scale = scale;
                word.alpha = alpha;
            }
            // Ascending scale order draws the smallest words first, so larger ones end up on top.
            Collections.sort(this.sortedWords);
            for (int i = 0; i < this.sortedWords.size(); i++) {
                DropWord word2 = this.sortedWords.get(i);
                if (word2.alpha != 0.0f) {

                    textPaint.setColor(word2.color);
                    textPaint.setAlpha((int) (word2.alpha * 255.0f));
                    textPaint.setTextSize(word2.fontSize * word2.scale);
                    // Scales the baseline's distance from the view's vertical center, so words
                    // spread outward as they grow; drawX keeps the scaled text centered
                    // horizontally.
                    float drawY = ((float) (this.stickView.getHeight() / 2)) + (((float) word2.baseY - ((float) (this.stickView.getHeight() / 2))) * word2.scale);
                    float drawX = ((float) (this.stickView.getWidth() / 2)) - ((word2.textWidth * word2.scale) / 2.0f);
                    if (word2.splitIndex == 0) {
                        canvas.drawText(word2.text, drawX, drawY, textPaint);
                    } else {
                        canvas.drawText(word2.text.substring(0, word2.splitIndex), drawX, drawY, textPaint);
                        textPaint.setColor(word2.secondColor);
                        // setColor also replaces the alpha, so the fade alpha has to be applied
                        // again for the second half.
                        textPaint.setAlpha((int) (word2.alpha * 255.0f));
                        // splitOffset is scaled with the font so that the second half stays lined
                        // up with the first.
                        canvas.drawText(word2.text.substring(word2.splitIndex), drawX + (word2.splitOffset * word2.scale), drawY, textPaint);
                    }
                }
            }
            return;
        }
        // words drop in from the bottom one upwards, stopping above the word below
        float prevBottom = (float) this.stickView.getHeight();
        for (int i2 = this.words.size() - 1; i2 > -1; i2--) {
            DropWord word3 = this.words.get(i2);
            if (elapsed >= word3.startTime) {
                float y;
                if (elapsed < word3.fallEnd) {
                    // The word falls from y = 0 toward overshootY with an ease-out curve.
                    y = word3.overshootY * easeOutCubic(((float) (elapsed - word3.startTime)) / ((float) (word3.fallEnd - word3.startTime)));
                    // Keeps a falling word from passing more than 30 px below the top of the word
                    // under it. y is pulled to three quarters of that limit plus a quarter of
                    // itself, so a limit of 300 and y of 340 give 310. fallEnd and overshootY are
                    // overwritten, so the next frame goes straight to the settle step from this
                    // point.
                    if (y - prevBottom > 30.0f) {
                        float dist = y;
                        y = ((3.0f * prevBottom) / 4.0f) + (dist / 4.0f);
                        word3.fallEnd = elapsed;
                        word3.overshootY = y;
                    }
                } else if (elapsed < word3.settleEnd) {
                    // Settles from overshootY to undershootY with an ease-in-out curve over the
                    // settle window.
                    y = word3.overshootY + ((word3.undershootY - word3.overshootY) * easeInOutCubic(((float) (elapsed - word3.fallEnd)) / ((float) (word3.settleEnd - word3.fallEnd))));
                } else {
                    // Moves to baseY over the rest of WORD_DURATION; the clamp keeps the word at
                    // baseY after that.
                    float progress2 = ((float) (elapsed - word3.settleEnd)) / ((float) ((word3.startTime + DropWord.WORD_DURATION) - word3.settleEnd));
                    if (progress2 > 1.0f) {
                        progress2 = 1.0f;
                    }
                    y = word3.undershootY + ((word3.baseY - word3.undershootY) * easeOutCubic(progress2));
                }
                float drawX2 = ((float) (this.stickView.getWidth() / 2)) - (word3.textWidth / 2.0f);
                textPaint.setTextSize(word3.fontSize);
                textPaint.setColor(word3.color);
                if (word3.splitIndex == 0) {
                    canvas.drawText(word3.text, drawX2, y, textPaint);
                } else {
                    canvas.drawText(word3.text.substring(0, word3.splitIndex), drawX2, y, textPaint);
                    textPaint.setColor(word3.secondColor);
                    canvas.drawText(word3.text.substring(word3.splitIndex), drawX2 + word3.splitOffset, y, textPaint);
                }
                // Only words that have started move the limit, so a word that has not started yet
                // does not block the word above it.
                prevBottom = word3.lineTop;
            }
        }
    }

    @Override
    public void onLayoutLines(StaticLayout staticLayout) {
        this.savedTextSize = this.textPaint.getTextSize();
        // Tabs and newlines become spaces before the split on runs of whitespace; a leading space
        // yields an empty first token, which the loop skips.
        String[] textSplit = this.stickView.getText().toString().replace("\t"," ").replace("\n"," ").split("\\s+");
        this.words = new ArrayList();
        this.sortedWords = new ArrayList();
        float y = 0.0f;
        int colorIndex = 0;
        // Extra gap added after each baseline; it is 8 px only when onTextChanged saw a listed
        // font.
        float lineSpacing = this.hasCustomFont ? 8.0f : 0.0f;
        // words are grouped in pairs, each half with its own color
        for (int i = 0; i < textSplit.length; i++) {
            String txt = textSplit[i];
            if (txt.length() != 0) {
                DropWord word = new DropWord();
                word.text = txt;
                word.fontSize = this.savedTextSize;
                int colorIndex2 = colorIndex + 1;
                word.color = this.colors[colorIndex % 4];
                // Takes the next token as the second half of this word, so the outer loop advances
                // by two per pair.
                i++;
                if (i < textSplit.length) {
                    // Index just past the joining space: substring(0, splitIndex) is the first
                    // word plus the space, and substring(splitIndex) is the second word.
                    word.splitIndex = txt.length() + 1;
                    word.text = word.text + " " + textSplit[i];
                    // The two halves take consecutive palette slots, so "one two three" gets
                    // colors 0 and 1 for the pair and color 2 for "three".
                    word.secondColor = this.colors[colorIndex2 % 4];
                    colorIndex = colorIndex2 + 1;
                } else {
                    colorIndex = colorIndex2;
                }

                this.textPaint.setTextSize((float) word.fontSize);
                StaticLayout layout = new StaticLayout(word.text, textPaint, 1000, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                word.textWidth = layout.getLineRight(0);
                // Positions stack down from y, which is the previous word's baseline plus the
                // spacing; the whole stack is centered afterwards.
                word.baseY = layout.getLineBaseline(0) + y;
                word.lineTop = y;
                word.bottom = layout.getLineBottom(0);
                if (word.splitIndex > 0) {
                    // Start x of the second half: the full width minus the second word's own
                    // width.
                    word.splitOffset = word.textWidth - new StaticLayout(textSplit[i], textPaint, 1000, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false).getLineRight(0);
                }
                this.words.add(word);
                this.sortedWords.add(word);
                y = word.baseY + lineSpacing;
                // Stops adding words once the stack passes the content height minus four times
                // paddingY; the remaining tokens are not shown.
                if (y > this.stickView.contentHeight - (this.paddingY * 4.0f)) {
                    break;
                }
            }
        }
        // Centers the stack vertically within contentHeight using the final y.
        float yOffset = ((float) (this.stickView.contentHeight / 2)) - (y / 2.0f);
        for (int i2 = 0; i2 < this.words.size(); i2++) {
            DropWord word2  = this.words.get(i2);
            // Reverse stagger: with three words the top one starts at 300, the middle at 200 and
            // the bottom at 100, which matches the bottom-up drop.
            word2.startTime = (long) ((this.words.size() - i2) * 100);
            word2.baseY += yOffset;
            word2.lineTop += yOffset;
            word2.bottom += yOffset;
            // Runs after the offset is applied so that the keyframes use the final baseY.
            computeKeyframes(i2, word2);
            // Random fade timing: delay from 0 to 300 and fallDuration from 200 to 800.
            word2.delay = (long) (Math.random() * 300.0d);
            word2.fallDuration = (long) ((Math.random() * 600.0d) + 200.0d);
        }
    }

    @Override
    public void onTextChanged(String fontFileName) {
        this.hasCustomFont = FONT_FILES.contains(fontFileName);
    }

    private static class DropWord implements Comparable<DropWord> {
        /**
         * Total time per word in the drop phase; computeKeyframes splits it into the fall, settle
         * and finish steps.
         */
        public static long WORD_DURATION = 700;
        public float alpha;
        public float baseY;
        public long delay;
        public long fallDuration;
        public long fallEnd;
        public int color;
        public int secondColor;
        public float lineTop;
        public float bottom;
        public float fontSize;
        public float overshootY;
        public int splitIndex;
        public float splitOffset;
        public long startTime;
        public String text;
        public float textWidth;
        public float scale;
        public float undershootY;
        public long settleEnd;

        @Override
        public int compareTo(DropWord word) {
            if (word.scale > this.scale) {
                return -1;
            }
            return 1;
        }
    }

}
