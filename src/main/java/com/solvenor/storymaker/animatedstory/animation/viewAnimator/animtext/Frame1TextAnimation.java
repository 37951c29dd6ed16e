/*
 * Draws a frame around the text whose timeline plays forward until half the duration and then
 * backward, so the exit mirrors the entrance. onLayoutLines measures the lines and derives a frame
 * that is symmetric about the view's horizontal centre. onDrawText resets the frame's top and
 * bottom from the padding on each frame and passes a folded time to drawFrame. drawFrame picks a
 * phase: a vertical centre line grows, the frame widens while revealing clipped text, then an
 * offset shadow corner slides out. onDrawStick draws the static boxed look with the same two
 * paints.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.StaticLayout;
import android.view.View;

import com.solvenor.storymaker.animatedstory.util.ScreenUtils;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

import java.util.ArrayList;
import java.util.List;

/***************************************************************************************************
 * Text Animation: Frame
 *
 **************************************************************************************************/
public class Frame1TextAnimation extends BaseTextAnimation {
    private static final String TAG5 = "Frame1TextAnimation";
    /**
     * Both paints stroke outlines: fillPaint at 10 px for the frame, strokePaint at 5 px for the
     * shadow corner. In this class their colour is set only in onIndexChanged.
     */
    private Paint fillPaint, strokePaint;
    /**
     * Scratch path. Every branch that builds it resets it right after drawing, so segments never
     * pile up across frames.
     */
    private Path framePath;
    private int color = Color.WHITE;
    /**
     * Vertical drop of the shadow corner, set to paddingY minus 2 dp in onLayoutLines.
     */
    private float lineStep;
    private float leftX, rightX;
    private float topY, bottomY;
    private List<LayoutLine> lines;
    private float frameTop;
    /**
     * Gap between paddingX and the leftmost line start. The frame's left edge lands at this x, and
     * its right edge lands at rightX, mirrored about the centre.
     */
    private float textOffsetX;


    private StaticLayout layout;


    public Frame1TextAnimation(View stickView, long duration) {
        super(stickView, duration);
        initPaints();
    }

