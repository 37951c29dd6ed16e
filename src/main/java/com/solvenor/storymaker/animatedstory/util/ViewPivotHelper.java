package com.solvenor.storymaker.animatedstory.util;

import android.graphics.Matrix;
import android.view.View;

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
}
