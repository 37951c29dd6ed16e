/*
 * Clamps frames outside the range to the begin or end value. Inside the range it computes linear
 * progress in (0,1), lets the mapper (or, if there is none, the curve) reshape it, and scales the
 * result into the value range. The setters change range and values in place and leave the mapper
 * and curve as they are.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.curve;

/**
 * Maps a frame to a value by linear interpolation over [beginFrame, endFrame]. An optional mapper
 * or bezier curve can reshape the progress.
 */
public class ValueTransformation
{
    /**
     * Receives raw progress strictly between 0 and 1 and returns the progress to use. The result
     * is not clamped, so values outside 0..1 overshoot the begin or end value.
     */
    public interface OnGetMapperValueListener {
        float getMappedValue(float progress);
    }

    protected OnGetMapperValueListener mapper;
    protected float beginValue;
    protected float endValue;
    protected int beginFrame;
    protected int endFrame;
    private final boolean flag;
    protected CubicBezierCurve curve;

    /**
     * Example: frames 10–30, values 100–200, plain linear, frame 15. Progress is 5 / 20 = 0.25, so
     * the result is 100 + 0.25 × 100 = 125.
     */
    public float getValue(int frame) {
        if (frame <= this.beginFrame) {
            return this.beginValue;
        } else if (frame >= this.endFrame) {
            return this.endValue;
        } else {
            // Reached only when beginFrame < frame < endFrame, so the divisor is always positive
            // and a zero-length range never divides.
            float progress = (float)(frame - this.beginFrame) / (float)(this.endFrame - this.beginFrame);
            // The mapper takes precedence when both are present; each constructor here sets at
            // most one of them.
            if (this.mapper != null) {
                progress = this.mapper.getMappedValue(progress);
            } else if (this.curve != null) {
                progress = this.curve.getYAt(progress);
            }

            return this.beginValue + progress * (this.endValue - this.beginValue);
        }
    }

    public int getEndFrame() {
        return this.endFrame;
    }

    public float getEndValue() {
        return this.endValue;
    }

    public int getBeginFrame() {
        return this.beginFrame;
    }

    public float getBeginValue() {
        return this.beginValue;
    }

    public void setRange(int beginFrame, int endFrame, float beginValue, float endValue){
        this.beginFrame = beginFrame;
        this.endFrame = endFrame;
        this.beginValue = beginValue;
        this.endValue = endValue;
    }
    public void setEndFrame(int endFrame) {
        this.endFrame = endFrame;
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }

    public void setFrameRange(int beginFrame, int endFrame) {
        this.beginFrame = beginFrame;
        this.endFrame = endFrame;
    }

    public void setBeginFrame(int beginFrame) {
        this.beginFrame = beginFrame;
    }

    public void setBeginValue(float beginValue) {
        this.beginValue = beginValue;
    }

    public void setValues(float beginValue, float endValue) {
        this.beginValue = beginValue;
        this.endValue = endValue;
    }

    /**
     * A null mapper gives plain linear progress.
     */
    public ValueTransformation(int beginFrame, int endFrame, float beginValue, float endValue, ValueTransformation.OnGetMapperValueListener mapper) {
        this.flag = false;
        this.beginFrame = beginFrame;
        this.endFrame = endFrame;
        this.beginValue = beginValue;
        this.endValue = endValue;
        this.mapper = mapper;
    }

    /**
     * The curve receives linear progress as its x and returns the eased progress from getYAt.
     */
    public ValueTransformation(int beginFrame, int endFrame, float beginValue, float endValue, CubicBezierCurve curve) {
        this.flag = false;
        this.beginFrame = beginFrame;
        this.endFrame = endFrame;
        this.beginValue = beginValue;
        this.endValue = endValue;
        this.curve = curve;
    }

    public ValueTransformation(int beginFrame, int endFrame, float beginValue, float endValue) {
        this.flag = false;
        this.beginFrame = beginFrame;
        this.endFrame = endFrame;
        this.beginValue = beginValue;
        this.endValue = endValue;
    }
}
