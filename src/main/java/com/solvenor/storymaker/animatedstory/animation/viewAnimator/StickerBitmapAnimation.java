/*
 * Draws an animated badge behind a text sticker: a rounded-rectangle stroke that traces itself,
 * plus an asset bitmap that fades in, grows and then slides from the centre to the left, while the
 * text slides in from the left behind a mask. The constructor installs two draw callbacks, one on
 * the TextBgView for the background and one on the TextStickView for the text. onUpdate turns
 * elapsed time into a frame number at 24 per second and samples five TransformationList curves. It
 * stores the results in fields and invalidates both views, so the callbacks read the new values on
 * the next draw. onCycleEnd sets those fields to the finished, resting look.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import com.solvenor.storymaker.animatedstory.animation.viewAnimator.curve.TransformationList;
import com.solvenor.storymaker.animatedstory.util.BitmapUtil;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class StickerBitmapAnimation extends BaseViewAnimator {
    /**
     * Target size in pixels of the bitmap before scale4, and the resting x of the bitmap's centre;
     * maxRadius is 10 less, so 70.
     */
    private final int baseWidth = 80;
    private final int baseHeight = 80;
    private final float maxRadius = baseWidth - 10f;
    private int strokeColor = Color.WHITE;
    private final Paint strokePaint = new Paint();
    private float progressScale = 1;

    private final TransformationList scaleCurve = new TransformationList();

    private final float cornerRatio = 0.3f;
    private final float strokeWidth = 6f;
    private Path measurePath;
    private Path roundPath;
    private final Path.Direction direction = Path.Direction.CW;
    private TextStickView stickView;
    private TextBgView bgView;
    private final float startSize = (float) baseWidth;
    private final TransformationList sizeCurve = new TransformationList();
    private final String text;
    private float alpha = 1.0f;
    private float width = baseWidth;
    private float startY, startBgY;
    private Bitmap stickBitmap;
    private final Matrix matrix = new Matrix();
    private int bitmapWidth, bitmapHeight;
    private final Paint bitmapPaint = new Paint();
    private final TransformationList alphaCurve = new TransformationList();
    private float scale4 = 1;
    private final TransformationList xCurve = new TransformationList();
    private float offsetX = 0;
    private final TransformationList offsetCurve = new TransformationList();
    /**
     * clipRect is filled with clipPaint in DST_OUT mode, which erases the text beneath it.
     * onUpdate sets it to the strip left of width minus maxRadius, so with width 200 the text with
     * x below 130 is hidden.
     */
    private final Paint clipPaint;
    private final RectF clipRect;

    /**
     * view must be a StickerView or a TextStickView; for any other type stickView stays null and
     * getTextBgView below fails.
     */
    public StickerBitmapAnimation(View view, long startTimeUs, float duration, String stickerName) {
        super(view, null, startTimeUs, duration);
        text = stickerName;
        if (view instanceof StickerView) {
            stickView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            stickView = (TextStickView) view;
        }
        loadBitmap();

        bgView = stickView.getTextBgView();
        initStrokePaint();
        startBgY = bgView.getTranslationY();

        bgView.setCustomBgDraw(canvas -> {
            drawBackground(canvas);
        });
        clipPaint = new Paint();
        clipPaint.setStyle(Paint.Style.FILL);
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        clipRect = new RectF();
        stickView.setCustomeTextDraw(new TextStickView.CustomTextDraw() {
            @Override
            public void onDrawText(Canvas canvas, TextStickView textStickView) {
                textStickView.setOnSuperDraw(true);
                // The offscreen layer confines the DST_OUT rectangle to the text pixels drawn into
                // it, so what lies behind the view is not erased; restoreToCount composites the
                // result.
                int layer = canvas.saveLayer(0f, 0f, textStickView.getWidth(), textStickView.getHeight(), null);
                canvas.translate(offsetX, 0);
                textStickView.draw(canvas);
                canvas.translate(-offsetX, 0);
                canvas.drawRect(clipRect, clipPaint);
                canvas.restoreToCount(layer);
                textStickView.setOnSuperDraw(false);
            }
        });
        // Posted rather than called, so the reset and invalidation run from the view's message
        // queue after construction finishes.
        stickView.post(this::onCycleEnd);
        initCurves();
    }

    private void drawBitmap(Canvas canvas) {
        matrix.reset();
        // Scaling about the bitmap's centre makes it baseWidth by baseHeight times scale4. The
        // translation then puts that centre at (width, half the background height).
        matrix.postScale(baseWidth / (float) bitmapWidth * this.scale4, baseHeight / (float) bitmapHeight * this.scale4, bitmapWidth / 2f, bitmapHeight / 2f);
        matrix.postTranslate(width - bitmapWidth / 2f, bgView.getHeight() / 2f - bitmapHeight / 2f);
        bitmapPaint.setAlpha((int) (alpha * 255));

        canvas.drawBitmap(stickBitmap, matrix, bitmapPaint);
    }

    private void drawRoundRect(Canvas canvas) {
        measurePath.reset();
        roundPath.reset();
        // Corner radius is 30% of the shorter background side, so a 400 by 100 background gets
        // radius 30; the rectangle is inset by the stroke width so the stroke stays inside the
        // view.
        float radius = Math.min(bgView.getWidth(), bgView.getHeight()) * cornerRatio;
        roundPath.addRoundRect(strokeWidth, strokeWidth, bgView.getWidth() - strokeWidth, bgView.getHeight() - strokeWidth, radius, radius, direction);
        PathMeasure measure = new PathMeasure(roundPath, false);
        // Only the first progressScale fraction of the outline is copied and drawn, so raising
        // progressScale from 0 to 1 traces the border clockwise.
        measure.getSegment(0.0f, measure.getLength() * progressScale, measurePath, true);
        canvas.drawPath(measurePath, strokePaint);
    }

    private float easeInOutQuint(float x) {
        // Uses 4x³ below 0.5 and 1 − (2 − 2x)³/2 above it; both halves give 0.5 at x = 0.5.
        return (float) (x < 0.5 ? 4 * x * x * x : 1 - Math.pow(-2 * x + 2, 3) / 2);
    }

    private float easeInOutSine(float x) {
        return (float) (-(Math.cos(Math.PI * x) - 1) / 2);
    }

    private float easeInQuint(float x) {
        return x * x * x * x * x;
    }

    private float easeOutCubic(float x) {
        return (float) (1 - Math.pow(1 - x, 3));
    }

    private float easeOutQuad(float x) {
        return 1 - (1 - x) * (1 - x);
    }

    private float easeOutQuint(float x) {
        return (float) (1 - Math.pow(1 - x, 5));
    }

    private void loadBitmap() {
        String assetName = "anim/" + text;
        // Looked up as "anim/" plus the sticker name; if it returns null the sizes stay 0 and
        // drawBackground skips the bitmap.
        stickBitmap = BitmapUtil.loadAssetBitmap(assetName);
        if (stickBitmap != null) {
            bitmapWidth = stickBitmap.getWidth();
            bitmapHeight = stickBitmap.getHeight();
            bitmapPaint.setAntiAlias(true);
        }
    }

    private void initStrokePaint() {
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(this.strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        measurePath = new Path();
        roundPath = new Path();
    }

    private void initCurves() {
        // Frame ranges at 24 per second: the bitmap fades and grows over frames 0 to 8 (about a
        // third of a second), the stroke traces over 8 to 26, the bitmap slides over 8 to 23, and
        // the text slides in over 9 to 33.
        scaleCurve.addTransformation(8, 26, 0.0f, 1.0f, t -> easeInOutQuint(t));
        sizeCurve.addTransformation(0, 8, 0.0f, 1.0f, t -> easeInOutSine(t));
        alphaCurve.addTransformation(0, 8, 0.0f, 1.0f, t -> easeOutQuint(t));
        xCurve.addTransformation(8, 23, 1.0f, 0.0f, t -> easeOutCubic(t));
        offsetCurve.addTransformation(9, 33, -1.0f, 0.0f, t -> easeOutCubic(t));
    }

    private void drawBackground(Canvas canvas) {
        drawRoundRect(canvas);
        // A recycled bitmap cannot be drawn, so only the stroke is painted in that case.
        if (stickBitmap != null && !stickBitmap.isRecycled()) {
            drawBitmap(canvas);
        }
    }

    @Override
    public void onCycleEnd() {
        // Resting state: full stroke, fully opaque bitmap at base size centred at x 80, text
        // unshifted and an empty clip, so nothing is erased.
        alpha = 1f;
        scale4 = 1.0f;
        progressScale = 1.0f;
        width = baseWidth;
        bgView.invalidate();
        offsetX = 0;
        clipRect.set(0, 0, 0, 0);
        stickView.invalidate();
    }

    @Override
    public void onIndexChanged(int i) {
        // An index of 0 selects white; any other value is used directly as an ARGB colour.
        if (i == 0) {
            strokeColor = Color.WHITE;
        } else {
            strokeColor = i;
        }
        strokePaint.setColor(strokeColor);
        bgView.invalidate();
        stickView.invalidate();
    }

    @Override
    public void onUpdate() {
        // Frame number at 24 per second from the microseconds since startTimeUs, so 500,000 µs
        // gives frame 12.
        int frame = (int) (((elapsed - startTimeUs) / 1000000f) * 24f);
        this.progressScale = scaleCurve.getValue(frame);
        bgView.getTranslationX();
        bgView.invalidate();
        // Bitmap opacity comes from sizeCurve and its size factor from alphaCurve.
        alpha = sizeCurve.getValue(frame);
        scale4 = alphaCurve.getValue(frame);
        // When xCurve is 1, width is half the background width, which centres the bitmap; when it
        // is 0, width is 80. For a 400 px background, width moves from 200 to 80.
        width = baseWidth + xCurve.getValue(frame) * (bgView.getWidth() / 2f - baseWidth);
        // offsetCurve runs from −1 to 0, so the text starts shifted left by half the sticker width
        // (−200 for a 400 px view) and ends unshifted.
        offsetX = offsetCurve.getValue(frame) * 0.5f * stickView.getWidth();
        clipRect.set(0, 0, width - maxRadius, stickView.getHeight());
        stickView.invalidate();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        startY = stickView.getTranslationY();
        startBgY = bgView.getTranslationY();
    }
}
