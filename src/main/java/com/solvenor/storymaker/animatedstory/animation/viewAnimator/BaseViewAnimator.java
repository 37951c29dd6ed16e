/*
 * Drives frame-by-frame animation of a sticker or text view from the wall clock, and supplies the
 * easing curves its subclasses use. start() creates an endless ValueAnimator. Each of its updates
 * advances the elapsed time from System.currentTimeMillis and then calls onUpdate, which
 * subclasses override to apply the current state to the view. Elapsed time and the start/end
 * window are kept in microseconds. Elapsed wraps back to zero once it passes duration, and
 * onCycleEnd is called at each wrap so subclasses can reset the view. seek() sets elapsed
 * directly, and attach() rebinds the view and restarts the cycle.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.solvenor.storymaker.animatedstory.bean.animation.AnimationProperty;
import com.solvenor.storymaker.animatedstory.bean.animation.ConstraintsUnit;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class BaseViewAnimator {
    protected AnimationProperty property;
    /**
     * Cycle length in microseconds, the same unit as elapsed, which grows by milliseconds times
     * 1000.
     */
    public long duration;
    /**
     * Window inside a cycle, in microseconds, derived by computeTimeRange; both stay 0 when
     * property is null.
     */
    public float startTimeUs;
    public float endTimeUs;
    public volatile boolean running;
    public float scale;
    protected View view;
    protected TextStickView textView;
    private ValueAnimator animator;
    /**
     * -1 marks that no frame has been seen yet, so the next advanceTime counts a zero-length step
     * instead of the time since the epoch.
     */
    private long lastFrameTime = -1;
    /**
     * Microseconds into the current cycle; subclasses read it in onUpdate.
     */
    protected float elapsed = 0;

    public BaseViewAnimator(View view, AnimationProperty property, long duration, float scale) {
        this.view = view;
        this.scale = scale;
        this.duration = duration;
        this.property = property;
        // textView is the content of a StickerView, or the view itself when it is a TextStickView,
        // and stays null for any other view.
        if (view instanceof StickerView) {
            StickerView stickerView = (StickerView) view;
            textView = stickerView.getContentView();
        } else if (view instanceof TextStickView) {
            TextStickView textStickView = (TextStickView) view;
            textView = textStickView;
        }
        computeTimeRange();
    }

    private void refresh() {
        if (view != null) {
            onUpdate();
        }
    }


    private void computeTimeRange() {
        if (property != null) {
            ConstraintsUnit startTime = property.startTime;
            // Absolute seconds plus a fraction of duration: constant 0.5 and percentage 0.2 with
            // duration 5,000,000 give 500,000 + 1,000,000 = 1,500,000 microseconds.
            startTimeUs = startTime.constant * 1000000F + startTime.percentage * duration;
            ConstraintsUnit endTime = property.endTime;
            endTimeUs = endTime.constant * 1000000F + endTime.percentage * duration;
        }
    }

    /**
     * (previous,now]
     */
    private void advanceTime() {
        long now = System.currentTimeMillis();
        if (lastFrameTime < 0) {
            lastFrameTime = now;
        }
        long previous = lastFrameTime;
        long dt = now - previous;
        lastFrameTime = now;
        // A 16 ms frame adds 16,000 to elapsed.
        elapsed += dt * 1000;
        // onCycleEnd runs before the reset so subclasses see the wrap; the overshoot past duration
        // is dropped rather than carried into the next cycle.
        if (elapsed > duration) {
            onCycleEnd();
            elapsed = 0f;
        }
    }

    public void onCycleEnd() {
    }

    /**
     * Jumps to an absolute offset in microseconds and redraws at once without touching
     * lastFrameTime, so a running ticker continues from the new offset on its next frame.
     */
    public void seek(long delta) {
        elapsed = delta;
        refresh();
    }

    private void onAnimationTick(ValueAnimator animation) {
        advanceTime();
        refresh();
    }

    public void onIndexChanged(int index) {
    }

    /**
     * The window must be recomputed because startTimeUs and endTimeUs depend on duration through
     * their percentage part.
     */
    public void setDuration2(long duration) {
        this.duration = duration;
        computeTimeRange();
    }

    public void start() {
        // Only one ticker exists at a time: a second start() while running, or a start() with no
        // view, does nothing. The animator's values and its huge duration only serve to get a
        // callback on every frame; the tick ignores them and measures time itself.
        if (animator == null && view != null) {
            lastFrameTime = -1;
            elapsed = 0;
            running = true;
            animator = ValueAnimator.ofInt(0, Integer.MAX_VALUE);
            animator.setDuration(Integer.MAX_VALUE);
            animator.addUpdateListener(animation -> onAnimationTick(animation));
            animator.start();
        }
    }

    public void stop() {
        // Cancelling and dropping the animator lets a later start() build a new one; elapsed is
        // left as it is.
        running = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public float interpolate(float start, float end, float percentage) {
        return interpolateWithEasing(property != null ? property.timingFunction : null, start, end, percentage);
    }

    public float interpolateWithEasing(String easing, float start, float end, float percentage) {
        float result = 0f;
        // The empty check also covers null, which would otherwise make the string switch throw.
        if (TextUtils.isEmpty(easing)) {
            result = linear(start, end, percentage);
        } else {
            switch (easing) {
                // The cases that call one-argument curves return the eased fraction of percentage
                // itself; start and end are not used for them.
                case "EaseTextForTemplate413":
                    result = easeTextOvershoot(percentage);
                    break;
                // Unknown names fall through to the linear case.
                default:
                case "Linear":
                    result = linear(start, end, percentage);
                    break;
                case "easeInCubic":
                    result = easeInCubic(start, end, percentage);
                    break;
                case "EaseInEaseOut":
                case "EaseInOutSine":
                    result = easeInOutSine(start, end, percentage);
                    break;
                case "EaseOutCubic":
                    result = easeOutCubic(start, end, percentage);
                    break;
                case "EaseOutExpo":
                    result = easeOutExpo(start, end, percentage);
                    break;
                case "EaseOutQuad":
                    result = easeOutQuad(start, end, percentage);
                    break;
                case "EaseInOutCubic":
                    result = easeInOutCubic(start, end, percentage);
                    break;
                case "EaseInOutQuad":
                    result = easeInOutQuad(start, end, percentage);
                    break;
                case "BackEaseOut":
                    result = easeOutBack(percentage);
                    break;
                case "EaseOutBack":
                    result = easeInOutBackClamped(percentage);
                    break;
                case "BackEaseIn":
                    result = easeInBack(percentage);
                    break;
                case "EaseInOutBack":
                    result = easeInOutBack(percentage);
                    break;
            }
        }
        return result;
    }


    /**
     * Reaches only 1 - 1/1024, about 0.999, at t = 1, so the result stops just short of end.
     */
    public float easeOutExpo(float start, float end, float t) {
        return lerp(start, end, (float) (1 - Math.pow(2, -10 * t)));
    }

    public float easeOutCubic(float start, float end, float t) {
        return lerp(start, end, (float) (1 - Math.pow(1 - t, 3)));
    }

    public float easeInCubic(float start, float end, float t) {
        return lerp(start, end, (float) Math.pow(t, 3));
    }

    public void onUpdate() {
        Log.e("ViewAnimator", "onUpdate: ");
    }

    /**
     * Nulling view first makes any later refresh skip onUpdate.
     */
    public void release() {
        view = null;
        stop();
    }

    public void onAttached() {

    }

    /**
     * onAttached runs before onCycleEnd so a subclass can capture the new view's values
     * (ScaleAnimator records baseScale) before the cycle-end reset applies them. elapsed and
     * lastFrameTime are then cleared so the next tick starts a fresh cycle.
     */
    public void attach(View v) {
        view = v;
        onAttached();
        onCycleEnd();
        this.elapsed = 0f;
        this.lastFrameTime = -1;
    }

    public float easeOutQuart(float start, float end, float t) {
        return lerp(start, end, (float) (1 - Math.pow(1 - t, 4)));
    }

    /**
     * Same curve as easeOutQuart but returns the fraction itself, e.g. t = 0.5 gives 1 - 0.0625 =
     * 0.9375.
     */
    public float easeOutQuartUnit(float t) {
        return (float) (1 - Math.pow(1 - t, 4));
    }

    public float easeOutSine(float start, float end, float t) {
        return lerp(start, end, (float) Math.sin(t * Math.PI / 2));
    }

    public float easeInOutCirc(float start, float end, float t) {
        return lerp(start, end, (float) (t < 0.5f ? ((1 - Math.sqrt((1 - Math.pow(2 * t, 2)))) / 2) : ((Math.sqrt(1 - Math.pow(-2 * t + 2, 2)) + 1) / 2)));
    }

    public float easeOutQuad(float start, float end, float t) {
        return lerp(start, end, (float) (1 - Math.pow(1 - t, 2)));
    }

    /**
     * Same curve as easeInOutBack, with negative dips cut to 0: at x = 0.1 the raw value is about
     * -0.0375 and 0 is returned, while the overshoot near the end (about 1.0375 at x = 0.9) is
     * kept.
     */
    public float easeInOutBackClamped(float x) {
        float c1 = 1.70158f;
        float c2 = c1 * 1.525f;
        double i = x < 0.5f ? (Math.pow(2 * x, 2) * ((c2 + 1) * 2 * x - c2)) / 2
                : (Math.pow(2 * x - 2, 2) * ((c2 + 1) * (x * 2 - 2) + c2) + 2) / 2;
        return i < 0 ? 0 : (float) i;
    }

    /**
     * A cubic rise from 0 to 1.1 over t in [0, 0.9259259], then a straight drop from 1.1 back to 1
     * over the remaining 0.074074075. For example, t = 0.5 gives r ≈ 0.54 and 1.1 * 0.54^3 ≈
     * 0.173.
     */
    public float easeTextOvershoot(float t) {
        if (t == 1f) return 1f;
        if (t > 0.9259259f) {
            float r = (t - 0.9259259f) / 0.074074075f;
            return 1 + (1 - r) * 0.1f;
        } else {
            float r = t / 0.9259259f;
            return 1.1f * r * r * r;
        }
    }

    public float linear(float start, float end, float t) {
        return lerp(start, end, t);
    }

    /**
     * A t outside [0, 1] extrapolates, e.g. lerp(2, 4, 1.5) = 5.
     */
    public float lerp(float a, float b, float t) {
        return a * (1 - t) + b * t;
    }


    public float easeInOutSine(float start, float end, float t) {
        return lerp(start, end, (float) (-(Math.cos(Math.PI * t) - 1) / 2));
    }

    public float easeInOutQuad(float start, float end, float t) {
        return lerp(start, end, (float) (t < 0.5 ? 2 * t * t : 1 - Math.pow(-2 * t + 2, 2) / 2));
    }

    public float easeInOutCubic(float start, float end, float t) {
        // t = 0.25 covers 4 * 0.015625 = 0.0625 of the way; t = 0.75 covers 1 - 0.125 / 2 =
        // 0.9375.
        return lerp(start, end, t < 0.5 ? 4 * t * t * t : (float) (1 - Math.pow(-2 * t + 2, 3) / 2));
    }

    /**
     * Returns 0 at x = 0 and 1 at x = 1, overshooting in between, e.g. x = 0.5 gives 1 - (0.125 -
     * 0.5) = 1.375.
     */
    public float easeOutBack(float x) {
        float inverse = 1 - x;
        return 1 - (inverse * inverse * inverse - inverse * (float) Math.sin(inverse * Math.PI));
    }

    /**
     * Dips below 0 before reaching 1, e.g. x = 0.5 gives 0.125 - 0.5 = -0.375.
     */
    public float easeInBack(float x) {
        return x * x * x - x * (float) Math.sin(x * Math.PI);
    }

    public float easeInOutBack(float x) {
        float c1 = 1.70158f;
        float c2 = c1 * 1.525f;
        return (float) (x < 0.5
                ? (Math.pow(2 * x, 2) * ((c2 + 1) * 2 * x - c2)) / 2
                : (Math.pow(2 * x - 2, 2) * ((c2 + 1) * (x * 2 - 2) + c2) + 2) / 2);
    }

    public float hypot(float x,float y) {
        return (float) Math.sqrt(x*x+y*y);
    }

}
