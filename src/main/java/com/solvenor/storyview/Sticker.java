/*
 * Models a sticker as content of getWidth() by getHeight() in its own coordinates, which
 * stickerMatrix maps onto the view. Corner points come from getCornerPoints, which applies the
 * flip flags, and are then mapped to give view-space corners, edge lengths, centers and hit tests.
 * The change hooks do nothing in this base. A change made through setMatrix runs onMatrixChanged;
 * after editing getMatrix() in place, refresh must be called to run it.
 */
package com.solvenor.storyview;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Base of every sticker on a StoryView: a content of getWidth() x getHeight() placed on the view
 * by its matrix, with flip, lock and selection state.
 */
public abstract class Sticker implements Cloneable {

    /**
     * Maps sticker coordinates to view coordinates; clone gives the copy its own matrix so the two
     * can be moved apart.
     */
    protected Matrix stickerMatrix = new Matrix();
    protected boolean flippedHorizontally;
    protected boolean flippedVertically;
    private boolean locked;
    private boolean selected;

    public abstract void draw(@NonNull Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Drawable getDrawable();

    public Sticker setDrawable(@NonNull Drawable drawable) {
        return this;
    }

    @NonNull
    public Sticker setAlpha(int alpha) {
        return this;
    }

    public void setRect(Rect newRect) {
    }

    public void updateBounds(RectF bound) {
    }

    public void onSizeChanged() {
    }

    /** The size on the view changed (the sticker was placed or rescaled). */
    public void onBoundsChanged() {
        onSizeChanged();
    }

    public void onMatrixChanged() {
    }

    public void onPaddingChanged(Rect padding) {
    }

    public void onAdjustBounds(RectF bounds) {
    }

    public void onDetached() {
    }

    public void release() {
    }

    public Sticker getSubSticker(int index) {
        return null;
    }

    public Sticker attachDrawable(@NonNull Drawable drawable) {
        return setDrawable(drawable);
    }

    @NonNull
    public Matrix getMatrix() {
        return stickerMatrix;
    }

    /**
     * Copies the values into the existing matrix rather than keeping the caller's object, so later
     * edits to the argument do not move the sticker.
     */
    public void setMatrix(Matrix matrix) {
        stickerMatrix.set(matrix);
        onMatrixChanged();
    }

    /** Call after changing getMatrix() in place. */
    public void refresh() {
        onMatrixChanged();
    }

    public boolean isFlippedHorizontal() {
        return flippedHorizontally;
    }

    public void setFlippedHorizontal(boolean flipped) {
        flippedHorizontally = flipped;
    }

    public boolean isFlippedVertical() {
        return flippedVertically;
    }

    public void setFlippedVertical(boolean flipped) {
        flippedVertically = flipped;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Unmapped bounds in the sticker's own space; pass the result to mapRect to get the rect on
     * the view.
     */
    public void getBounds(@NonNull RectF result) {
        result.set(0, 0, getWidth(), getHeight());
    }

    @NonNull
    public RectF getBound() {
        RectF bound = new RectF();
        getBounds(bound);
        return bound;
    }

    /** Corners 0 top left, 1 top right, 2 bottom left, 3 bottom right, swapped by the flips. */
    public void getCornerPoints(@NonNull float[] result) {
        // A flip swaps which edge each corner reports: for a 100 x 50 sticker flipped
        // horizontally, corner 0 becomes (100, 0) and corner 1 becomes (0, 0).
        float l = flippedHorizontally ? getWidth() : 0;
        float r = flippedHorizontally ? 0 : getWidth();
        float t = flippedVertically ? getHeight() : 0;
        float b = flippedVertically ? 0 : getHeight();
        result[0] = l;
        result[1] = t;
        result[2] = r;
        result[3] = t;
        result[4] = l;
        result[5] = b;
        result[6] = r;
        result[7] = b;
    }

    public void mapPointsInto(@NonNull float[] dst, @NonNull float[] src) {
        stickerMatrix.mapPoints(dst, src);
    }

    @NonNull
    public float[] mapPoints(@NonNull float[] points) {
        float[] result = new float[points.length];
        mapPointsInto(result, points);
        return result;
    }

    public void mapRect(@NonNull RectF result, @NonNull RectF rect) {
        stickerMatrix.mapRect(result, rect);
    }

    /** The corner points on the view. */
    @NonNull
    public float[] getPoints() {
        float[] corners = new float[8];
        getCornerPoints(corners);
        return mapPoints(corners);
    }

    /** The center in the sticker's own coordinates. */
    public void getCenter(@NonNull PointF result) {
        result.set(getWidth() / 2f, getHeight() / 2f);
    }

    /** The center on the view; mapped and src are scratch arrays of two. */
    public void getCenterInto(@NonNull PointF result, @NonNull float[] mapped, @NonNull float[] src) {
        // Result is used as scratch for the local center, so x and y are copied into src before
        // result is overwritten with the mapped point.
        getCenter(result);
        src[0] = result.x;
        src[1] = result.y;
        mapPointsInto(mapped, src);
        result.set(mapped[0], mapped[1]);
    }

    @NonNull
    public PointF getCenter() {
        PointF center = new PointF();
        getCenterInto(center, new float[2], new float[2]);
        return center;
    }

    @NonNull
    public PointF getCenterPoint() {
        return getCenter();
    }

    /** Length on the view of the top edge under the matrix. */
    public float getScale(@NonNull Matrix matrix) {
        // Flips do not change the length: a 100 wide sticker under a matrix that scales by 2 and
        // rotates by 90 degrees gives 200.
        float[] p = mapCorners(matrix);
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    /** Length on the view of the left edge under the matrix. */
    public float getScaleY(@NonNull Matrix matrix) {
        float[] p = mapCorners(matrix);
        return (float) Math.hypot(p[4] - p[0], p[5] - p[1]);
    }

    public float getCurrentWidth(@NonNull Matrix matrix) {
        return getScale(matrix);
    }

    public float getCurrentHeight(@NonNull Matrix matrix) {
        return getScaleY(matrix);
    }

    private float[] mapCorners(Matrix matrix) {
        float[] corners = new float[8];
        getCornerPoints(corners);
        matrix.mapPoints(corners);
        return corners;
    }

    public boolean contains(float x, float y) {
        return contains(new float[]{x, y});
    }

    /** Whether the point lies in the quadrilateral the corners make on the view. */
    public boolean contains(@NonNull float[] point) {
        float[] p = getPoints();
        // Corners come in Z order (TL, TR, BL, BR), so they are reordered to TL, TR, BR, BL to
        // walk the outline; in the Z order the edges would cross as diagonals.
        float[] q = {p[0], p[1], p[2], p[3], p[6], p[7], p[4], p[5]};
        boolean positive = false;
        boolean negative = false;
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            // Cross product of the edge with the vector to the point; a point inside a convex
            // outline gets the same sign on all four edges. For the square (0,0), (10,0), (10,10),
            // (0,10) and point (5,5), the first edge gives 10 * 5 - 0 * 5 = 50.
            float cross = (q[2 * j] - q[2 * i]) * (point[1] - q[2 * i + 1])
                    - (q[2 * j + 1] - q[2 * i + 1]) * (point[0] - q[2 * i]);
            positive |= cross > 0;
            negative |= cross < 0;
        }
        // Zero results set neither flag, so a point on an edge counts as inside.
        return !(positive && negative);
    }

    @Override
    protected Sticker clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly; the flip, lock and selection flags are primitives
        // and copy by value, and only the matrix needs a new object.
        Sticker copy = (Sticker) super.clone();
        copy.stickerMatrix = new Matrix(stickerMatrix);
        return copy;
    }
}
