/*
 * Animates a rectangular frame around the text, together with a two-part slide-in and a clipped
 * slide-out of the lines. onLayoutLines builds the lines with per-line timing, the padded frame
 * bounds and two quadrilaterals that split the bounds along a diagonal. It must run before any
 * draw, since those fields start null. Based on the elapsed time, onDrawText picks a text phase
 * and, separately, a frame phase. In the frame phases a diagonal grows and shrinks through the
 * centre, then the outline is traced clockwise, held, and erased in the same order while the text
 * slides out.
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
import android.util.Log;
import android.view.View;

import com.solvenor.storymaker.animatedstory.util.ScreenUtils;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

import java.util.ArrayList;
import java.util.List;

/***************************************************************************************************
 * Text Animation: Frame
 **************************************************************************************************/
public class FrameTextAnimation extends BaseTextAnimation {
    private static final String TAG6 = "FrameTextAnimation";
    /**
     * Single stroke paint, 3 dp wide, used for the diagonal, the traced outline and the stick box.
     */
    private final Paint paint;
    /**
     * Endpoints of the diagonal. They are kept between frames so the 700–900 ms hold redraws the
     * last computed position.
     */
    private PointF startPoint, endPoint;
    private int color = Color.BLACK;
    /**
     * Scratch path that is rebuilt and stroked on every wipe frame.
     */
    private Path clipPath;
    /**
     * Two quadrilaterals that tile bounds along a diagonal. Each half of the slide-in is clipped
     * to one of them.
     */
    private Path leftPath, rightPath;
    private RectF bounds;
    private List<DelayedTextLine> lines;

