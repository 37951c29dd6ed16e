/*
 * Fades text in word by word in a shuffled order. onLayoutLines resets the lists, splits each
 * non-empty layout line into words placed at their first glyph's x, then assignWordDelays gives
 * each word a start time; onDrawText fades each word from transparent to opaque over 2000 after
 * that start. Start times differ between layouts because both the spacing and the shuffle draw
 * fresh random values.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class WordShuffleTextAnimation extends BaseTextAnimation {
    private List<LayoutLine> lines;
    private List<WordEntry> words;
    private List<Long> wordDelays;

    private long totalDelay;

    public WordShuffleTextAnimation(View stickView, long duration) {
        super(stickView, duration);
    }

    /**
     * Each word keeps its trailing space and is placed at charXs of its first character. Example:
     * "ab cd" yields "ab " at offset 0, then the remainder "cd" at offset 3.
     */
    private void splitWords(LayoutLine line) {

        String input = line.text.toString();
        // Tabs and newlines become spaces one for one, so offsets still index charXs.
        input = input.replace("\t", " ").replace("\n", " ");
        String s = input;
        int offset = 0;

        while (true) {
            int pos = s.indexOf(" ");
            if (pos == -1) {
                break;
            }

            String entry = s.substring(0, pos + 1);
            // This start time is overwritten by assignWordDelays.
            words.add(new WordEntry(entry, 1000, line.baseline, line.charXs[offset]));
            s = s.substring(pos + 1);

            offset += entry.length();
        }

        // Adds the text after the last space, if any; a line ending in a space adds nothing more.
        if (offset != line.text.length()) {
            words.add(new WordEntry(s, 1000, line.baseline, line.charXs[offset]));
        }
    }

    /**
     * Creates a new Random on each call and returns 0 to range - 1.
     */
    public int nextRandomInt(int range) {
        return new Random().nextInt(range);
    }


    /**
     * Delays are built non-decreasing, then shuffled so any word may get any delay. The first
     * three steps always add 60; later ones add 60 on about half of calls. Example: 5 words give
     * 0, 60, 120, 180, then 180 or 240, in random order. totalDelay counts the steps taken.
     */
    public void assignWordDelays() {
        long delay = 0;
        for (int i = 0; i < words.size(); i++) {
            wordDelays.add(delay);

            if (i <= 2) {
                delay += 60;
                totalDelay++;
            } else if (nextRandomInt(2) == 1) {
                delay += 60;
                totalDelay++;
            }
        }

        Collections.shuffle(wordDelays);

        // words and wordDelays are matched by index; onLayoutLines clears both before this runs.
        for (int i = 0; i < words.size(); i++) {
            WordEntry.setStartTime(words.get(i), wordDelays.get(i));
        }
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long time = getElapsedTime();
        int alpha;
        for (WordEntry word : words) {
            // Words before their start are not drawn. Example: 500 after its start a word draws at
            // alpha (500 / 2000) * 255 = 63.
            if (time >= WordEntry.getStartTime(word) &&
                    time < WordEntry.getStartTime(word) + 2000) {
                alpha = (int) (((time - WordEntry.getStartTime(word)) / 2000f) * 255);
                textPaint.setAlpha(alpha);
                canvas.drawText("" + WordEntry.getText(word), WordEntry.getOriginX(word), WordEntry.getBaseline(word), textPaint);
            } else if (time >= WordEntry.getStartTime(word) + 2000) {
                alpha = 255;
                textPaint.setAlpha(alpha);
                canvas.drawText("" + WordEntry.getText(word), WordEntry.getOriginX(word), WordEntry.getBaseline(word), textPaint);
            }
        }
    }

    @Override
    public void onLayoutLines(StaticLayout textLayout) {
        lines = new ArrayList<>();
        words = new ArrayList<>();
        wordDelays = new ArrayList<>();
        totalDelay = 0;

        for (int i = 0; i < textLayout.getLineCount(); i++) {
            if (textLayout.getLineStart(i) != textLayout.getLineEnd(i)) {
                LayoutLine line = new LayoutLine(textLayout, i, textOrigin);
                lines.add(line);
                splitWords(line);
            }
        }

        assignWordDelays();

    }

    /**
     * Fixed text and position for one word, plus a start time that setStartTime replaces.
     */
    public static class WordEntry {
        private final String text;
        private long startTime;
        private final float baseline;

        private final float originX;

        public WordEntry(String text, long delay, float baseline, float originX) {
            this.text = text;
            this.startTime = delay;
            this.baseline = baseline;
            this.originX = originX;
        }

        static long getStartTime(WordEntry wordEntry) {
            return wordEntry.startTime;
        }

        static float getOriginX(WordEntry wordEntry) {
            return wordEntry.originX;
        }

        static float getBaseline(WordEntry wordEntry) {
            return wordEntry.baseline;
        }

        static String getText(WordEntry wordEntry) {
            return wordEntry.text;
        }

        static void setStartTime(WordEntry wordEntry, long delay) {
            wordEntry.startTime = delay;
        }


    }
}
