/*
 * Builds a cubic Bézier easing curve from two interior control points, with endpoints fixed at
 * (0,0) and (1,1), or at (0,1) and (1,0) when inverted. Setting the control points stores all four
 * points and then samples the curve at sampleCount evenly spaced parameter values into the
 * parallel xs and ys arrays. getYAt answers y for a given x by binary-searching xs and averaging
 * the two bracketing ys. That search assumes xs ascends along the curve.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.curve;

import android.graphics.PointF;

public class CubicBezierCurve {
    private static final int DEGREE = 3; // bezier is cubic

    private int sampleCount;

    /**
     * Parallel sample arrays: xs[i], ys[i] is the curve point at parameter i / sampleCount.
     */
    private float[] xs;
    private float[] ys;


    /**
     * Returns {low, high} indices bracketing value in ascending xs. An exact hit returns that
     * index twice, and a value past the last sample gives high == xs.length. Example: xs = {0,
     * .25, .5, .75} and value .6; mid 2 sets low to 2, mid 3 sets high to 3, so the result is {2,
     * 3}.
     */
    private int[] findInterval(float value) {
        // binary search
        int low = 0;
        int high = xs.length;

        while (high - low > 1) {
            int mid = (low + high)/2;
            float valAtMid = xs[mid];
            if (value >= valAtMid) {
                // Passing both tests means value equals the sample, so the search stops with low
                // and high on the same index.
                if (value <= valAtMid) {
                    high = mid;
                    low = mid;
                    break;
                }
                low = mid;
            } else {
                high = mid;
            }
        }
        return new int[] { low, high };
    }

    /**
     * Interleaved x,y of the Bézier points P0..P3 in eight floats; null until setPoints runs.
     */
    private float[] controlPoints = null;

    private boolean inverted;

    private PointF computePoint(float u) {
        // Returning null here makes computeSamples stop and report false.
        if (controlPoints == null || controlPoints.length < 2 * (DEGREE + 1)) {
            return null;
        }

        float resultX = bezierX(u, controlPoints[0], controlPoints[2], controlPoints[4], controlPoints[6]);
        float resultY = bezierY(u, controlPoints[1], controlPoints[3], controlPoints[5], controlPoints[7]);
        return new PointF(resultX, resultY);
    }
    /**
     * Cubic Bernstein form; at t = 0.5 the weights on p0..p3 are 0.125, 0.375, 0.375, 0.125.
     */
    private float bezierX(float t, float p0, float p1, float p2, float p3) {
        float one_minus_t = 1.f - t;
        return (float) (p0 * Math.pow(one_minus_t, 3.0)
                                + 3 * p1 * Math.pow(one_minus_t, 2.0) * t
                                + 3 * p2 * (one_minus_t) * Math.pow(t, 2.0)
                                + p3 * Math.pow(t, 3.0));
    }

    private float bezierY(float t, float p0, float p1, float p2, float p3) {
        float one_minus_t = 1.f - t;
        return (float) (p0 * Math.pow(one_minus_t, 3.0)
                                + 3 * p1 * Math.pow(one_minus_t, 2.0) * t +
                                3 * p2 * (one_minus_t) * Math.pow(t, 2.0) +
                                p3 * Math.pow(t, 3.0));
    }

    /**
     * Interior values are copied from index 2 on, then slots 0, 1, 6 and 7 are overwritten by the
     * endpoints, so only the first four inputs take effect. More than six inputs do not fit the
     * eight-slot array, and System.arraycopy throws.
     */
    private void setPoints(float[] input) {
        if (input.length < 4) return;

        controlPoints = new float[2 * (DEGREE + 1)];
        System.arraycopy(input, 0, controlPoints, 2, input.length);

        // Inverted runs from (0,1) down to (1,0) instead of from (0,0) up to (1,1).
        if (inverted) {
            controlPoints[0] = 0.f;
            controlPoints[1] = 1.f;
            controlPoints[controlPoints.length - 2] = 1.f;
            controlPoints[controlPoints.length - 1] = 0.f;
        } else {
            controlPoints[0] = 0.f;
            controlPoints[1] = 0.f;
            controlPoints[controlPoints.length - 2] = 1.f;
            controlPoints[controlPoints.length - 1] = 1.f;
        }
    }


    /**
     * Existing arrays are kept when their length already matches sampleCount.
     */
    private void allocateArrays() {
        if (xs == null || xs.length != sampleCount) {
            xs = new float[sampleCount];
        }
        if (ys == null || ys.length != sampleCount) {
            ys = new float[sampleCount];
        }
    }

    private boolean computeSamples() {
        for (int i=0; i<sampleCount; ++i) {
            // u runs 0, 1/n, …, (n-1)/n and never reaches 1; with 1000 samples the last u is
            // 0.999.
            float u = (float)i / sampleCount;

            PointF point = computePoint(u);
            if (point== null) return false;

            xs[i] = point.x;
            ys[i] = point.y;
        }

        return true;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    // sample array access
    public float getX(int i) {
        return xs[i];
    }

    /**
     * An x of exactly 0 or 1 returns the first or last sample. Any other x returns the plain mean
     * of the two bracketing samples' y, not a distance-weighted interpolation.
     */
    public float getYAt(float x) {
        if (x == 0) {
            return ys[0];
        } else if (x == 1){
            return ys[ys.length - 1];
        } else {
            int[] interval = findInterval(x);
            // Math.min keeps high == ys.length, the result for x beyond the last sample, inside
            // the array.
            return (ys[Math.min(interval[0], ys.length - 1)] + ys[Math.min(interval[1], ys.length - 1)]) / 2.0f;
        }

    }

    public float getY(int i) {
        return ys[i];
    }

    public boolean isInverted() {
        return inverted;
    }

    /**
     * Fewer than four values returns false before any state changes. Otherwise the method sizes
     * the arrays, stores the points and returns the sampling result.
     */
    public boolean setControlPoints(float[] interiorPoints) {
        if (interiorPoints.length < 4) {
            return false;
        }

        allocateArrays();

        setPoints(interiorPoints);

        return computeSamples();
    }


    /**
     * Resamples with the current control points, and the sampling result is not returned.
     */
    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
        allocateArrays();
        computeSamples();
    }


    public void reset() {
        // walks the samples without changing them
        for (int i=0 ; i<xs.length ; i++) {
        }
    }

    public CubicBezierCurve(float c1x, float c1y, float c2x, float c2y, boolean i) {
        this(new float[] {c1x, c1y, c2x, c2y}, i);
    }

    /**
     * Starts at 1000 samples; interior points shorter than four leave xs and ys null.
     */
    public CubicBezierCurve(float[] interiorPoints, boolean i) {

        xs = null;
        ys = null;
        controlPoints = null;
        sampleCount = 1000;

        inverted = i;
        setControlPoints(interiorPoints);
    }
}
