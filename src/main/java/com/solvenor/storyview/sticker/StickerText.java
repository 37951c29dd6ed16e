/*
 * A text sticker that lays out its string into four stacked StaticLayouts (background fill,
 * shadow, stroke outline and coloured text) and draws them in that order under its own drawing
 * matrix. The style setters only store values. The layouts, bounds and matrix are rebuilt by
 * updateLayout (through refreshLayout, onMatrixChanged or onBoundsChanged), scaleBy or autoFit.
 * The wrap width comes from getScale, the on-screen length of a horizontal edge of baseRect under
 * stickerMatrix. The drawing matrix keeps only rotation and translation, so scaling changes wrap
 * width and text size instead of stretching glyphs. bounds tracks the laid-out text size and feeds
 * the corner points, the center and the reported width and height.
 */
package com.solvenor.storyview.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;

import com.solvenor.storyview.ResourceIds;
import com.solvenor.storyview.Sticker;
import com.solvenor.storyview.models.FontOption;
import com.solvenor.storyview.util.DensityUtils;
import com.solvenor.storyview.util.MatrixUtils;

/**
 * Custom Sticker to display Text
 *
 */
public class StickerText extends SizedSticker {
    public static final float MIN_SCALE = 1.0f;
    public static final float MAX_TEXT_SIZE = 64f;
    public static final float MIN_SHADOW = 0.0f;
    public static final float DEFAULT_SCALE = 1.0f;
    public static final float DEFAULT_ALPHA = 1.0f;
    public static final float DEFAULT_SHADOW_RADIUS = 3.0f;
    private static final float DEFAULT_TEXT_SIZE = 16;
    private static final int DEFAULT_TEXT_RES = ResourceIds.Strings.DEFAULT_TEXT;
    /**
     * Size of the laid-out text in local coordinates. Each rebuild assigns a new RectF, so a
     * caller holding the old instance does not see later changes.
     */
    public RectF bounds = new RectF();
    /**
     * Shown and measured in place of text whenever text is empty.
     */
    private final String defaultText;
    /**
     * Four paints sharing size, typeface and letter spacing, one for each drawn layer; their
     * styles are rewritten by applyPaints.
     */
    private final TextPaint fillPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final TextPaint shadowPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final TextPaint strokePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    /**
     * Drawing and mapping matrix built from stickerMatrix's rotation and translation only.
     */
    private Matrix matrix = new Matrix();
    /**
     * All four layouts stay null until the first build; draw skips null ones.
     */
    private StaticLayout textLayout;
    private StaticLayout strokeLayout;
    private StaticLayout shadowLayout;
    private StaticLayout fillLayout;
    private String text;
    private float textSize;
    private int backgroundColor;
    private int textColor;
    /**
     * Alignment code: 0 left, 1 center, 2 right, 3 justified.
     */
    private int alignment;
    private FontOption font;
    private float letterSpacing;
    private float lineSpacing;
    private int strokeColor;
    private float strokeWidth;
    private int shadowColor;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;

    /**
     * resetDefaults runs before anything else so every style field is set. No layout is built
     * here, so nothing is drawn until a rebuild runs. baseRect starts from the inherited
     * defaultSize and minSize, and bounds copies it.
     */
    public StickerText(final Context context, final int textRes) {
        resetDefaults();
        defaultText = context.getString(DEFAULT_TEXT_RES);
        text = context.getString(textRes);
        baseRect = new RectF(0, 0, defaultSize, minSize);
        bounds.set(baseRect);
    }



    private void resetDefaults()
    {
        textSize = DEFAULT_TEXT_SIZE;
        // Code 1 means centered.
        alignment = 1;
        font = null;
        textColor = Color.BLACK;
        backgroundColor = Color.TRANSPARENT;
        letterSpacing = 0.00f;
        // This is a multiplier, so 1 means the font's normal line height.
        lineSpacing = 1;

        strokeColor = Color.TRANSPARENT;
        strokeWidth = 0f;

        shadowColor = Color.BLACK;
        // A radius of 0 removes the paint's shadow layer, so shadows are off by default.
        shadowRadius = 0;
        shadowDx = 0;
        shadowDy = 0;
    }

    /**
     * All four paints start from one base paint, so every layout wraps the text at identical
     * positions and the layers line up. The fill paint draws transparent glyphs, so only its
     * background span shows. The shadow paint also draws transparent glyphs, so only the shadow
     * layer shows.
     */
    private void applyPaints() {
        TextPaint textPaintBase = new TextPaint();

        textPaintBase.setTextSize(DensityUtils.toPx(textSize));
        textPaintBase.setTypeface(font != null ? font.getTypeface() : null);
        textPaintBase.setLetterSpacing(letterSpacing);

        fillPaint.set(textPaintBase);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.TRANSPARENT);
        fillPaint.clearShadowLayer();