    private void initPaints() {

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(10f);


        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(5f);
    }
    /**
     * Time windows in ms: up to 300 nothing is drawn; 300–800 a vertical centre line grows to full
     * height; 800–1000 it holds; 1000–1500 the frame widens from the centre and text shows only
     * inside it; 1500–1800 the shadow corner slides out; later the finished frame is static.
     * elapsedTime arrives already folded by onDrawText.
     */
    private void drawFrame(Canvas canvas, long elapsedTime) {
        if (elapsedTime > 300) {
            if (elapsedTime <= 800) {
                float colorAnimTime = elapsedTime - 300;
                float colorSolidTime = 500;
                // keyByTime runs from 0 to 1 across the 500 ms window. For example, elapsed 550
                // gives 0.5, and easeInOutSineAlt(0.5) is 0.5, so the line is at half its final
                // length.
                float keyByTime = (float) colorAnimTime / colorSolidTime;
                // The half-length is bottomY minus the vertical centre. Because bottomY is the
                // height minus paddingY, the full line spans exactly paddingY to bottomY.
                framePath.moveTo(viewWidthPx / 2, viewHeightPx / 2 - (bottomY - viewHeightPx / 2) * easeInOutSineAlt(keyByTime));
                framePath.lineTo(viewWidthPx / 2, viewHeightPx / 2 + (bottomY - viewHeightPx / 2) * easeInOutSineAlt(keyByTime));

                canvas.drawPath(framePath, fillPaint);
                framePath.reset();
            }else if (elapsedTime <= 1000) {
                framePath.moveTo(viewWidthPx / 2, viewHeightPx / 2 - (bottomY - viewHeightPx / 2));
                framePath.lineTo(viewWidthPx / 2, viewHeightPx / 2 + (bottomY - viewHeightPx / 2));

                canvas.drawPath(framePath, fillPaint);
                framePath.reset();
            }else if (elapsedTime <= 1500) {
                canvas.save();
                float colorAnimTime = elapsedTime - 1000;
                float colorSolidTime = 500;
                float keyByTime = (float) colorAnimTime / colorSolidTime;



                // The left edge reaches textOffsetX and the right edge reaches rightX when the
                // eased value is 1. With width 600, textOffsetX 100 and rightX 500, an eased 0.5
                // gives a clip from 200 to 400.
                canvas.clipRect(viewWidthPx / 2f - (viewWidthPx / 2 - textOffsetX) * easeInOutSineAlt(keyByTime), frameTop, viewWidthPx / 2f + (rightX - viewWidthPx / 2) * easeInOutSineAlt(keyByTime), bottomY);
                for (LayoutLine line : lines) {
                    canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
                }
                // The clip is restored before the outline is drawn so it cannot cut off the outer
                // half of the 10 px stroke.
                canvas.restore();


                canvas.drawRect(viewWidthPx / 2f - (viewWidthPx / 2 - textOffsetX) * easeInOutSineAlt(keyByTime), frameTop, viewWidthPx / 2f + (rightX - viewWidthPx / 2) * easeInOutSineAlt(keyByTime), bottomY, fillPaint);

            } else if (elapsedTime <= 1800){
                float colorAnimTime = elapsedTime - 1500;
                float colorSolidTime = 300;
                float keyByTime = (float) colorAnimTime / colorSolidTime;

                // The shadow is built in frame coordinates and then translated by (20·e,
                // lineStep·e). Its short top and left stubs grow with e, so their ends stay on the
                // frame's right and bottom edges.
                float offset = 20f;
                framePath.moveTo(viewWidthPx / 2f + (rightX - viewWidthPx / 2) - offset * easeInOutSineAlt(keyByTime), frameTop);
                framePath.lineTo(viewWidthPx / 2f + (rightX - viewWidthPx / 2), frameTop);
                framePath.lineTo(viewWidthPx / 2f + (rightX - viewWidthPx / 2), bottomY);

                framePath.lineTo(viewWidthPx / 2f - (viewWidthPx / 2 - textOffsetX), bottomY);
                framePath.lineTo(viewWidthPx / 2f - (viewWidthPx / 2 - textOffsetX), bottomY - lineStep * easeInOutSineAlt(keyByTime));

                canvas.save();
                canvas.translate(offset * easeInOutSineAlt(keyByTime), lineStep * easeInOutSineAlt(keyByTime));
                canvas.drawPath(framePath, strokePaint);
                canvas.restore();
                framePath.reset();

                // Text goes after the shadow so the shadow lies behind it, and before the outline
                // so the outline stays on top.
                for (LayoutLine line : lines) {
                    canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
                }
                canvas.drawRect(viewWidthPx / 2f - (viewWidthPx / 2 - textOffsetX), frameTop, viewWidthPx / 2f + (rightX - viewWidthPx / 2), bottomY, fillPaint);
            } else {

                // Same shape as the previous window, with the eased factor fixed at 1.
                float offset = 20f;
                framePath.moveTo(viewWidthPx / 2f + (rightX - viewWidthPx / 2) - offset, frameTop);
                framePath.lineTo(viewWidthPx / 2f + (rightX - viewWidthPx / 2), frameTop);
                framePath.lineTo(viewWidthPx / 2f + (rightX - viewWidthPx / 2), bottomY);

                framePath.lineTo(viewWidthPx / 2f - (viewWidthPx / 2 - textOffsetX), bottomY);
                framePath.lineTo(viewWidthPx / 2f - (viewWidthPx / 2 - textOffsetX), bottomY - lineStep);


                canvas.save();
                canvas.translate(offset, lineStep);
                canvas.drawPath(framePath, strokePaint);
                canvas.restore();
                framePath.reset();

                for (LayoutLine line : lines) {
                    canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
                }

                canvas.drawRect(viewWidthPx / 2f - (viewWidthPx / 2 - textOffsetX), frameTop, viewWidthPx / 2f + (rightX - viewWidthPx / 2), bottomY, fillPaint);
            }
        }
    }


