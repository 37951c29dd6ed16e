/*
 * Reveals a text sticker line by line: each line rises from below into its own clipped band with a
 * staggered start and fades in. Once the remaining time equals the compressed total line time, the
 * lines keep rising and leave upward, in order, at 1.6 times the speed. onLayoutLines builds the
 * lines and timings and must precede onDrawText. onDrawText also holds the view moveDistance lower
 * until 1745 and then raises it back over 250.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.BaseTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.LayoutLine;

import java.util.ArrayList;
import java.util.List;

public class StaggeredTextAnimation2 extends BaseTextAnimation{
    private static final String VIEW_TAG = "TemplateTextAnimationView439_2";
    private long lineStagger;
    private long lineDuration;
    private List<StaggeredLine> lines;
    private long totalDuration;
    private final float baseTranslationY;
    private float moveDistance;
    private float startOffset ;

    public static class StaggeredLine extends LayoutLine{
        public long startTime;

        public StaggeredLine(Layout layout, int index, PointF textOrigin) {
            super(layout, index, textOrigin);
        }
    }
    private final float scale8;

    private final float timeScale = 1.6f;

    private final long moveStartTime = 1745L;
    private final long moveDuration = 250L;

    public StaggeredTextAnimation2(View stickView, long duration, float scale) {
        super(stickView, duration);
        scale8=scale;
        moveDistance=50f*scale;
        startOffset=0f*scale;
        baseTranslationY = stickView.getTranslationY();

    }

    @Override
    public void onCycleEnd() {
        super.onCycleEnd();
        view.setTranslationY(startOffset + baseTranslationY);
    }

    private void drawLine(Canvas canvas, StaggeredLine line, float progress){
        // The start sits one line height below the baseline. With top 0, bottom 40, baseline 30, y
        // is 70 at progress 0, 30 at 1 and -10 at 2, and the clip cuts the glyphs off at the band
        // edges.
        float start = line.bottom + line.baseline - line.top;
        float end = line.baseline;
        float y = (start + (end - start) * progress);
        // Alpha rises with entrance progress and stays at 255 for any progress of 1 or more, so
        // exiting lines vanish by clipping, not by fading.
        textPaint.setAlpha((int) (Math.min(progress, 1f) * 255));
        canvas.save();
        canvas.clipRect(0, line.top, stickView.getWidth(), line.bottom);
        canvas.drawText(line.text.toString(), line.charXs[0], y, textPaint);
        canvas.restore();
    }

    /**
     * This matches 1 - 2(1 - t)^2 above t = 0.5, e.g. t = 0.25 gives 0.125 and t = 0.75 gives
     * 0.875.
     */
    @Override
    public float easeInOutQuad(float t) {
        if (t < 0.5f) return 2f * t * t;
        return -2f * t * t + 4f * t - 1f;
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long elapsedTime = getElapsedTime();
        if (elapsedTime > getDuration() - totalDuration / timeScale){
            // Time into the exit phase: duration 5000 with totalDuration 1000 makes the phase
            // begin at 5000 - 625 = 4375.
            long exitTime = elapsedTime - getDuration() + (long)(totalDuration / timeScale);
            for (StaggeredLine line : lines) {
                // Start times are compressed by 1.6 too, so a line starting at 500 begins its exit
                // 312.5 into the phase; until then its negative progress is clamped and it is
                // drawn at rest.
                float progress = (exitTime - (line.startTime / timeScale)) / lineDuration * timeScale;
                if (progress <= 1) {
                    if (progress < 0) progress = 0;
                    progress = easeInOutQuad(progress);
                    progress = progress + 1;
                    drawLine(canvas, line, progress);
                }
            }
        }else{
            for (StaggeredLine line : lines) {
                if (elapsedTime >= line.startTime) {
                    float progress = (float) (elapsedTime - line.startTime) / lineDuration;
                    if (progress > 1f) progress = 1;
                    progress = easeInOutQuad(progress);
                    drawLine(canvas, line, progress);
                }
            }
        }
        if (elapsedTime < moveStartTime){
            view.setTranslationY(moveDistance + baseTranslationY);
        }else if (elapsedTime < moveStartTime + moveDuration){
            // startOffset is always 0 here, so with scale 2 moveDistance is 100, and at elapsed
            // 1870 the view sits 50 below its base.
            view.setTranslationY(moveDistance - startOffset - moveDistance * ((float)(elapsedTime - moveStartTime) / moveDuration) + baseTranslationY);
        }else {
            view.setTranslationY(startOffset + baseTranslationY);
        }
    }

    @Override
    public void onLayoutLines(StaticLayout layout) {
        // For five or fewer lines this gives a stagger of 200 and a per-line duration of 500; 20
        // lines give 100 and 250.
        lineStagger = (long) (Math.sqrt(5.0 / Math.max(layout.getLineCount(), 5)) * 200);
        lineDuration = (long) (Math.sqrt(5.0 / Math.max(layout.getLineCount(), 5)) * 500);
        lines = new ArrayList<>();
        totalDuration = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            // Lines with no characters are skipped and get no timing.
            if (layout.getLineStart(i) == layout.getLineEnd(i)) continue;
            long excludedTime = 0;
            // A line waits until the line two places earlier ends, so no more than two move at
            // once. Three lines get start times 0, 200 and 500 (instead of 400), and totalDuration
            // 1000.
            if (i > 1) excludedTime = lines.get(i - 2).startTime + lineDuration;
            StaggeredLine item = new StaggeredLine(layout, i, textOrigin);
            lines.add(item);
            item.startTime = lineStagger * i;
            if (item.startTime < excludedTime) item.startTime = excludedTime;
            if (item.startTime + lineDuration > totalDuration) {
                totalDuration = item.startTime + lineDuration;
            }
        }
    }

}
