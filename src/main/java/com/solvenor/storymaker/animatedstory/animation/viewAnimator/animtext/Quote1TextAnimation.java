/*
 * Draws a horizontal line that grows rightwards across the view's vertical centre and then splits
 * into two lines moving apart, uncovering the text between them. After that, an outlined quote
 * mark rises from behind the top line and keeps bobbing. onLayoutLines finds the leftmost line
 * start to set a span centred on the view, and builds a one-character layout for the mark.
 * onDrawText picks the phase from the elapsed time: 0 to 500 ms the growing line, 500 to 1500 ms
 * the opening, then the full text plus the mark. initPaints has to run before quoteLine is built,
 * because quoteLine needs quotePaint.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Text revealed between two expanding lines, with a bobbing quote mark above.
 */
public class Quote1TextAnimation extends BaseTextAnimation {
    private List<LayoutLine> lines;
    /**
     * Left edge of the span: the leftmost line start minus 25 px, never right of the view centre
     * minus 25.
     */
    private float left;
    /**
     * Mirrors left about the view centre, so the span is centred.
     */
    private float right;
    private float width;
    private Path topPath;
    private Path bottomPath;
    private TextPaint quotePaint;
    private Paint strokePaint;
    /**
     * Height of the quote mark's line, which is also how far below its rest position the mark
     * starts.
     */
    private float quoteOffset;
    private LayoutLine quoteLine;
    /**
     * Full gap between the two lines: the text layout's height plus 50 px.
     */
    private float clipHeight;

    public Quote1TextAnimation(View stickView, long duration) {
        super(stickView, duration);
    }

    @Override
    public void onLayoutLines(StaticLayout textLayout) {
        lines = new ArrayList<>();
        // Starting at the view centre caps the span's left edge there even when every line starts
        // further right.
        float left = viewWidthPx / 2;
        for (int i = 0; i < textLayout.getLineCount(); i++) {
            if (textLayout.getLineStart(i) == textLayout.getLineEnd(i)) {
                continue;
            }
            LayoutLine line = new LayoutLine(textLayout, i, textOrigin);
            if (line.charXs[0] < left) {
                left = line.charXs[0];
            }
            lines.add(line);
        }

        topPath = new Path();
        bottomPath = new Path();
        left -= 25;
        this.left = left;
        // e.g. view 1080 and leftmost text at 140: left 115, right 965, width 850.
        right = viewWidthPx - left;
        width = right - left;
        initPaints();
        // Laid out centred in the padded width, so charXs[0] gives a centred x for the mark.
        quoteLine = new LayoutLine(new StaticLayout(
                "“",
                quotePaint, (int) (viewWidthPx - paddingX * 2), Layout.Alignment.ALIGN_CENTER,
                1.0f, 0, false),
                0, textOrigin);
        clipHeight = textLayout.getHeight() + 50;
        quoteOffset = quoteLine.bottom - quoteLine.top;
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long time = getElapsedTime();

        if (time <= 500) {
            topPath.reset();
            bottomPath.reset();
            topPath.moveTo(left, viewHeightPx / 2);
            bottomPath.moveTo(left, viewHeightPx / 2);
            // Both paths are identical here, so a single line grows from left to right over 500
            // ms.
            float value = easeOutPow(time / 500.0f, 1.0f);
            topPath.lineTo(left + width * value, viewHeightPx / 2);
            bottomPath.lineTo(left + width * value, viewHeightPx / 2);
            canvas.drawPath(topPath, strokePaint);
            canvas.drawPath(bottomPath, strokePaint);
        } else if (time <= 1500) {
            topPath.reset();
            bottomPath.reset();
            // Each line moves clipHeight / 2 * value away from the centre, and the text is clipped
            // to the band between them. With clipHeight 400 and value 0.5, the band spans 100 px
            // above and below the centre.
            float value = easeOutPow((time - 500) / 1000.0f, 1.0f);
            topPath.moveTo(left, viewHeightPx / 2 - clipHeight / 2 * value);
            bottomPath.moveTo(left, viewHeightPx / 2 + clipHeight / 2 * value);
            topPath.lineTo(right, viewHeightPx / 2 - clipHeight / 2 * value);
            bottomPath.lineTo(right, viewHeightPx / 2 + clipHeight / 2 * value);
            canvas.drawPath(topPath, strokePaint);
            canvas.drawPath(bottomPath, strokePaint);

            canvas.save();
            canvas.clipRect(left, viewHeightPx / 2 - clipHeight / 2 * value, right, viewHeightPx / 2 + clipHeight / 2 * value);
            for (LayoutLine line : lines) {
                canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
            }
            canvas.restore();
        } else {
            topPath.reset();
            bottomPath.reset();
            // Lines are now fixed at the full gap and the text is drawn unclipped.
            topPath.moveTo(left, viewHeightPx / 2 - clipHeight / 2);
            bottomPath.moveTo(left, viewHeightPx / 2 + clipHeight / 2);
            topPath.lineTo(right, viewHeightPx / 2 - clipHeight / 2);
            bottomPath.lineTo(right, viewHeightPx / 2 + clipHeight / 2);
            canvas.drawPath(topPath, strokePaint);
            canvas.drawPath(bottomPath, strokePaint);

            for (LayoutLine line : lines) {
                canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
            }

            long localTime = time - 1500;
            // For 1200 ms the mark rises from quoteOffset below its rest baseline (10 px under the
            // top line) up to rest. It is clipped to the area above the top line, so it emerges
            // from behind it.
            if (localTime <= 1200) {

                canvas.save();
                canvas.clipRect(0, 0, viewWidthPx, viewHeightPx / 2 - clipHeight / 2);
                canvas.drawText(quoteLine.text.toString(),
                        quoteLine.charXs[0],
                        viewHeightPx / 2 - clipHeight / 2 + 10 + quoteOffset * (1 - localTime / 1200.0f),
                        quotePaint);
                canvas.restore();
            } else {
                // Time after that is cut into 1200 ms periods: even periods move the mark 6 px
                // down and odd ones back up. e.g. localTime 1800 gives value 1 (odd) and an offset
                // of 6 - 600 / 1200 * 6 = 3.
                localTime = time - 2700;
                long value = localTime / 1200;
                if (value % 2 == 0) {
                    canvas.save();
                    canvas.clipRect(0, 0, viewWidthPx, viewHeightPx / 2 - clipHeight / 2);
                    canvas.drawText(quoteLine.text.toString(),
                            quoteLine.charXs[0],
                            viewHeightPx / 2 - clipHeight / 2 + 10 + (localTime - value * 1200) / 1200.0f * 6.0f,
                            quotePaint);
                    canvas.restore();
                } else {
                    canvas.save();
                    canvas.clipRect(0, 0, viewWidthPx, viewHeightPx / 2 - clipHeight / 2);
                    canvas.drawText(quoteLine.text.toString(),
                            quoteLine.charXs[0],
                            viewHeightPx / 2 - clipHeight / 2 + 10 + 6.0f - (localTime - value * 1200) / 1200.0f * 6.0f,
                            quotePaint);
                    canvas.restore();
                }

            }

        }

    }

    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setColor(textPaint.getColor());
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(8.0f);
        quotePaint = new TextPaint();
        quotePaint.setColor(Color.WHITE);
        quotePaint.setStyle(Paint.Style.STROKE);
        quotePaint.setAntiAlias(true);
        quotePaint.setStrokeWidth(4);
        quotePaint.setTextSize((float) (2 * quotePaint.getTextSize()));
        quotePaint.setTypeface(Typeface.DEFAULT);
    }
}
