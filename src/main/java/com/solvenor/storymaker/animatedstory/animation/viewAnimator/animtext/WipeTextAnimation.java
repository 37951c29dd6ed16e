/*
 * Draws the text normally, then redraws it in white inside a vertical band 1.3 times the width of
 * "A". The band's left edge, revealX, moves from -charWidthMargin to the view width while the time
 * since start lies within widthRange. Afterwards it sits at the view width, off the right side.
 * onCycleEnd and onAttached put the band back at its starting position and recompute its width.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

import java.util.ArrayList;
import java.util.List;

public class WipeTextAnimation extends BaseTextAnimation {

    private List<WipeLine> lines;

    private float charWidthMargin;
    private final RectF clipRect;
    private TextStickView targetView;
    private static final int LARGE_VALUE = 1000000;
    /**
     * Sweep window for the time since start: the band crosses the view over 1,000,000 of elapsed's
     * units.
     */
    private static final float[] widthRange = {0, LARGE_VALUE};
    private static final int WHITE = 0xffffffff;
    private float revealX;

    private float divide(float x, float y) {
        return x / y;
    }

    private boolean inRange(float x) {
        return x >= widthRange[0] && x <= widthRange[1];
    }

    public WipeTextAnimation(View view, long startTimeUs) {
        super(view, startTimeUs);
        if (view instanceof StickerView) {
            targetView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            targetView = (TextStickView) view;
        }
        clipRect = new RectF();
        // The margin is measured with the view's own paint; onAttached measures it again so that a
        // changed paint is picked up.
        charWidthMargin = targetView.getPaint().measureText("A") * 1.3f;
        revealX = -charWidthMargin;
    }

    @Override
    public void onCycleEnd() {
        onAttached();
    }


    @Override
    public void onDrawText(Canvas canvas) {
        targetView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        float time = elapsed - startTimeUs;
        if (inRange(time)) {
            // E.g. a time of 500,000 gives fraction 0.5 and a revealX halfway between
            // -charWidthMargin and the width.
            revealX = linear(-charWidthMargin, targetView.getWidth(), divide(time - widthRange[0], widthRange[1] - widthRange[0]));
        } else {
            revealX = targetView.getWidth();
        }
        canvas.save();
        for(WipeLine line : lines)
            canvas.drawText(line.text2, line.charXs[0], line.baseline, textPaint);
        canvas.restore();
        // The layer covers only the band, clamped to the view bounds, so only that part of the
        // white redraw shows over the first pass.
        int restoreCode = canvas.saveLayer(Math.max(revealX, 0), 0, Math.min(revealX + charWidthMargin, targetView.getWidth()), targetView.getHeight(), null);
        int currentColor =  textPaint.getColor();
        textPaint.setColor(WHITE);
        for(WipeLine line : lines)
            canvas.drawText(line.text2, line.charXs[0], line.baseline, textPaint);
        // Restores the paint color so that the next frame's first pass uses the text color.
        textPaint.setColor(currentColor);
        canvas.restoreToCount(restoreCode);
    }

    @Override
    public void onLayoutLines(StaticLayout layout) {
        lines = new ArrayList<>();
        for (int i = 0; i < layout.getLineCount(); i++) {
            if(layout.getLineStart(i) == layout.getLineEnd(i)) continue;
            WipeLine line = new WipeLine(layout, i, textOrigin);
            lines.add(line);
        }
    }

    @Override
    public void onAttached() {
        charWidthMargin = targetView.getPaint().measureText("A") * 1.3f;
        revealX = -charWidthMargin;
        clipRect.set(0, 0, 0, 0);
        targetView.invalidate();
    }


    public static class WipeLine extends LayoutLine {

        /**
         * The whole line's text is drawn in one call, starting at the first character's x.
         */
        public String text2;

        public WipeLine(Layout layout, int line, PointF origin) {
            super(layout, line, origin);
            text2 = String.valueOf(text);
        }
    }
}
