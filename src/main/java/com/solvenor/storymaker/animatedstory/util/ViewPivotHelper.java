package com.solvenor.storymaker.animatedstory.util;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewParent;

public class ViewPivotHelper {

    /**
     * Maps a point in place from the local coordinates of `from` to those of `to`. Both views
     * must share one parent.
     */
    public static void mapPoint(float[] point, View from, View to) {
        from.getMatrix().mapPoints(point);
        point[0] += from.getLeft() - to.getLeft();
        point[1] += from.getTop() - to.getTop();
        Matrix inverse = new Matrix();
        to.getMatrix().invert(inverse);
        inverse.mapPoints(point);
    }

    /**
     * Maps a point in place from the coordinates of `ancestor` to the local coordinates of `view`,
     * through each view between them (position, scroll, and the inverse of its transform).
     */
    public static void mapToView(PointF point, View ancestor, View view) {
        if (view == null || view == ancestor) {
            return;
        }
        ViewParent parent = view.getParent();
        float scrollX = 0, scrollY = 0;
        if (parent instanceof View) {
            mapToView(point, ancestor, (View) parent);
            scrollX = ((View) parent).getScrollX();
            scrollY = ((View) parent).getScrollY();
        }
        float[] pt = {point.x + scrollX - view.getLeft(), point.y + scrollY - view.getTop()};
        if (!view.getMatrix().isIdentity()) {
            Matrix inverse = new Matrix();
            view.getMatrix().invert(inverse);
            inverse.mapPoints(pt);
        }
        point.set(pt[0], pt[1]);
    }

    /** Whether a point in the view's local coordinates falls inside it. */
    public static boolean isPointInView(View view, float x, float y) {
        return x >= 0 && y >= 0 && x < view.getWidth() && y < view.getHeight();
    }
}