    public FrameTextAnimation(View stickView, long duration) {
        super(stickView, duration);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtils.dpToPx(3.0f));
    }

    /**
     * Traces the outline clockwise from the top-left corner, one edge per quarter of progress. For
     * example, progress 0.6 gives keyByTime 2.4, so the top and right edges are complete and the
     * bottom edge covers 40% of the width from the right.
     */
    private void drawRightWipe(Canvas canvas, float progress){
        float keyByTime = progress * 4;
        clipPath.reset();
        clipPath.moveTo(bounds.left, bounds.top);
        if(keyByTime < 1){
            clipPath.lineTo(bounds.left + bounds.width() * keyByTime, bounds.top);
        }else if(keyByTime < 2){
            clipPath.lineTo(bounds.right, bounds.top);
            clipPath.lineTo(bounds.right, bounds.top + bounds.height() * (keyByTime - 1f));
        }else if(keyByTime < 3){
            clipPath.lineTo(bounds.right, bounds.top);
            clipPath.lineTo(bounds.right, bounds.bottom);
            clipPath.lineTo(bounds.right - bounds.width() * (keyByTime - 2f), bounds.bottom);
        }else{
            clipPath.lineTo(bounds.right, bounds.top);
            clipPath.lineTo(bounds.right, bounds.bottom);
            clipPath.lineTo(bounds.left, bounds.bottom);
            clipPath.lineTo(bounds.left, bounds.bottom - bounds.height() * (keyByTime - 3f));
        }
        canvas.drawPath(clipPath, paint);
    }

    /**
     * Inverse of drawRightWipe: the path runs counter-clockwise from the top-left corner and stops
     * where the erased part begins. Edges therefore vanish in the order the right wipe drew them;
     * at progress 0.6 only the left edge and the left 60% of the bottom remain.
     */
    private void drawLeftWipe(Canvas canvas, float progress){
        float keyByTime = progress * 4;
        clipPath.reset();
        clipPath.moveTo(bounds.left, bounds.top);
        if(keyByTime < 1){
            clipPath.lineTo(bounds.left, bounds.bottom);
            clipPath.lineTo(bounds.right, bounds.bottom);
            clipPath.lineTo(bounds.right, bounds.top);
            clipPath.lineTo(bounds.left + bounds.width() * keyByTime, bounds.top);
        }else if(keyByTime < 2){
            clipPath.lineTo(bounds.left, bounds.bottom);
            clipPath.lineTo(bounds.right, bounds.bottom);
            clipPath.lineTo(bounds.right, bounds.top + bounds.height() * (keyByTime - 1f));
        }else if(keyByTime < 3){
            clipPath.lineTo(bounds.left, bounds.bottom);
            clipPath.lineTo(bounds.right - bounds.width() * (keyByTime - 2f), bounds.bottom);
        }else{
            clipPath.lineTo(bounds.left, bounds.bottom - bounds.height() * (keyByTime - 3f));
        }
        canvas.drawPath(clipPath, paint);
    }

    /**
     * Exit slide: each line moves left by the frame width times its eased progress, counted from
     * duration - 1500 and divided by that line's delay. With three lines the delays are 500, 833
     * and 1166 ms, so lower lines take longer. Clipping to textBounds hides text that moves past
     * the text area.
     */
    private void drawLinesClipped(Canvas canvas, long elapsedTime){
        canvas.save();
        canvas.clipRect(textBounds);
        for (DelayedTextLine line : lines) {
            float alpha = easeInOutCubic((float) (elapsedTime - duration + 1500) / line.delay);
            canvas.drawText(line.text.toString(), line.charXs[0] - bounds.width() * alpha, line.baseline, textPaint);
        }
        canvas.restore();
    }

    private void drawLinesShifted(Canvas canvas, float offsetX){
        for (LayoutLine line : lines) {
            canvas.drawText(line.text.toString(), line.charXs[0] + offsetX, line.baseline, textPaint);
        }
    }

    /**
     * Slides one half of the text in horizontally over 700 ms. The pass with left true starts at
     * 300 ms, begins shifted left and is clipped to rightPath; the other starts at 700 ms from the
     * right and is clipped to leftPath.
     */
    private void drawSlideHalf(Canvas canvas, long elapsedTime, boolean left){

        long duration = 700;

        float keyByTime = (left ? (float) (elapsedTime - 300) : (float) (elapsedTime - 700)) / duration;
        if (keyByTime > 1) {
            keyByTime = 1;
        }

        float easeTime = easeInOutCubic(keyByTime);

        long duration2 = 600L;

        // keyByTime2 goes from 1 at 700 ms to 0 at 1300 ms. Its eased value, clamped to [0,1],
        // sets how far apart the two clipped halves are pushed, up to 40 px each in opposite
        // directions.
        float keyByTime2 = 1f - ((float) (elapsedTime - 700) / duration2);


        float r =  easeOutCubic(keyByTime2);

        if (r > 1) {
            r = 1;
        } else if(r < 0){
            r = 0;
        }
        int direction = (left ? -1 : 1);

        // With frame width 400, offsetX starts at ±300 and reaches 0 once easeTime is 1.
        float offsetX = (1.0f - easeTime) * (bounds.width() * 0.75f) * direction;

        canvas.save();
        canvas.translate(-40f * r * direction, 0);
        canvas.clipPath(left ? rightPath : leftPath);
        drawLinesShifted(canvas, offsetX);
        canvas.restore();
    }

    @Override
    public void onIndexChanged(int index) {
        // Index 0 maps to black; any other index is used directly as the ARGB colour.
        if(index == 0){
            color = Color.BLACK;
        }else{
            color = index;
        }
        if (paint != null) {
            paint.setColor(color);
        }
    }

    @Override
    public void onPrepare() {
        // Reapplies the current colour to the paint before the animation runs.
        paint.setColor(color);
    }

    @Override
    public void onDrawText(Canvas canvas) {

        long elapsedTime = getElapsedTime();

        // The diagonal is centred on the stick view, not on bounds, and drawn 10 px to the right.
        float centerX = stickView.getWidth() / 2f;
        float centerY = stickView.getHeight() / 2f;

        // During the last 1500 ms the text switches to the clipped exit slide.
        if(elapsedTime <= getDuration() - 1500) {
            // After 1300 ms the lines are drawn unshifted and unclipped until the exit starts.
            if (elapsedTime > 1300) {
                drawLinesShifted(canvas, 0);
            } else {
                drawSlideHalf(canvas, elapsedTime, true);
                drawSlideHalf(canvas, elapsedTime, false);
            }
        } else {
            drawLinesClipped(canvas, elapsedTime);
        }

        // Frame timeline in ms: the diagonal grows until 700, holds until 900, shrinks until 1500;
        // the outline is traced from 1500 to 2500, held until duration - 1500, then erased over
        // the last 1500. At full size the diagonal reaches a quarter width and half height from
        // the centre; bounds of 400×200 give dx 100 and dy 100.
        if (elapsedTime < 700) {
            float swipe = easeInOutCubic((float) elapsedTime / (float) 700);
            float dx = (bounds.width() / 4f) * swipe;
            float dy = (bounds.height() / 2f) * swipe;
            startPoint.set(centerX - dx + 10, centerY - dy);
            endPoint.set(centerX + dx + 10, centerY + dy);
            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
        } else if (elapsedTime < 900) {
            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
        } else if (elapsedTime < 1500) {
            // m goes from 0 to 1 over 600 ms. Using 1 minus its eased value makes the line retract
            // to the centre.
            float m = (float) (elapsedTime - 900) / 600;
            float swipe = 1f - easeInOutExpo(m);
            float dx = (bounds.width() / 4f) * swipe;
            float dy = (bounds.height() / 2f) * swipe;
            startPoint.set(centerX - dx + 10, centerY - dy);
            endPoint.set(centerX + dx + 10, centerY + dy);
            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
        } else if (elapsedTime < 2500) {
            drawRightWipe(canvas, easeInOutCubic((float) (elapsedTime - 1500) / 1000));
        } else if (elapsedTime < duration - 1500){

            // full frame
            Log.e(TAG6, "onDrawText: "+ bounds.left+"  "+bounds.top+"  "+bounds.right+"  "+bounds.bottom );
            canvas.drawRect(bounds, paint);

        }else {
            // wipe frame
            drawLeftWipe(canvas, easeInOutCubic((float)(elapsedTime - (duration - 1500)) / 1500));
        }
    }

    @Override
    public void onDrawStick(Canvas canvas, TextStickView stickView) {
        stickView.setOnSuperDraw(true);
        // The box around the whole stick is drawn first, so the view's own content paints over it.
        canvas.drawRect(0, 0, stickView.getWidth(), stickView.getHeight(), paint);
        stickView.draw(canvas);
        stickView.setOnSuperDraw(false);
    }

    @Override
    public void onLayoutLines(StaticLayout layout) {

        // Created here because onDrawText writes into them from the first frame.
        startPoint = new PointF();
        endPoint = new PointF();

        // build lines for this text
        lines = new ArrayList<>();
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (layout.getLineStart(i) == layout.getLineEnd(i))
                continue;
            DelayedTextLine line = new DelayedTextLine(layout, i, textOrigin);
            // Integer maths on the raw loop index, counting skipped empty lines too. With 4 lines,
            // index 3 gets 500 + 750 = 1250 ms.
            line.delay = 500 + (i * 1000 / layout.getLineCount());
            lines.add(line);
        }

        // Frame rectangle: textBounds grown by the padding on each side.
        bounds = new RectF(textBounds.left - paddingX, textBounds.top - paddingY, textBounds.right + paddingX, textBounds.bottom + paddingY);

        clipPath = new Path();
        rightPath = new Path();
        leftPath = new Path();
        // The slanted edge runs from a quarter width in at the top to a quarter width in from the
        // right at the bottom. leftPath shares that edge, so the two cover bounds without
        // overlapping.
        rightPath.moveTo(bounds.left + bounds.width() / 4f , bounds.top);
        rightPath.lineTo(bounds.right, bounds.top);
        rightPath.lineTo(bounds.right, bounds.bottom);
        rightPath.lineTo(bounds.right - bounds.width() / 4f, bounds.bottom);
        rightPath.close();

        leftPath.moveTo(bounds.left + bounds.width() / 4f , bounds.top);
        leftPath.lineTo(bounds.left, bounds.top);
        leftPath.lineTo(bounds.left, bounds.bottom);
        leftPath.lineTo(bounds.right - bounds.width() / 4f, bounds.bottom);
        leftPath.close();
    }

    /**
     * A LayoutLine with one extra per-line value, which drawLinesClipped uses as the divisor of
     * its progress.
     */
    public static class DelayedTextLine extends LayoutLine {
        /**
         * Duration in milliseconds of this line's exit slide.
         */
        public float delay;

        public DelayedTextLine(Layout layout, int line, PointF textOrigin) {
            super(layout, line, textOrigin);
        }
    }
}