    @Override
    public void onIndexChanged(int index) {
        // Index 0 maps to black; any other index is used directly as the ARGB colour value.
        if(index == 0){
            color = Color.BLACK;
        }else{
            color = index;
        }
        if (fillPaint != null) {
            fillPaint.setColor(color);
        }
        if (strokePaint != null) {
            strokePaint.setColor(color);
        }
    }
    /**
     * Cosine wave with frequency a and amplitude b. For example, a 1 and b 2 at x 0.5 give -2.
     */
    public float cosWave(float x, float a, float b){
        return b * (float) Math.cos(2 * a * Math.PI * x);
    }


    @Override
    public float easeInOutSineAlt(float x){
        return (float) (0.5 + Math.cos(Math.PI * (x + 1)) / 2);
    }

    @Override
    public float oscillate(float x, float a, float b){
        return b * (float) Math.sin(2 * a * Math.PI * x);
    }




    @Override
    public void onDrawText(Canvas canvas) {

        frameTop = paddingY;
        bottomY = viewHeightPx - paddingY;

        long elapsedTime = getElapsedTime();
        long halfDuration = getDuration() / 2;

        if (elapsedTime <= halfDuration) {
            drawFrame(canvas, elapsedTime);
        } else {
            drawFrame(canvas, halfDuration - (elapsedTime - halfDuration));
        }
    }

    @Override
    public void onDrawStick(Canvas canvas, TextStickView stickView) {
        stickView.setOnSuperDraw(true);
        stickView.draw(canvas);
        canvas.drawRect(paddingX, paddingY,
                stickView.getWidth() - paddingX,
                stickView.getHeight() - paddingY,
                fillPaint);

        // Created here in case the stick is drawn before onLayoutLines has run.
        if (framePath == null) {
            framePath = new Path();
        }
        // Shadow L: from 20 px right of the bottom-left corner it drops 20 px, runs to 20 px past
        // the right edge, rises to 20 px below the top, then steps back to the right edge.
        framePath.moveTo(paddingX + 20, stickView.getHeight() - paddingY);
        framePath.lineTo(paddingX + 20, stickView.getHeight() - paddingY + 20);
        framePath.lineTo(stickView.getWidth() - paddingX + 20, stickView.getHeight() - paddingY + 20);
        framePath.lineTo(stickView.getWidth() - paddingX + 20, paddingY + 20);
        framePath.lineTo(stickView.getWidth() - paddingX, paddingY + 20);
        canvas.drawPath(framePath, strokePaint);
        framePath.reset();

        stickView.setOnSuperDraw(false);
    }
    @Override
    public void onLayoutLines(StaticLayout layout) {

        // build lines for this text
        lines = new ArrayList<>();
        // minX starts at the horizontal centre, so lines starting right of the centre never move
        // it.
        float minX = viewWidthPx / 2;
        for (int i = 0; i < layout.getLineCount(); i++) {
            // Empty lines, where start equals end, are skipped; they neither affect minX nor get
            // drawn.
            if (layout.getLineStart(i) == layout.getLineEnd(i))
                continue;
            LayoutLine ln = new LayoutLine(layout, i, textOrigin);
            if(ln.charXs[0] < minX){
                minX = ln.charXs[0];
            }
            lines.add(ln);
        }
        this.layout = layout;
        leftX = paddingX;
        topY = paddingY;
        lineStep = topY - ScreenUtils.dpToPx(2.0f);
        // Example: width 600, paddingX 20 and leftmost start 120 give textOffsetX 100 and rightX
        // 500. That puts the frame paddingX to the left of the text and mirrored on the right.
        textOffsetX = minX - leftX;
        rightX = viewWidthPx - textOffsetX;
        framePath = new Path();
    }
}