        shadowPaint.set(textPaintBase);
        shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        shadowPaint.setStrokeCap(Paint.Cap.ROUND);
        shadowPaint.setStrokeJoin(Paint.Join.ROUND);
        // The shadow uses the stroke's width, so the shadow follows the outlined shape. Width is 0
        // whenever the stroke colour is transparent.
        shadowPaint.setStrokeWidth(strokeColor == Color.TRANSPARENT ? 0 : strokeWidth * 2);
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

        strokePaint.set(textPaintBase);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is centred on the glyph outline and the text layer is drawn over its inner
        // half. Doubling the width leaves a visible outer band of strokeWidth.
        strokePaint.setStrokeWidth(strokeColor == Color.TRANSPARENT ? 0 : strokeWidth * 2);
        strokePaint.setColor(strokeWidth > 0 ? strokeColor : Color.TRANSPARENT);

        textPaint.set(textPaintBase);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
    }

    /**
     * Uses the current on-screen edge length as the wrap width, then sizes bounds to the resulting
     * text block. Call it after any setter, or the next draw still uses the old layouts.
     */
    private void updateLayout() {
        // Determine the bounds of the text
        buildLayouts(getScale(stickerMatrix));

        float width = textLayout.getWidth();
        float height = textLayout.getHeight();
        bounds = new RectF(0, 0, width, height);
        matrix = buildMatrix();
    }

    /**
     * The width is padded and truncated, then clamped to at least 1. For example, 199.6 gives
     * (int) 201.1 = 201, and 0.3 gives (int) 1.8 = 1. Only the fill layout carries the background
     * colour.
     */
    private void buildLayouts(float width)
    {
        applyPaints();

        String s = !text.isEmpty() ? text : defaultText;
        int textWidth = Math.max((int) (width + 1.5f), 1);
        fillLayout = createLayout(s, fillPaint, textWidth, backgroundColor);
        shadowLayout = createLayout(s, shadowPaint, textWidth, Color.TRANSPARENT);
        strokeLayout = createLayout(s, strokePaint, textWidth, Color.TRANSPARENT);
        textLayout = createLayout(s, textPaint, textWidth, Color.TRANSPARENT);
    }

    /**
     * Scale is dropped from stickerMatrix. Rotation is applied about the origin first and the
     * translation after, so the text's top-left corner lands at the sticker's translation.
     */
    private Matrix buildMatrix() {
        Matrix m = new Matrix();
        float[] values = new float[9];
        stickerMatrix.getValues(values);
        m.postRotate((float) MatrixUtils.getRotation(stickerMatrix));
        m.postTranslate(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);

        return m;
    }


    /**
     * Alignment 3 falls through the switch and keeps the builder's default ALIGN_NORMAL.
     * Inter-word justification is added only on API 29 and later; below that, justified text is
     * left-aligned. Text direction is forced to LTR, so ALIGN_NORMAL is always left and
     * ALIGN_OPPOSITE always right.
     */
    private StaticLayout createLayout(String txt, TextPaint paint, int width, int backgroundColor)
    {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(txt);
        if (backgroundColor != Color.TRANSPARENT) {
            spannableString.setSpan(new BackgroundColorSpan(backgroundColor), 0, txt.length(), 51);
        }

        StaticLayout.Builder builder = StaticLayout.Builder.obtain(spannableString, 0, txt.length(), paint, width);

        // 0 = left, 1 = center, 2 = right, 3 = justified
        switch (alignment) {
            case 0:
                builder.setAlignment(Layout.Alignment.ALIGN_NORMAL);
                break;
            case 1:
                builder.setAlignment(Layout.Alignment.ALIGN_CENTER);
                break;
            case 2:
                builder.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
                break;
        }

        if (Build.VERSION.SDK_INT >= 29) {
            if (alignment == 3) {
                builder.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            } else {
                builder.setJustificationMode(Layout.JUSTIFICATION_MODE_NONE);
            }
        }
        builder.setLineSpacing(0.0f, lineSpacing);
        builder.setTextDirection(TextDirectionHeuristics.LTR);
        return builder.build();
    }

    /**
     * @return base rect height
     */
    private float getRawHeight() {
        return baseRect.height();
    }

    private float getRawWidth() {
        return baseRect.width();
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public float getTextSize() {
        return textSize;
    }

    public String getText() {
        return text;
    }

    @Override
    public void mapPointsInto(@androidx.annotation.NonNull float[] points, @androidx.annotation.NonNull float[] result) {
        matrix.mapPoints(points, result);
    }

    /**
     * Maps through the drawing matrix into a new array of the same length, so scale is not part of
     * the result.
     */
    @Override
    @androidx.annotation.NonNull
    public float[] mapPoints(@androidx.annotation.NonNull float[] points){
        float[] result = new float[points.length];
        matrix.mapPoints(result, points);
        return result;
    }

    public void refreshLayout() {
        updateLayout();
    }

    /**
     * The target width is the current on-screen edge length. The target height keeps the current
     * bounds' aspect ratio: bounds of 200x100 with a target width of 300 give 100 / (200 / 300) =
     * 150. The text size is then searched to fill that box and the layouts are rebuilt. Unlike
     * updateLayout, the bounds here are one pixel smaller than the layout in each direction.
     */
    public void autoFit()
    {
        super.onMatrixChanged();

        float width = bounds.width();
        float height = bounds.height();

        float targetWidth = getScale(stickerMatrix);
        float targetHeight = height / (width / targetWidth);
        textSize = fitTextSize(targetWidth, targetHeight);

        buildLayouts(targetWidth);

        float targetBaseWidth = textLayout.getWidth();
        float targetBaseHeight = textLayout.getHeight();

        bounds = new RectF(0, 0, targetBaseWidth - 1, targetBaseHeight - 1);
        matrix = buildMatrix();
    }

    /**
     * Scales of zero, below zero or exactly 1 are ignored. The matrix and the text size grow by
     * the same factor, so a size of 16 scaled by 1.5 becomes 24 while the wrap width also grows
     * 1.5x. The text then rewraps at the same line breaks.
     */
    public void scaleBy(float scale) {
        if (scale > 0 && scale != 1){
            stickerMatrix.postScale(scale, scale);
            textSize *= scale;

            buildLayouts(getScale(stickerMatrix));

            if (textLayout != null) {
                bounds =  new RectF(0, 0, textLayout.getWidth(), textLayout.getHeight());
            }

            matrix = buildMatrix();
        }
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public int getWidth() {
        return (int) getBoundsWidth();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setFont(FontOption font) {
        this.font = font;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    /**
     * The base class reports a bounds change; the layouts, bounds and matrix are rebuilt from the
     * current stickerMatrix.
     */
    @Override
    public void onBoundsChanged() {
        updateLayout();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void onMatrixChanged() {
        super.onMatrixChanged();
        updateLayout();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
    }

    public void setShadowRadius(float radius) {
        shadowRadius = radius;
    }

    @androidx.annotation.NonNull
    @Override
    public Sticker getSubSticker(int index) {
        return null;
    }

    public void setShadowDx(float dx) {
        shadowDx = dx;
    }

    @Override
    public void onPaddingChanged(Rect padding) {

    }

    public void setShadowDy(float dy) {
        shadowDy = dy;
    }

    @Override
    public Sticker attachDrawable(@androidx.annotation.NonNull Drawable drawable) {
        return null;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    /**
     * Sets {@link com.solvenor.storyview.sticker.StickerText#textSize} directly,
     * without touching the matrix or rebuilding the layouts.
     *
     * @param scale new text size
     */
    public void setTextSizeRaw(float scale) {
        textSize = scale;
    }

    /**
     * Linear search upward from size 1 in steps of 0.1, building a layout at each step with the
     * sticker's alignment and line spacing. For example, if size 12.3 first reaches maxHeightF,
     * the result is 12.2. The result is floored at 1, and MAX_TEXT_SIZE is returned if no size up
     * to 64 fills the height. Measurement uses a plain paint, so stroke width is not counted. The
     * local textSize shadows the field and the field is left unchanged.
     */
    public float fitTextSize(float maxWidthF, float maxHeightF)
    {
        final String s = !text.isEmpty() ? text : defaultText;
        // The width is truncated to whole pixels and kept at least 1, matching the clamping in
        // buildLayouts.
        final int maxWidth = Math.max((int) maxWidthF, 1);

        float textSize = 1f;

        TextPaint textPaintBase = new TextPaint();
        textPaintBase.setTypeface(font != null ? font.getTypeface() : null);
        textPaintBase.setLetterSpacing(letterSpacing);

        while (textSize < MAX_TEXT_SIZE) {
            textPaintBase.setTextSize(DensityUtils.toPx(textSize));

            StaticLayout layout = createLayout(s, textPaintBase, maxWidth, backgroundColor);
            if (layout.getHeight() < maxHeightF) {
                textSize += 0.1f;
            } else {
                return Math.max(textSize - 0.1f, 1);
            }
        }
        return MAX_TEXT_SIZE;
    }

    @Override
    public void onAdjustBounds(RectF bounds) {

    }

    @Override
    protected void beginDraw(Canvas canvas) {
        // The saved canvas state is restored by endDraw, so the concatenated matrix does not leak
        // into drawing done after this sticker.
        canvas.save();
        canvas.concat(matrix);
    }

    @Override
    public float getScale(Matrix matrix) {
        float[] corners = buildCornerPoints();
        float[] result = new float[8];
        matrix.mapPoints(result, corners);

        return (float) Math.sqrt(Math.pow(result[0] - result[2], 2) + Math.pow(result[1] - result[3], 2));
    }

    @Override
    protected void endDraw(Canvas canvas) {
        canvas.restore();
    }

    @Override
    public void draw(@androidx.annotation.NonNull Canvas canvas)
    {
        beginDraw(canvas);
        if (fillLayout != null) {
            fillLayout.draw(canvas);
        }

        if (shadowLayout != null) {
            shadowLayout.draw(canvas);
        }
        if (strokeLayout != null) {
            strokeLayout.draw(canvas);
        }
        if (textLayout != null) {
            textLayout.draw(canvas);
        }
        endDraw(canvas);
    }

    @Override
    public void getBounds(@androidx.annotation.NonNull RectF result) {
        result.set(0, 0, getBoundsWidth(), getBoundsHeight());
    }

    public int getAlignment() {
        return alignment;
    }

    @Override
    public void getCornerPoints(@androidx.annotation.NonNull float[] result)
    {
        if (!flippedHorizontally)
        {
            if (!flippedVertically) {
                result[0] = 0;
                result[1] = 0;
                result[2] = getBoundsWidth();
                result[3] = 0;
                result[4] = 0;
                result[5] = getBoundsHeight();
                result[6] = getBoundsWidth();
                result[7] = getBoundsHeight();
            } else {
                result[0] = 0;
                result[1] = getBoundsHeight();
                result[2] = getBoundsWidth();
                result[3] = getBoundsHeight();
                result[4] = 0;
                result[5] = 0;
                result[6] = getBoundsWidth();
                result[7] = 0;
            }
        }
        else {
            if (!flippedVertically) {
                result[0] = getBoundsWidth();
                result[1] = 0;
                result[2] = 0;
                result[3] = 0;
                result[4] = getBoundsWidth();
                result[5] = getBoundsHeight();
                result[6] = 0;
                result[7] = getBoundsHeight();
            } else {
                result[0] = getBoundsWidth();
                result[1] = getBoundsHeight();
                result[2] = 0;
                result[3] = getBoundsHeight();
                result[4] = getBoundsWidth();
                result[5] = 0;
                result[6] = 0;
                result[7] = 0;
            }
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Same corner order and flip handling as getCornerPoints, but built from baseRect rather than
     * the laid-out bounds; getScale measures these.
     */
    public void fillCornerPoints(@androidx.annotation.NonNull float[] result) {
        if (!flippedHorizontally) {
            if (!flippedVertically) {
                result[0] = 0;
                result[1] = 0;
                result[2] = getRawWidth();
                result[3] = 0;
                result[4] = 0;
                result[5] = getRawHeight();
                result[6] = getRawWidth();
                result[7] = getRawHeight();
            } else {
                result[0] = 0;
                result[1] = getRawHeight();
                result[2] = getRawWidth();
                result[3] = getRawHeight();
                result[4] = 0;
                result[5] = 0;
                result[6] = getRawWidth();
                result[7] = 0;
            }
        } else {
            if (!flippedVertically) {
                result[0] = getRawWidth();
                result[1] = 0;
                result[2] = 0;
                result[3] = 0;
                result[4] = getRawWidth();
                result[5] = getRawHeight();
                result[6] = 0;
                result[7] = getRawHeight();
            } else {
                result[0] = getRawWidth();
                result[1] = getRawHeight();
                result[2] = 0;
                result[3] = getRawHeight();
                result[4] = getRawWidth();
                result[5] = 0;
                result[6] = 0;
                result[7] = 0;
            }
        }
    }

    public float[] buildCornerPoints()
    {
        float[] result = new float[8];
        fillCornerPoints(result);
        return result;
    }

    @Override
    public void getCenter(@androidx.annotation.NonNull PointF result) {
        result.set(getBoundsWidth() / 2, getBoundsHeight()/ 2);
    }

    public int getTextColor() {
        return textColor;
    }

    public FontOption getFont() {
        return font;
    }
    public float getLetterSpacing() {
        return letterSpacing;
    }
    public float getLineSpacing() {
        return lineSpacing;
    }

    @androidx.annotation.NonNull
    @Override
    public Drawable getDrawable() {
        return null;
    }

    public float getBoundsHeight() {
        return bounds.height();
    }

    @Override
    public int getHeight() {
        return (int) getBoundsHeight();
    }

    public float getBoundsWidth() {
        return bounds.width();
    }

    public int getStrokeColor() {
        return strokeColor;
    }
    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public void mapRect(@androidx.annotation.NonNull RectF result, @androidx.annotation.NonNull RectF rect) {
        matrix.mapRect(result, rect);
    }

    public int getShadowColor() {
        return shadowColor;
    }
    public float getShadowRadius() {
        return shadowRadius;
    }

}
