/*
 * Draws a two-stage text effect whose every step is timed from the elapsed time. onLayoutLines
 * gives each character a randomized start delay, records the largest delay, and builds the padded
 * text rectangle and the path later used for clipping. In stage one, before 2800 ms, characters
 * fade in one by one in the original color while an outline fades in and the text narrows
 * slightly. In stage two, from 2500 ms, whole lines are drawn in the highlight color and the
 * outline fades out. Between 2500 and 2800 ms one slanted edge sweeps right, hiding stage one and
 * revealing stage two, so onLayoutLines must run before onDrawText.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.TextStickView;

import java.util.ArrayList;
import java.util.List;

public class FutureTextAnimation extends BaseTextAnimation {
    private int originalColor;
    private int highlightColor;
    private final float strokeWidth;
    private final Paint strokePaint;
    private RectF clipRect;
    private Path clipPath;
    private List<DelayedCharInfo> charList;
    private long totalDuration;
    private long stepDelay;
    private long charDuration;
    /**
     * Horizontal offset between the top and bottom of the slanted wipe edge, in pixels; it is also
     * added to the travel, so at progress 1 the top of the edge sits 200 px past the rectangle's
     * right side and the bottom sits exactly on it.
     */
    float wipeWidth = 200f;

    public FutureTextAnimation(View videoView, long duration) {
        super(videoView, duration);
        // Outline thickness is 10 dp converted to pixels, e.g. density 2 gives 20 px.
        strokeWidth = 10f * stickView.getResources().getDisplayMetrics().density;
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Steep parabola 8t², e.g. t=0.25 gives 0.5; easeSegments builds its pieces from it.
     */
    private float easeInSquare(float time) {
        return time * time * 8;
    }

    /**
     * Starts at 0, peaks at t=0.2, drops back to 0 at t=0.4, and ends at 1 at t=1, so a character
     * flickers twice before staying fully visible.
     */
    private float bounceEase(float t) {
        return (float) ((1 + Math.sin(t * (5 * Math.PI) - Math.PI / 2)) / 2);
    }

    /**
     * Goes 0 → 1 at t=1/3 → 0 at t=2/3 → 1 at t=1, giving one blink that ends fully visible.
     */
    private float waveEase(float t) {
        return (float) ((1 + Math.sin(t * (3 * Math.PI) - Math.PI / 2)) / 2);
    }

    /**
     * Piecewise curve made of four shifted 8x² parabolas, each resting on its own floor: t=0.2
     * gives 0.32, t=0.547 gives 0.3, t=0.853 gives 0.9 and t=1 gives about 0.965, so the value
     * climbs while dipping and recovering.
     */
    private float easeSegments(float t) {
        float base = 0;
        if (t < 0.3535) {
            base = 0 + easeInSquare(t);
        } else if (t < 0.7408) {
            base = .3f + easeInSquare(t - 0.54719f);
        } else if (t < 0.9644) {
            base = .9f + easeInSquare(t - 0.8526f);
        } else {
            base = .95f + easeInSquare(t - 1.0435f);
        }
        return base;
    }

    @Override
    public void onPrepare() {

    }

    /**
     * Index 0 selects white; any other index is used directly as an ARGB color int.
     */
    @Override
    public void onIndexChanged(int index) {
        if (index == 0) {
            highlightColor = Color.WHITE;
        } else {
            highlightColor = index;
        }
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long currentTime = getElapsedTime();
        int viewWidth = stickView.getWidth();
        stickView.getHeight();

        // Stage one draws inside save/restore, so its clip and scale do not carry over to stage
        // two.
        if (currentTime < 2800) {
            textPaint.setColor(originalColor);
            strokePaint.setColor(originalColor);
            canvas.save();
            //wipes the first stage away to the right
            if (currentTime > 2500) {
                // Wipe progress goes from 0 to 1 over 300 ms, e.g. at 2650 ms it is 0.5 and the
                // top of the edge is at left + (width + 200) * 0.5.
                float wipeProgress = (currentTime - 2500) / 300f;
                clipPath.reset();
                // Keeps only the area right of the moving edge, extended 100 px above and below
                // the rectangle so the outline is not cut, so stage-one content disappears as the
                // edge passes.
                clipPath.moveTo(viewWidth, clipRect.top - 100);
                clipPath.lineTo(clipRect.left + (clipRect.width() + wipeWidth) * wipeProgress, clipRect.top - 100);
                clipPath.lineTo(clipRect.left + (clipRect.width() + wipeWidth) * wipeProgress - wipeWidth, clipRect.bottom + 100);
                clipPath.lineTo(viewWidth, clipRect.bottom + 100);
                clipPath.close();
                canvas.clipPath(clipPath);
            }
            //draws outline around text stick, animation stage 1
            if (currentTime > 640) {
                // The outline fades in over 720 ms from 640 ms; at 1000 ms progress is 0.5, which
                // easeSegments maps to about 0.318, giving alpha 81.
                float strokeEnterProgress = (currentTime - 640) / 720f;
                if (strokeEnterProgress > 1) {
                    strokeEnterProgress = 1;
                }
                float easedStrokeValue = easeSegments(strokeEnterProgress);
                strokePaint.setAlpha((int) (easedStrokeValue * 255));
                canvas.drawRect(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom, strokePaint);

            }
            if (currentTime > 1000) {
                // Narrows the drawing up to 5% over 1800 ms from 1000 ms; the
                // translate/scale/translate pair pivots on the view's horizontal center.
                float scaleProgress = (currentTime - 1000) * 1f / 1800;
                if (scaleProgress > 1) {
                    scaleProgress = 1;
                }
                canvas.translate(viewWidth / 2, 0);
                canvas.scale(1 - .05f * scaleProgress,1);
                canvas.translate(-viewWidth / 2, 0);
            }

            // Each character is drawn on its own at its own x, and only once its delay has passed.
            for (DelayedCharInfo line : charList) { //animates each char
                for (int i = 0; i < line.text.length(); i++) {
                    long delay = line.charDelays[i];
                    if (currentTime >= delay) {
                        float alphaProgress;
                        long transitionLength = 200;
                        // waitLength is half the largest delay. During the first 200 ms of each
                        // waitLength period after the first, and before totalDuration + 200, the
                        // alpha follows waveEase as a blink, e.g. totalDuration 1000 blinks at
                        // 1000–1200 ms with timeMod 50 giving 0.854. The waitLength > 0 check
                        // avoids a modulo by zero.
                        long waitLength = totalDuration / 2;
                        long timeMod = waitLength > 0 ? currentTime % waitLength : 0;
                        if (waitLength > 0 && currentTime < totalDuration + transitionLength && currentTime > waitLength && timeMod < transitionLength) {
                            alphaProgress = timeMod * 1f / transitionLength;
                            alphaProgress = waveEase(alphaProgress);
                        } else {
                            // Otherwise the character fades in over charDuration from its own
                            // delay, flickering through bounceEase.
                            alphaProgress = (float) (currentTime - delay) * 1f / charDuration; //animation stage 2 (alpha animation)
                            if (alphaProgress > 1) {
                                alphaProgress = 1;
                            }
                            alphaProgress = bounceEase(alphaProgress);
                        }
                        // textPaint alpha is changed for each character, so it holds whatever the
                        // last drawn character set.
                        textPaint.setAlpha((int) (alphaProgress * 255));
                        canvas.drawText(String.valueOf(line.text.charAt(i)), line.charXs[i], line.baseline, textPaint);
                    }
                }
            }
            canvas.restore();
        }
        if (currentTime > 2500) {
            textPaint.setColor(highlightColor);
            strokePaint.setColor(highlightColor);
            //wipes the second stage in from the left
            if (currentTime < 2800) {
                // Mirrors the first clip and keeps the area left of the same moving edge, so the
                // two stages meet exactly at the edge.
                float wipeProgress = (currentTime - 2500) / 300f;
                clipPath.reset();
                clipPath.moveTo(0, clipRect.top - 100);
                clipPath.lineTo(clipRect.left + (clipRect.width() + wipeWidth) * wipeProgress, clipRect.top - 100);
                clipPath.lineTo(clipRect.left + (clipRect.width() + wipeWidth) * wipeProgress - wipeWidth, clipRect.bottom + 100);
                clipPath.lineTo(0, clipRect.bottom + 100);
                clipPath.close();
                canvas.clipPath(clipPath);
            }

            //exit outline
            float strokeExitProgress = (currentTime - 4000) * 1f / 400;
            if (strokeExitProgress > 1) {
                strokeExitProgress = 1;
            } else if (strokeExitProgress < 0) {
                strokeExitProgress = 0;
            }
            // Exit progress runs from 4000 to 4400 ms, clamped; before 4000 it is 0, so alpha is
            // 255. Forcing 1 at the end gives alpha 0, because easeSegments(1) is only about
            // 0.965.
            float easedStrokeValue = strokeExitProgress >= 1 ? 1 : easeSegments(strokeExitProgress);
            int alpha = (int) ((1 - easedStrokeValue) * 255);
            // Text and outline share one alpha so they fade out together.
            textPaint.setAlpha(alpha);
            strokePaint.setAlpha(alpha);
            canvas.drawRect(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom, strokePaint);

            if (currentTime > 3360) {
                // A second 5% narrowing, over 1200 ms starting at 3360 ms.
                float scaleProgress = (currentTime - 3360) * 1f / 1200;
                if (scaleProgress > 1) {
                    scaleProgress = 1;
                }
                canvas.translate(viewWidth / 2, 0);
                canvas.scale(1 - .05f * scaleProgress,1);
                canvas.translate(-viewWidth / 2, 0);
            }

            // Stage two draws whole lines starting at each line's first character x.
            for (LayoutLine line : charList) {
                canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
            }
        }
    }

    /**
     * Draws a fully opaque outline in the highlight color around the stick view's bounds, then
     * draws the view itself while setOnSuperDraw is true.
     */
    @Override
    public void onDrawStick(Canvas canvas, TextStickView textStickView) {
        textStickView.setOnSuperDraw(true);
        strokePaint.setColor(highlightColor);
        strokePaint.setAlpha(255);
        canvas.drawRect(0,0, textStickView.getWidth(), textStickView.getHeight(), strokePaint);
        textStickView.draw(canvas);
        textStickView.setOnSuperDraw(false);
    }

    @Override
    public void onLayoutLines(StaticLayout layoutLines) {
        // Length in ms of each character's fade-in in stage one.
        charDuration = 200; //length of animation, stage 2

        // Keeps the paint's current color as the stage-one color before stage two recolors the
        // paint.
        originalColor = textPaint.getColor();
        ArrayList<Integer> stepList = new ArrayList<>();

        String stickText = stickView.getText().toString();
        if (!TextUtils.isEmpty(stickText)) {
            // uniqueCount is two thirds of the text length using integer division; e.g. 9
            // characters give steps 0–5 and then three random repeats from 0–5, one step per
            // character.
            int uniqueCount = stickText.length() * 2 / 3;
            for (int i = 0; i < stickText.length(); i++) {
                if (i < uniqueCount) {
                    stepList.add(i);
                } else { //repeat random steps if text is longer
                    stepList.add((int) (Math.random() * uniqueCount));
                }
            }
            long waitTime = 1000;
            // Spreads the unique steps over 1000 ms, e.g. 6 steps give 166 ms each; a
            // one-character text has uniqueCount 0 and is guarded to 1. For empty text, stepDelay
            // keeps its previous value and stepList stays empty.
            stepDelay = waitTime / (uniqueCount == 0 ? 1 : uniqueCount);
        }
        charList = new ArrayList<>();
        totalDuration = 0;

        for (int i = 0; i < layoutLines.getLineCount(); i++) {
            if (layoutLines.getLineStart(i) != layoutLines.getLineEnd(i)) {
                // Each DelayedCharInfo removes one entry from the shared stepList per character,
                // so lines drawn from the same list never reuse a step.
                DelayedCharInfo line = new DelayedCharInfo(layoutLines, i, textOrigin, stepList, stepDelay);
                charList.add(line);
                // totalDuration is reset before the loop and grows to the largest delay here.
                if (line.maxDelay > totalDuration) {
                    totalDuration = line.maxDelay;
                }
            }
        }

        //sets up rect and path to be used in clipPath
        clipRect = new RectF(textBounds.left - paddingX, textBounds.top - paddingY, textBounds.right + paddingX, textBounds.bottom + paddingY);
        // Reused on every frame; each wipe resets it before rebuilding.
        clipPath = new Path();
    }

    /**
     * A layout line plus one start delay per character and the largest of those delays.
     */
    public static class DelayedCharInfo extends LayoutLine {
        public long[] charDelays;
        long maxDelay;

        public DelayedCharInfo(Layout layoutLine, int index, PointF offset, List<Integer> stepList, long stepDelay) {
            super(layoutLine, index, offset);
            charDelays = new long[text.length()];
            for (int i = 0; i < text.length(); i++) {
                // Takes a random remaining step, removes it, and adds jitter in [-0.5, 0.5); e.g.
                // step 3, stepDelay 166 and jitter 0.2 give 531 ms. Step 0 with negative jitter
                // gives a negative delay, so that character shows from the first frame.
                long delay = (long) (stepDelay * (stepList.remove((int) (Math.random() * stepList.size())) + Math.random() - .5));
                charDelays[i] = delay;
                // maxDelay starts at 0, so negative delays never raise it.
                if (delay > maxDelay) {
                    maxDelay = delay;
                }
            }
        }
    }
}
