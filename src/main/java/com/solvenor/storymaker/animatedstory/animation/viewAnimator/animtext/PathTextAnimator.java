/*
 * Animates text as glyph outlines with colored dashes that travel along every contour. onPrepare
 * creates one path per color. onLayoutLines switches the paint to stroke, scales sizes from the
 * text size, and turns each non-empty line into a glyph outline path. Each frame, onDrawText cuts
 * every contour into dashes shifted by elapsed time, adds each dash to its color's path, and
 * strokes each color path once. onPrepare must run before onLayoutLines, because onLayoutLines
 * writes into colors.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PathTextAnimator extends BaseTextAnimation {
    private float speed;
    private float dashGap;
    /**
     * Dash lengths at text size 200; they are scaled by scale2 and repeated in a cycle.
     */
    private static final float[] dashLengths = {150f, 100f, 180f, 100f};
    private float scale2;
    private List<GlyphInfo> glyphs;
    private PathMeasure pathMeasure;
    private Path[] paths;
    private int color = Color.GREEN;
    private int[] colors;

    public PathTextAnimator(View videoView, long duration) {
        super(videoView, duration);
    }

    @Override
    public void onPrepare() {
        // Two colors with matching paths: slot 0 is replaced by the paint color in onLayoutLines
        // and slot 1 holds the highlight color.
        paths = new Path[(colors = new int[]{Color.RED, color}).length];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = new Path();
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // A nonzero index is used as an ARGB color and 0 means green; colors is still null before
        // onPrepare, hence the check.
        if (index != 0) {
            color = index;
        } else {
            color = Color.GREEN;
        }
        if (colors != null) {
            colors[1] = color;
        }
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long currentTime = getElapsedTime();
        // How far the dashes have moved; e.g. text size 100 gives speed 0.1 px/ms, so dist is 300
        // at 3000 ms.
        float dist = currentTime * speed;
        for (Path path : paths) {
            path.reset();
        }
        for (GlyphInfo shape : glyphs) {
            pathMeasure.setPath(shape.glyphPath, false);
            while (pathMeasure.nextContour()) {
                float contourLength = pathMeasure.getLength();
                // Wrapping by the contour length makes the dash pattern loop around each contour.
                float start = dist % contourLength;
                float rem = contourLength;
                // Uses dash lengths until the whole contour length is covered, with colors
                // alternating between the two slots.
                for (int i = 0; rem > 0; i++) {
                    int colorIndex = i % colors.length;
                    float segmentLength = Math.min(scale2 * dashLengths[i % dashLengths.length], rem);
                    rem -= segmentLength;
                    // The dash stops dashGap short of its full length, leaving a gap before the
                    // next one.
                    float end = start + segmentLength - dashGap;
                    // A leftover shorter than two gaps takes the previous dash's color and is
                    // pulled back by one gap.
                    if (segmentLength < dashGap * 2) {
                        //too short: give it the previous segment's color
                        colorIndex = --i % colors.length;
                        start -= dashGap;
                    }
                    // With i at 0, --i gives -1 % 2 = -1 in Java, so the index is clamped to 0.
                    if (colorIndex < 0) {
                        colorIndex = 0;
                    } else if (colorIndex > colors.length - 1) {
                        colorIndex = colors.length - 1;
                    }
                    Path segmentPath = paths[colorIndex];
                    // A dash that starts before 0 or runs past the contour's end is split at the
                    // wrap point into two getSegment calls. The second call passes false so that
                    // it joins onto the first piece.
                    if (start < 0) {
                        if (end > contourLength) {
                            pathMeasure.getSegment(start + contourLength, contourLength, segmentPath, true);
                            pathMeasure.getSegment(0, end - contourLength, segmentPath, false);
                        } else {
                            pathMeasure.getSegment(start + contourLength, contourLength, segmentPath, true);
                            pathMeasure.getSegment(0, end, segmentPath, false);
                        }
                    } else {
                        if (end > contourLength) {
                            pathMeasure.getSegment(start, contourLength, segmentPath, true);
                            pathMeasure.getSegment(0, end - contourLength, segmentPath, false);
                        } else {
                            pathMeasure.getSegment(start, end, segmentPath, true);
                        }
                    }
                    // The next dash starts after the gap, wrapped back onto the contour.
                    start = end + dashGap;
                    if (start > contourLength) {
                        start -= contourLength;
                    }
                }
            }
        }
        // Each color's dashes are stroked in a single draw call.
        for (int i = 0; i < paths.length; i++) {
            textPaint.setColor(colors[i]);
            canvas.drawPath(paths[i], textPaint);
        }
    }

    @Override
    public void onLayoutLines(StaticLayout layoutLines) {
        textPaint.setStyle(Paint.Style.STROKE);
        colors[0] = textPaint.getColor();
        // scale2 is textSize/200; e.g. size 100 gives scale2 0.5, gap 5, stroke 6 and a first dash
        // of 75.
        scale2 = textPaint.getTextSize() / 200f;
        speed = scale2 * .2f;
        dashGap = scale2 * 10f;
        textPaint.setStrokeWidth(scale2 * 12);
        pathMeasure = new PathMeasure();
        glyphs = new ArrayList<>();
        for (int i = 0; i < layoutLines.getLineCount(); i++) {
            if (layoutLines.getLineStart(i) != layoutLines.getLineEnd(i)) {
                GlyphInfo line = new GlyphInfo(layoutLines, i, textOrigin);
                glyphs.add(line);
                // Fills the line's glyphPath with the outline of its glyphs at the line's first
                // character x and baseline.
                textPaint.getTextPath(line.text.toString(), 0, line.text.length(), line.charXs[0], line.baseline, line.glyphPath);
            }
        }
    }

    private static class GlyphInfo extends LayoutLine {
        public Path glyphPath = new Path();

        public GlyphInfo(Layout layoutLine, int index, PointF offset) {
            super(layoutLine, index, offset);
        }
    }
}
