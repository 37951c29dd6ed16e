/*
 * Reveals a text sticker between two white bars. The bars grow in crossed, straighten, widen and
 * part to the top and bottom edges, the text is uncovered from the centre outward, and at the end
 * the text drops out of view while the bars shrink away. onUpdate only computes state from elapsed
 * (clip rects, slide offset, and each bar's scale, rotation and vertical shift) and invalidates;
 * the draw hook set in the constructor reads that state to paint the frame. onCycleEnd restores
 * the rest pose and is first run through post.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class SplitPanelAnimation extends BaseViewAnimator {
    private final int unsetIndex = -1;
    /**
     * One timeline step in microseconds; the bar phases in onUpdate are whole multiples of it,
     * e.g. the bars hold at the edges from step 6 to step 9, about 1.0 s to 1.5 s.
     */
    private final float stepDuration = 166666f;
    private final float originalTranslationX;
    private final float originalTranslationY;
    private float slideOffset;
    /**
     * DST_OUT makes rects drawn with this paint erase text already drawn in the same layer, so its
     * colour never shows.
     */
    private final Paint clipPaint;

    /**
     * Regions of text erased each frame; when the left one has zero width or height the draw hook
     * takes the slide-down path instead.
     */
    private final RectF leftClipRect;
    private final RectF rightClipRect;

    private final RectF leftPanelRect;
    private final RectF rightPanelRect;
    /**
     * Per-bar transform state, set in onUpdate and applied in the draw hook about the bar's
     * centre: scale on x only, then rotate, then shift on y.
     */
    private float leftScale;
    private float leftRotation;
    private float leftTranslateY;
    private float rightScale;
    private float rightRotation;
    private float rightTranslateY;
    private TextStickView textStickView;
    private final Paint whitePaint;
    private int fillColor;

    public SplitPanelAnimation(View view, long duration, final float scale) {
        super(view, null, duration, scale);
        originalTranslationX = view.getTranslationX();
        originalTranslationY = view.getTranslationY();
        if (view instanceof StickerView) {
            textStickView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            textStickView = ((TextStickView) view);
        }
        clipPaint = new Paint();
        clipPaint.setStyle(Paint.Style.FILL);
        clipPaint.setColor(Color.RED);
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        leftClipRect = new RectF();
        rightClipRect = new RectF();

        leftPanelRect = new RectF();
        rightPanelRect = new RectF();

        TextStickView.CustomTextDraw customDraw = new TextStickView.CustomTextDraw() {
            @Override
            public void onDrawText(Canvas canvas, TextStickView textStickView) {
                textStickView.setOnSuperDraw(true);

                // Left white brush-panel -rectangle
                leftPanelRect.set(
                        textStickView.getWidth()/3f,
                        textStickView.getHeight()/2f - scale * 6,
                        2 * textStickView.getWidth()/3f,
                        textStickView.getHeight()/2f + scale * 6
                );
                // Right white brush-panel -rectangle
                rightPanelRect.set(
                        textStickView.getWidth()/3f,
                        textStickView.getHeight()/2f - scale * 6,
                        2 * textStickView.getWidth()/3f,
                        textStickView.getHeight()/2f + scale * 6
                );

                // Zero-size clips mean no erasing is needed, which holds both at rest after
                // onCycleEnd and from 2000000 µs on, so the text is drawn whole, shifted by
                // slideOffset.
                if (leftClipRect.width() <= 0 || leftClipRect.height() <= 0) {
                    // Slide down animation
                    int textLayer = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
                    // A positive offset moves the text down; the bounded layer hides whatever
                    // passes the bottom edge.
                    canvas.translate(0, slideOffset);
                    textStickView.draw(canvas);
                    canvas.restoreToCount(textLayer);
                } else {
                    // The text is drawn and both clip rects are erased within one layer, so only
                    // the gap between them shows.
                    int clipLayer = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
                    textStickView.draw(canvas);
                    canvas.drawRect(leftClipRect, clipPaint);
                    canvas.drawRect(rightClipRect, clipPaint);
                    canvas.restoreToCount(clipLayer);
                }


                // After the text has been drawn,
                // we draw the white-brush-panels on top of the text
                int leftPanelLayer = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
                // A bar scaled 3.2 from a third of the width spans about 1.07 view widths; because
                // rotation happens about the same centre before the y shift, the shift follows the
                // rotated axis while a bar is tilted.
                canvas.scale(leftScale, 1, leftPanelRect.left + leftPanelRect.width()/2f, leftPanelRect.top + leftPanelRect.height()/2f);
                canvas.rotate(leftRotation, leftPanelRect.left + leftPanelRect.width()/2f, leftPanelRect.top + leftPanelRect.height()/2f);
                canvas.translate(0, leftTranslateY);
                canvas.drawRect(leftPanelRect, whitePaint);
                canvas.restoreToCount(leftPanelLayer);

                int rightPanelLayer = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
                canvas.scale(rightScale, 1, rightPanelRect.left + rightPanelRect.width()/2f, rightPanelRect.top + rightPanelRect.height()/2f);
                canvas.rotate(rightRotation, rightPanelRect.left + rightPanelRect.width()/2f, rightPanelRect.top + rightPanelRect.height()/2f);
                canvas.translate(0, rightTranslateY);
                canvas.drawRect(rightPanelRect, whitePaint);
                canvas.restoreToCount(rightPanelLayer);

                textStickView.setOnSuperDraw(false);
            }
        };
        if (textStickView != null) textStickView.setCustomeTextDraw(customDraw);
        // Deferred so the rest pose, which depends on the view's height, is computed later on the
        // view's thread rather than inside the constructor.
        if (textStickView != null) textStickView.post(this::onCycleEnd);

        whitePaint = new Paint();
        whitePaint.setStyle(Paint.Style.FILL);
        fillColor = Color.WHITE;
        whitePaint.setColor(Color.WHITE);

    }

    @Override
    public void onCycleEnd() {
        slideOffset = 0;
        leftClipRect.set(0,0,0,0);
        rightClipRect.set(0,0,0,0);

        leftScale = 1;
        leftRotation = 0;
        // Shifting by half the height minus half the bar height (6 * scale) puts the left bar
        // against the top edge and the right bar against the bottom edge, e.g. height 100 and
        // scale 2 give shifts of -38 and 38.
        leftTranslateY = -(textStickView.getHeight()/2f - scale * 6);
        rightScale = 1;
        rightRotation = 0;
        rightTranslateY = textStickView.getHeight()/2f - scale * 6;

        textStickView.invalidate();
    }

    @Override
    public void onIndexChanged(int index) {
        // Index 0 selects white; any other index is used directly as an ARGB colour int for both
        // bars.
        if (index == 0){
            fillColor = Color.WHITE;
        } else {
            fillColor = index;
        }

        whitePaint.setColor(fillColor);
        textStickView.invalidate();
    }

    @Override
    public void onUpdate() {
        // Until 1166667 µs each clip covers a full half, so the text is hidden. Over the next
        // 833333 µs the erased halves shrink toward the sides, e.g. with t = 0.5 on width 400 the
        // left clip ends at 100 and the right starts at 300, showing the middle half. From 2000000
        // µs the left clip's zero width selects the slide path.
        if (elapsed < 1166667f) {
            leftClipRect.set(0, 0, textStickView.getWidth()/2, textStickView.getHeight());
            rightClipRect.set(textStickView.getWidth()/2, 0, textStickView.getWidth(), textStickView.getHeight());
        } else if (elapsed < 2000000f) {
            float t = interpolate(0, 1, (elapsed - 1166667f) / 833333f);
            leftClipRect.set(0, 0, (1 - t) * textStickView.getWidth() / 2f, textStickView.getHeight());
            rightClipRect.set((t + 1) * textStickView.getWidth() / 2f, 0, textStickView.getWidth(), textStickView.getHeight());
        } else {
            leftClipRect.set(0, 0, 0, textStickView.getHeight());
            rightClipRect.set(textStickView.getWidth(), 0, textStickView.getWidth(), textStickView.getHeight());
        }

        // In the last 250000 µs the text is shifted down from 0 to the full view height, so it
        // slides out below the layer; e.g. duration 3000000 starts this at 2750000.
        if (elapsed >= (duration - 250000L)) {
            slideOffset = interpolate(0, textStickView.getHeight(), (elapsed - (duration - 250000L)) / 250000f);
        } else slideOffset = 0;

        // Right bar phases: step 0 grows in at -45°, step 1 holds, step 2 straightens, steps 3–4
        // widen to 3.2 and move halfway down, step 5 reaches the bottom edge, steps 6–8 hold, and
        // step 9 narrows back to 1. Between step 10 and the last 250000 µs no branch matches, so
        // the fields keep the previous frame's values.
        if (elapsed < stepDuration){
            rightScale = interpolate(0, 1, elapsed / stepDuration);
            rightRotation = -45;
            rightTranslateY = 0;
        } else if (elapsed < 2 * stepDuration) {
            rightScale = 1;
            rightRotation = -45;
            rightTranslateY = 0;
        } else if (elapsed < 3 * stepDuration) {    // Reset rotation
            rightScale = 1;
            rightRotation = interpolate(-45, 0, (float) (elapsed - 2 * stepDuration) / stepDuration);
            rightTranslateY = 0;
        } else if (elapsed < 5 * stepDuration) {    // Scale-up
            float t = (float) (elapsed - 3 * stepDuration) / (2 * stepDuration);
            rightScale = interpolate(1, 3.2f, t);
            // The halfway target is half the edge shift used in onCycleEnd, e.g. 19 for height 100
            // and scale 2.
            rightTranslateY = interpolate(0, (textStickView.getHeight()/2f - scale * 6)/2f, t);
            rightRotation = 0;
        } else if (elapsed < 6 * stepDuration) {    // Move to bottom
            float t = (float) (elapsed - 5 * stepDuration) / stepDuration;
            rightScale = 3.2f;
            rightTranslateY = interpolate((textStickView.getHeight()/2f - scale * 6)/2f, textStickView.getHeight()/2f - scale * 6,  t);
            rightRotation = 0;
        } else if (elapsed < 9 * stepDuration) {    // Stay
            rightScale = 3.2f;
            rightTranslateY = textStickView.getHeight()/2f - scale * 6;
            rightRotation = 0;
        } else if (elapsed < 10 * stepDuration) {   // Scale-down
            float t = (float) (elapsed - 9 * stepDuration) / stepDuration;
            rightScale = interpolate(3.2f, 1, t);
            rightTranslateY = textStickView.getHeight()/2f - scale * 6;
            rightRotation = 0;
        } else if (elapsed >= (duration - 250000L)) { // Shrink out
            float t = (elapsed - (duration - 250000L)) / 250000f;
            rightScale = interpolate(1, 0, t);
            rightTranslateY = textStickView.getHeight()/2f - scale * 6;
            rightRotation = 0;
        }

        // The left bar follows the same phases as the right with +45° and negative shifts, so it
        // ends against the top edge.
        if (elapsed < stepDuration){
            leftScale = interpolate(0, 1, elapsed / stepDuration);
            leftRotation = 45;
            leftTranslateY = 0;
        } else if (elapsed < 2 * stepDuration) {
            leftScale = 1;
            leftRotation = 45;
            leftTranslateY = 0;
        } else if (elapsed < 3 * stepDuration) {    // Reset rotation
            leftScale = 1;
            leftRotation = interpolate(45, 0, (float) (elapsed - 2 * stepDuration) / stepDuration);;
            leftTranslateY = 0;
        } else if (elapsed < 5 * stepDuration) {    // Scale-up
            float t = (float) (elapsed - 3 * stepDuration) / (2 * stepDuration);
            leftScale = interpolate(1, 3.2f, t);
            leftTranslateY = interpolate(0, -(textStickView.getHeight()/2f - scale * 6)/2f, t);
            leftRotation = 0;
        } else if (elapsed < 6 * stepDuration) {    // Move to top
            float t = (float) (elapsed - 5 * stepDuration) / stepDuration;
            leftScale = 3.2f;
            leftTranslateY = interpolate(-(textStickView.getHeight()/2f - scale * 6)/2f, -(textStickView.getHeight()/2f - scale * 6), t);
            leftRotation = 0;
        } else if (elapsed < 9 * stepDuration) {    // Stay
            leftScale = 3.2f;
            leftTranslateY = -(textStickView.getHeight()/2f - scale * 6);
            leftRotation = 0;
        } else if (elapsed < 10 * stepDuration) {   // Scale-down
            float t = (float) (elapsed - 9 * stepDuration) / stepDuration;
            leftScale = interpolate(3.2f, 1, t);
            leftTranslateY = -(textStickView.getHeight()/2f - scale * 6);
            leftRotation = 0;
        } else if (elapsed >= (duration - 250000L)) { // Shrink out
            float t = (elapsed - (duration - 250000L)) / 250000f;
            leftScale = interpolate(1, 0, t);
            leftTranslateY = -(textStickView.getHeight()/2f - scale * 6);
            leftRotation = 0;
        }


        textStickView.invalidate();
    }
}
