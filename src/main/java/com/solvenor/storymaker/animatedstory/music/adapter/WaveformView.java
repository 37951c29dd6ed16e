/*
 * Draws an audio waveform as a row of vertical lines mirrored around the view's vertical centre,
 * with a horizontal baseline across the full width. setPcmData stores the samples and an index
 * range, fills a float array with line endpoints and requests a redraw. onDraw then draws only the
 * slice of that array that covers the range. beginTime and endTime are used as sample indices, not
 * times.
 */
package com.solvenor.storymaker.animatedstory.music.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solvenor.storymaker.animatedstory.util.ScreenUtils;

public class WaveformView extends View {

    /**
     * Half-height in pixels of the line drawn for a sample whose magnitude equals maxPcm.
     */
    public static final float amplitudeRange = ScreenUtils.dp2px(25.0f);
    /**
     * Horizontal gap between consecutive lines, and also the stroke width, so neighbouring lines
     * touch.
     */
    public static final float pointSpacing = ScreenUtils.getLineWidth();
    private short[] pcmList;
    private int maxPcm;
    /**
     * Four floats per sample, indexed by the absolute sample index rather than relative to
     * beginTime. The array is reused while it is large enough.
     */
    private float[] points;
    private Paint paint;
    private int beginTime;
    private int endTime;


    public WaveformView(Context context) {
        super(context);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPcmData(short[] pcmList, int maxPcm, int beginTime, int endTime) {
        this.pcmList = pcmList;
        this.maxPcm = maxPcm;
        this.beginTime = beginTime;
        this.endTime = endTime;
        // On null or out-of-range input the fields are still stored and a redraw is requested, but
        // points keeps its old contents. onDraw's bounds check then decides what is drawn.
        if (pcmList == null || beginTime >= pcmList.length || endTime > pcmList.length) {
            invalidate();
            return;
        }
        if (points == null || points.length < pcmList.length * 4) {
            points = new float[pcmList.length * 4];
        }
        // Each sample becomes a vertical line (x, -y) to (x, y), mirrored around the centre.
        for (int i = beginTime; i < endTime; i++) {
            short v = pcmList[i];
            points[i * 4] = (i - beginTime) * pointSpacing;
            // Example: v = 500 and maxPcm = 1000 give ends at -0.5 and +0.5 times amplitudeRange.
            // The sample at beginTime + 3 sits at x = 3 * pointSpacing.
            points[i * 4 + 1] = -v / (float) maxPcm * amplitudeRange;
            points[i * 4 + 2] = (i - beginTime) * pointSpacing;
            points[i * 4 + 3] = v / (float) maxPcm * amplitudeRange;
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (paint == null) {
            paint = new Paint();
            paint.setColor(Color.parseColor("#ff453b"));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(pointSpacing);
        }
        // Moves y = 0 to the middle of the view, so the ±y ends and the baseline are centred.
        canvas.translate(0, getHeight() / 2f);
        if (pcmList != null && points != null && beginTime * 4 < points.length && endTime * 4 <= points.length) {
            // Starts at beginTime * 4 to match the absolute indexing used when the points were
            // filled.
            canvas.drawLines(points, beginTime * 4, (endTime - beginTime) * 4, paint);
        }
        canvas.drawLine(0, 0, getWidth(), 0, paint);
    }
}
