/*
 * Draws each text line three times at the same position: a highlight copy carrying a shadow, the
 * plain text paint, and a copy filled by a tiled dot bitmap whose pattern scrolls downward over
 * time. onPrepare must run before the color setters and onLayoutLines, since it creates the two
 * extra paints they configure. In the final 600 ms the plain and dotted copies fade out together
 * and the highlight copy is not drawn.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 字体使用dot 填充
 */

public class DotPatternTextAnimation extends BaseTextAnimation {
    /**
     * Reused each frame to offset the dot shader.
     */
    private final Matrix shaderMatrix = new Matrix();
    private BitmapShader dotShader;
    private Bitmap dotBitmap;
    private TextPaint shadowPaint;
    private TextPaint highlightPaint;

    private List<LayoutLine> textLines;

    public DotPatternTextAnimation(View contentView, long duration) {
        super(contentView, duration);
    }
    /**
     * Redraws into the existing 50x50 bitmap when it is present and not recycled, and creates a
     * new one otherwise.
     */
    private void createDotPattern(int color) {
        Paint dot = new Paint();
        dot.setColor(color);
        dot.setStyle(Paint.Style.FILL);

        if(dotBitmap == null || dotBitmap.isRecycled()) {
            dotBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        }
        Canvas can = new Canvas(dotBitmap);
        // Quarter circles at the four corners join into whole dots when the tile repeats, and
        // together with the center dot they form a diagonal grid.
        can.drawCircle(0, 0, 10, dot);
        can.drawCircle(0, 50, 10, dot);
        can.drawCircle(50, 0, 10, dot);
        can.drawCircle(50, 50, 10, dot);
        can.drawCircle(25, 25, 10, dot);

        // The tile repeats in both directions, so the pattern covers text of any size.
        dotShader = new BitmapShader(dotBitmap, BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT);
        shadowPaint.setShader(dotShader);
    }

    public void setDotColor(int dotColor) {
        createDotPattern(dotColor);
    }

    public void setShadowColor(int shadowColor) {
        // Shadow of radius 1 offset 3 px right and down; only the highlight copy carries it.
        highlightPaint.setShadowLayer(1, 3, 3, shadowColor);
    }

    @Override
    public void onPrepare() {
        shadowPaint=new TextPaint();
        highlightPaint=new TextPaint();

        // Default colors, applied once the paints exist.
        setDotColor(Color.YELLOW);
        setShadowColor(Color.GREEN);
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long elapsedTime=getElapsedTime();
        if (dotShader != null && shaderMatrix != null) {
            // elapsedTime / 20 is integer division, so the pattern moves 1 px every 20 ms, e.g. 50
            // px after one second.
            shaderMatrix.setTranslate(0, (float) (elapsedTime / 20));
            dotShader.setLocalMatrix(shaderMatrix);
        }
        if(elapsedTime>(getDuration()-600)){
            long exitElapsedTime=(elapsedTime-getDuration()+600);
            // Linear fade over the last 600 ms; 300 ms into the fade gives alpha 127.
            int alpha=(int) (255*(1f-(float)exitElapsedTime/600f));
            textPaint.setAlpha(alpha);
            shadowPaint.setAlpha(alpha);
            for(LayoutLine lineMetrics:textLines){
                canvas.drawText(lineMetrics.text.toString(),lineMetrics.charXs[0],lineMetrics.baseline,textPaint);
                canvas.drawText(lineMetrics.text.toString(),lineMetrics.charXs[0],lineMetrics.baseline,shadowPaint);
            }
        }else{
            textPaint.setAlpha(255);
            shadowPaint.setAlpha(255);
            highlightPaint.setAlpha(255);
            for(LayoutLine lineMetrics:textLines){
                // Draw order sets the layering: the shadowed highlight at the bottom and the
                // dotted copy on top.
                canvas.drawText(lineMetrics.text.toString(),lineMetrics.charXs[0],lineMetrics.baseline,highlightPaint);
                canvas.drawText(lineMetrics.text.toString(),lineMetrics.charXs[0],lineMetrics.baseline,textPaint);
                canvas.drawText(lineMetrics.text.toString(),lineMetrics.charXs[0],lineMetrics.baseline,shadowPaint);
            }
        }
    }

    @Override
    public void onLayoutLines(StaticLayout layout) {
        // The extra paints copy size and typeface so their glyphs line up with textPaint.
        shadowPaint.setTextSize(textPaint.getTextSize());
        highlightPaint.setTextSize(textPaint.getTextSize());
        shadowPaint.setTypeface(textPaint.getTypeface());
        highlightPaint.setTypeface(textPaint.getTypeface());
        // Letter spacing is measured in ems and scales with size, e.g. 60 px text gives 0.04.
        shadowPaint.setLetterSpacing(textPaint.getTextSize()/1500f);
        highlightPaint.setLetterSpacing(textPaint.getTextSize()/1500f);
        textLines=new ArrayList<>();
        for (int i=0; i < layout.getLineCount(); ++i) {
            // Empty layout lines are skipped.
            if (layout.getLineStart(i) == layout.getLineEnd(i)) continue;
            textLines.add(new LayoutLine(layout, i, textOrigin));
        }
    }
}
