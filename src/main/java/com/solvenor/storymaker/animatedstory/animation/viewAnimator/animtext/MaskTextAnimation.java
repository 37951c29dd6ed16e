/*
 * Reveals text by shrinking a row of vertical strips that erase it, drawn rotated 30 degrees, and
 * near the end grows the strips back to hide it, while a faint offset shadow copy fades in line by
 * line. onLayoutLines sizes the strips from the text bounds diagonal and derives every timing from
 * their count; onPrepare creates the clearing paint and the shadow color. Each onDrawText rebuilds
 * maskPath, draws the text into an offscreen layer and erases the path from it. onLayoutLines must
 * run before the first draw, since maskPath, the columns and the line entries are created there.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaskTextAnimation extends BaseTextAnimation {
    /**
     * One erasing strip: its horizontal center and how long after the start it begins to shrink.
     */
    private static class MaskColumn {
        public float centerX;
        public long delay;
    }

    private List<MaskColumn> maskColumns;
    private long maskDuration;
    private long totalDuration;
    private float columnWidth;
    private Paint clearPaint;
    private Path maskPath;
    private long charDuration;
    private final float stepFactor = 4f;
    private List<MaskLine> lineEntries;
    private int savedColor;
    private int textColor;

    public MaskTextAnimation(View stickView, long duration) {
        super(stickView, duration);
    }

    /**
     * Sets the color of the offset shadow copy, not of the main text.
     */
    public void setMaskColor(int color) {
        this.textColor = color;
    }

    @Override
    public void onPrepare() {
        clearPaint = new Paint();
        // CLEAR erases whatever lies under the path within the saved layer, so the fill color has
        // no visible effect.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setColor(Color.WHITE);

        setMaskColor(Color.BLACK);
    }

    /**
     * factor 0 gives a full columnWidth strip and 1 gives none; negative factors give a strip
     * wider than columnWidth. Example: columnWidth 80 and factor 0.25 give a strip 60 wide,
     * running vertically from minus to plus the view height.
     */
    private void addMaskRect(MaskColumn column, float factor) {
        float invFactor = 1f - factor;
        float left = column.centerX - columnWidth / 2f * invFactor;
        float right = column.centerX + columnWidth / 2f * invFactor;
        if (left < right) {
            maskPath.addRect(left, -stickView.getHeight(), right, stickView.getHeight(), Path.Direction.CW);
        }
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long time = getElapsedTime();
        maskPath.reset();
        // Saved each frame so the main text color can be restored after the shadow is drawn in
        // textColor.
        savedColor = textPaint.getColor();

        boolean upsideDown;
        // The outro begins a quarter of totalDuration before the end and runs four times faster
        // than the intro, with column delays also divided by four.
        if (time > getDuration() - totalDuration / stepFactor) {
            upsideDown = true;

            long disappearTime = time - getDuration() + (long) (totalDuration / stepFactor);

            for (MaskColumn column : maskColumns) {
                // Clamped at 0 and passed as 1 - factor, so each strip grows from nothing and
                // keeps widening past columnWidth once factor exceeds 1.
                float factor = (disappearTime - column.delay / stepFactor) / (float) maskDuration * stepFactor;
                if (factor < 0) {
                    factor = 0;
                }
                addMaskRect(column, 1f - factor);
            }
        } else {
            upsideDown = false;

            // Drawn before saveLayer, the intro shadow is never erased by the mask; the translate
            // is undone below.
            canvas.translate(-5, 10);

            textPaint.setColor(textColor);
            for (MaskLine entry : lineEntries) {
                if (time >= entry.startOffset) {
                    // Each line's shadow alpha rises from 0 to 34 over charDuration after its
                    // startOffset.
                    float factor = (time - entry.startOffset) / (float) charDuration;
                    if (factor > 1) {
                        factor = 1;
                    }
                    textPaint.setAlpha((int) (factor * 34f));
                    canvas.drawText(entry.text.toString(), entry.charXs[0], entry.baseline, textPaint);
                }
            }
            textPaint.setColor(savedColor);
            textPaint.setAlpha(255);

            canvas.translate(5, -10);

            for (MaskColumn column : maskColumns) {
                float factor = (time - column.delay) / (float) maskDuration;
                // Columns whose factor exceeds 1 have fully shrunk and add nothing.
                if (factor <= 1) {
                    addMaskRect(column, factor);
                }
            }
        }

        // The layer confines the CLEAR draw to the text drawn inside it, leaving the content
        // beneath untouched.
        canvas.saveLayer(0, 0, stickView.getWidth(), stickView.getHeight(), null, Canvas.ALL_SAVE_FLAG);

        drawTextLines(canvas, upsideDown);

        // The rotation affects only the path since the text is already drawn; restore drops both
        // the rotation and the layer.
        canvas.rotate(30);
        canvas.drawPath(maskPath, clearPaint);
        canvas.restore();
    }

    private void drawTextLines(Canvas canvas, boolean upsideDown) {
        // In the outro the shadow is drawn inside the layer at a steady alpha of 34, so the
        // growing strips erase it along with the text.
        if (upsideDown) {
            textPaint.setColor(textColor);
            textPaint.setAlpha(34);
            canvas.translate(-5, 10);
            for (LayoutLine line : lineEntries) {
                canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
            }
            textPaint.setColor(savedColor);
            canvas.translate(5, -10);
        }

        for (LayoutLine line : lineEntries) {
            canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
        }
    }

    @Override
    public void onLayoutLines(StaticLayout textLayout) {
        maskPath = new Path();
        columnWidth = 40 * stickView.getResources().getDisplayMetrics().density;
        float hyp = (float) Math.sqrt(textBounds.width() * textBounds.width() + textBounds.height() * textBounds.height());
        // Strips cover the text bounds diagonal. Example: diagonal 790 and columnWidth 40 give 20
        // columns; sqrt(5 / 20) = 0.5 gives delay 150 and maskDuration 350, so totalDuration = 19
        // * 150 + 350 = 3200. Five columns or fewer keep 300 and 700.
        int columnCount = (int) Math.ceil(hyp / columnWidth);
        long disappearDelay = (long) (300 * Math.sqrt(5 / (double) Math.max(columnCount, 5)));
        maskDuration = (long) (700 * Math.sqrt(5 / (double) Math.max(columnCount, 5)));

        maskColumns = new ArrayList<>();

        for (int i = 0; i < columnCount; i++) {
            MaskColumn column = new MaskColumn();
            column.delay = i * disappearDelay;
            // Columns start at the bounds' left edge and step right by columnWidth.
            column.centerX = textBounds.left + i * columnWidth;
            maskColumns.add(column);
        }
        totalDuration = (columnCount - 1) * disappearDelay + maskDuration;

        final float charFactor = 0.5f;
        final float lineFactor = 0.2f;

        // Half of totalDuration divided by 0.2 plus 0.5 per layout line, empty lines included.
        // Example: 3200 with 2 lines gives 1600 / 1.2 = 1333, so lines start 1599 apart.
        charDuration = (long) (totalDuration / 2L / (lineFactor + charFactor * textLayout.getLineCount()));

        final long lineStartInterval = (long) (charDuration * 1.2f);

        lineEntries = new ArrayList<>();

        for (int i = 0; i < textLayout.getLineCount(); i++) {
            if (textLayout.getLineStart(i) != textLayout.getLineEnd(i)) {
                MaskLine entry = new MaskLine(textLayout, i, textOrigin);
                // Uses the layout index, so a skipped empty line still leaves its gap in start
                // times.
                entry.startOffset = i * lineStartInterval;
                lineEntries.add(entry);
            }
        }
    }

    private static class MaskLine extends LayoutLine {
        public long startOffset;

        public MaskLine(Layout textLayout, int i, PointF textOrigin) {
            super(textLayout, i, textOrigin);
        }
    }

}
