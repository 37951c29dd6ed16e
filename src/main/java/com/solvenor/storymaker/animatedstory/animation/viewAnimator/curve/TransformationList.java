/*
 * Holds ValueTransformation segments ordered by begin frame and returns the animated value at a
 * frame from the segment that covers it. Each add overload builds a linear, mapper-shaped or
 * Bézier-shaped segment and places it with insertSorted. The addX and valueAt variants only
 * forward to add and getValue.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.curve;

import java.util.ArrayList;

public class TransformationList {
    protected ArrayList<ValueTransformation> transformations;

    public void add(int beginFrame, int endFrame, float beginValue, float endValue, CubicBezierCurve curve) {
        this.insertSorted(new ValueTransformation(beginFrame, endFrame, beginValue, endValue, curve));
    }

    public TransformationList() {
        this.transformations = new ArrayList<>();
    }

    public void add(int beginFrame, int endFrame, float beginValue, float endValue) {
        this.insertSorted(new ValueTransformation(beginFrame, endFrame, beginValue, endValue));
    }


    public void add(int frameBegin, int frameEnd, float beginValue, float endValue, ValueTransformation.OnGetMapperValueListener mapper) {
        this.insertSorted(new ValueTransformation(frameBegin, frameEnd, beginValue, endValue, mapper));
    }


    /**
     * Counts segments that begin strictly earlier, so a new segment goes before existing ones with
     * the same begin frame. Example: begins {0, 10, 10, 30} and a new begin of 10 give index 1.
     */
    public void insertSorted(ValueTransformation transform) {
        int index = 0;

        for (ValueTransformation transformation : transformations) {
            if (transformation.getBeginFrame() < transform.getBeginFrame()) {
                index++;
            }
        }

        this.transformations.add(index, transform);
    }

    /**
     * Uses the first segment in begin order whose end frame is past frame. A frame before that
     * segment's start gets its begin value. Example: segments 0–10 and 10–20 at frame 10 pick the
     * second, which returns its begin value.
     */
    public float getValue(int frame) {
        for (ValueTransformation t : this.transformations) {
            if (t.getEndFrame() > frame) {
                return t.getValue(frame);
            }
        }

        // Frames at or after every end fall to the last segment, which returns its end value. On
        // an empty list, get(-1) throws.
        return this.transformations.get(this.transformations.size()-1).getValue(frame);
    }

    public void addLinear(int beginFrame, int endFrame, float beginValue, float endValue) {
        add(beginFrame, endFrame, beginValue, endValue);
    }

    public void addLinearSegment(int beginFrame, int endFrame, float beginValue, float endValue) {
        add(beginFrame, endFrame, beginValue, endValue);
    }

    public void addSegment(int beginFrame, int endFrame, float beginValue, float endValue, ValueTransformation.OnGetMapperValueListener mapper) {
        add(beginFrame, endFrame, beginValue, endValue, mapper);
    }

    public void addTransformation(int beginFrame, int endFrame, float beginValue, float endValue, ValueTransformation.OnGetMapperValueListener mapper) {
        add(beginFrame, endFrame, beginValue, endValue, mapper);
    }

    public void addEased(int beginFrame, int endFrame, float beginValue, float endValue, ValueTransformation.OnGetMapperValueListener mapper) {
        add(beginFrame, endFrame, beginValue, endValue, mapper);
    }

    public void addBezier(int beginFrame, int endFrame, float beginValue, float endValue, CubicBezierCurve curve) {
        add(beginFrame, endFrame, beginValue, endValue, curve);
    }

    public float valueAt(int frame) {
        return getValue(frame);
    }

    /**
     * Returns null only when the list field is null; an out-of-range index still throws.
     */
    public ValueTransformation get(int index) {
        if (null == transformations){
            return null;
        } else {
            return transformations.get(index);
        }

    }
}
