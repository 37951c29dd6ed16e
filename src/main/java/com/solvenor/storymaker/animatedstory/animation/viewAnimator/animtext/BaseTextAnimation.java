/*
 * Base for text animations that take over the drawing of a TextStickView, which is either the view
 * itself or the content view of a StickerView. The constructor installs a draw callback that
 * forwards to onDrawStick and onDrawText, copies the view's paint into textPaint, and posts
 * onViewReady. onViewReady sets the padding, runs the onPrepare hook and then buildLayout.
 * buildLayout measures the text with a StaticLayout, stores its origin and bounds in shared
 * fields, and hands the layout to onLayoutLines for subclasses. The ease methods map progress t to
 * a curve value. onUpdate invalidates the view, so each tick redraws through the callback.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import com.solvenor.storymaker.animatedstory.animation.viewAnimator.BaseViewAnimator;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class BaseTextAnimation extends BaseViewAnimator {
    private static final String TAG = "BaseAnimTextAnimation";
    protected TextPaint textPaint;
    protected float viewWidth;
    protected float viewHeight;
    protected PointF textOrigin;
    protected RectF textBounds;
    protected int viewWidthPx;
    protected TextStickView stickView;
    protected int viewHeightPx;
    protected boolean layoutEnabled = true;
    protected Layout.Alignment alignment;
    /**
     * Period of the oscillation in easeOutElastic; with 0.8, t = 0 gives sin(-π/2) + 1 = 0, so the
     * curve starts at rest.
     */
    float period = 0.8f;
    protected float paddingX;
    protected float paddingY;
    private boolean initialized;

    /**
     * Passes null and 1 to the parent. If the view is neither a StickerView nor a TextStickView,
     * stickView stays null and no callback, paint or layout is set up.
     */
    public BaseTextAnimation(View view, long duration) {
        super(view, null, duration, 1);
        if (view instanceof StickerView) {
            stickView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            stickView = (TextStickView) view;
        }

        TextStickView.CustomTextDraw customTextDraw = new TextStickView.CustomTextDraw() {
            @Override
            public void onDrawStick(Canvas canvas, TextStickView stickView) {
                BaseTextAnimation.this.onDrawStick(canvas, stickView);
            }

            @Override
            public void onDrawText(Canvas canvas, TextStickView stickView) {
                BaseTextAnimation.this.onDrawText(canvas);
            }
        };
        if (stickView!=null) {
            stickView.setCustomeTextDraw(customTextDraw);
            textPaint =new TextPaint(stickView.getPaint());
            Log.e(TAG, "BaseAnimTextAnimation: "+textPaint.getColor() );
            // Posting runs onViewReady later on the view's message queue rather than inside this
            // constructor, so subclass constructors finish before onPrepare and buildLayout run.
            stickView.post(this::onViewReady);
        }
    }

    /**
     * Padding must be set before buildLayout because layoutWidth and textOrigin.x depend on it; 10
     * dp on each side.
     */
    private void onViewReady() {
        paddingX = ScreenUtils.dp2px(10.0f);
        paddingY = ScreenUtils.dp2px(10.0f);

        onPrepare();

        buildLayout();

        initialized = true;
    }

    /**
     * Ease methods take progress t, expected in 0..1, and return eased progress; at t = 0.5 this
     * one gives -0.5 * (cos(π/2) - 1) = 0.5.
     */
    public float easeInOutSine(float t) {
        return -0.5f * (float) (Math.cos(Math.PI * t) - 1);
    }


    public float easeOutSine(float t) {
        return (float) Math.sin((t * Math.PI) / 2);
    }

    public float easeOutElastic(float t) {
        float p = period;
        return (float) (Math.pow(1.3, -10 * t) * Math.sin((t - p / 4) * (2 * Math.PI) / p) + 1);
    }
    /**
     * Halves easeInBack over the first half and mirrors it over the second; at t = 0.5 the second
     * branch has t2 = 1 and gives 0.5 * (1 - (1 - 0)) + 0.5 = 0.5, meeting the first branch.
     */
    public float easeInOutBack2(float t) {
        if (t < 0.5) {
            float t2 = t * 2;
            return 0.5f * (t2 * t2 * t2 - t2 * (float) Math.sin(Math.PI * t2));
        }
        float t2 = 1 - (t * 2 - 1);
        return 0.5f * (1 - (t2 * t2 * t2 - t2 * (float) Math.sin(Math.PI * t2))) + 0.5f;
    }
    public float easeInBounce(float t) {
        return 1 - easeOutBounce(1 - t);
    }

    public float easeInOutBounce(float t) {
        if (t < 0.5) {
            return 0.5f * easeInBounce(t * 2);
        }
        return 0.5f * easeOutBounce(t * 2 - 1) + 0.5f;
    }

    /**
     * Piecewise quadratic bounce whose last segment ends exactly at 10.8 - 20.52 + 10.72 = 1 for t
     * = 1.
     */
    public float easeOutBounce(float t) {
        if (t < (1 / 2.75)) {
            return 121f * t * t / 16f;
        } else if (t < 0.72727275f) {
            return 9.075f * t * t - t * 9.9f + 3.4f;
        } else if (t < 0.9) {
            return 12.066482f * t * t - t * 19.635458f + 8.898061f;
        } else {
            return 10.8f * t * t - t * 20.52f + 10.72f;
        }
    }


    public float easeInCirc(float t) {
        return 1 - (float) Math.sqrt(1 - t * t);
    }

    public float easeInOutCirc(float t) {
        if (t < 0.5) {
            return 0.5f * (1 - (float) Math.sqrt(1 - 4 * t * t));
        }
        return 0.5f * ((float) Math.sqrt(-((2 * t) - 3) * ((2 * t) - 1)) + 1);
    }

    public float easeOutCirc(float t) {
        return (float) Math.sqrt((2 - t) * t);
    }
    public float easeInSine(float t) {
        // Sine shifted by a quarter period: t = 0 gives sin(-π/2) + 1 = 0 and t = 1 gives 1.
        return (float) Math.sin(((t - 1.0f) * 3.141592653589793d) / 2.0d) + 1.0f;
    }

    public float easeInCubic(float t) {
        return t * t * t;
    }

    public float easeInOutCubic(float t) {
        if (t < 0.5) {
            return 4 * t * t * t;
        }
        // Remaps the upper half to -1..0; t = 0.75 becomes -0.5, giving 0.5 * -0.125 + 1 = 0.9375.
        t = (2 * t) - 2;
        return 0.5f * t * t * t + 1;
    }

    public float easeOutCubic(float t) {
        t = t - 1;
        return t * t * t + 1;
    }

    public float easeInElastic(float t) {
        return (float) (Math.sin(13 * (Math.PI / 2) * t) * Math.pow(2, 10 * (t - 1)));
    }

    public float easeInOutElastic(float t) {
        if (t < 0.5) {
            t *= 2;
            return 0.5f * (float) (Math.sin(13 * (Math.PI / 2) * t) * Math.pow(2, 10 * (t - 1)));
        }
        t = 2 * t - 1;
        return 0.5f * ((float) (Math.sin(-13 * (Math.PI / 2) * (t + 1)) * Math.pow(2, -10 * t)) + 2);
    }

    public float easeOutElasticSine(float t) {
        return (float) (Math.sin(-13 * (Math.PI / 2) * (t + 1)) * Math.pow(2, -10 * t)) + 1;
    }

    public float easeInExpo(float t) {
        // Returns 0 exactly at t = 0, since 2^(10 * -1) would otherwise leave about 0.001.
        return (t == 0.0) ? t : (float) Math.pow(2, 10 * (t - 1));
    }

    public float easeInOutExpo(float t) {
        // Endpoints are returned unchanged because both exponential halves only approach 0 and 1.
        if (t == 0.0 || t == 1.0) return t;

        if (t < 0.5) return 0.5f * (float) Math.pow(2, (20 * t) - 10);
        return -0.5f * (float) Math.pow(2, (-20 * t) + 10) + 1;
    }

    public float easeOutExpo(float t) {
        return (t == 1.0) ? t : 1 - (float) Math.pow(2, -10 * t);
    }

    @Override
    public float easeInBack(float t) {
        return t * t * t - t * (float) Math.sin(Math.PI * t);
    }

    public float linear(float t) {
        return t;
    }

    @Override
    public float easeOutBack(float t) {
        t = 1 - t;
        return 1 - (t * t * t - t * (float) Math.sin(Math.PI * t));
    }

    public float easeInQuad(float t) {
        return t * t;
    }

    public float easeInOutQuad(float t) {
        if (t < 0.5) {
            return 2 * t * t;
        }
        return (-2f * t * t) + (4 * t) - 1;
    }

    public float easeOutQuad(float t) {
        return -(t * (t - 2));
    }

    public float easeInQuart(float t) {
        return t * t * t * t;
    }

    public float easeInOutQuart(float t) {
        if (t < 0.5) {
            return 8 * t * t * t * t;
        }
        t = t - 1;
        return (-8f * t * t * t * t) + 1;
    }

    public float easeOutQuart(float t) {
        float t1 = t - 1;
        // (t - 1)^3 * (1 - t) equals -(1 - t)^4, so this is 1 - (1 - t)^4.
        return t1 * t1 * t1 * (1 - t) + 1;
    }

    public float easeInQuint(float t) {
        return t * t * t * t * t;
    }

    public float easeInOutQuint(float t) {
        if (t < .5f) {
            return 16 * t * t * t * t * t;
        }
        t = (2 * t) - 2;
        return 0.5f * t * t * t * t * t + 1;
    }

    public float easeOutQuint(float t) {
        t = t - 1;
        return t * t * t * t * t + 1;
    }

    public float easeInPow(float t, float pwr) {
        // pwr is doubled as the exponent, so pwr = 1 gives t squared, which the shortcut computes
        // without Math.pow.
        return (pwr == 1) ? t * t : (float) Math.pow(t, (pwr * 2));
    }

    public float easeInOutSineAlt(float t) {
        return (float) ((Math.cos(Math.PI * (t + 1)) / 2) + 0.5);
    }

    public float oscillate(float t, float freq, float amp) {
        return amp * (float) Math.sin(2 * freq * Math.PI * t);
    }
    /**
     * Height of a projectile at horizontal distance x for the given launch angle and speed (gravity 10).
     */
    public float computeTrajectory(float angle, float speed, float x) {
        // The angle goes straight to Math.cos and Math.tan, so it is in radians; cosTerm is
        // -2cos², which puts the minus sign on the gravity term.
        double d = angle;
        double cosTerm = Math.cos(d) * -2.0 * Math.cos(d);
        return (float) (10.0 / (cosTerm * speed * speed) * x * x + Math.tan(d) * x);
    }
    public float easeOutPow(float t, float pwr) {
        double val = (pwr == 1) ? (1 - t) * (1 - t) : Math.pow((1 - t), (pwr * 2));
        return (float) (1 - val);
    }


    public long getDuration() {
        // Both time getters divide the inherited counters by 1000. The duration uses integer
        // division, so 3,500,999 becomes 3500, while elapsed is truncated after a float division.
        // Subclasses compare these values against thresholds such as 1500 and 3000.
        return duration /1000;
    }

    public long getElapsedTime(){
        return (long) (elapsed/1000f);
    }

    public void onPrepare() {

    }

    public void buildLayout() {
        // Does nothing without a bound view or when the text is empty, leaving textOrigin and
        // textBounds as they were.
        if (stickView != null && !TextUtils.isEmpty(stickView.getText())) {
            // With layout turned off, subclasses receive null instead of a StaticLayout and no
            // measurement is done.
            if (!layoutEnabled) {
                onLayoutLines(null);
                stickView.invalidate();
                return;
            }
            viewWidthPx = stickView.getWidth();
            viewHeightPx = stickView.getHeight();

            viewWidth = stickView.getWidth();
            viewHeight = stickView.getHeight();

            // Text wraps inside the horizontal padding. A width of zero or less, as before the
            // view is measured, skips layout entirely.
            float layoutWidth = viewWidth - paddingX * 2;
            if (layoutWidth > 0) {
                String text = stickView.getText().toString();
                alignment = Layout.Alignment.ALIGN_CENTER;
                Log.e(TAG, "initLineLayout: "+ stickView.getGravity() );
                // Gravity must match these combinations exactly; any other value, such as START or
                // a TOP variant, falls back to centered text.
                if (stickView.getGravity() == (Gravity.LEFT | Gravity.CENTER_VERTICAL)){
                    alignment = Layout.Alignment.ALIGN_NORMAL;
                } else if (stickView.getGravity() == (Gravity.RIGHT | Gravity.CENTER_VERTICAL)){
                    alignment = Layout.Alignment.ALIGN_OPPOSITE;
                }

                // Measured with the view's own paint, a line spacing multiplier of 1, no extra
                // spacing and no font padding.
                StaticLayout staticLayout = new StaticLayout(text, stickView.getPaint(), (int) layoutWidth, alignment, 1, 0, false);

                int textHeight = staticLayout.getLineBottom(staticLayout.getLineCount() - 1) -
                        staticLayout.getLineTop(0);

                // Scans every line for the leftmost start and rightmost end, so the bounds span
                // the widest line whatever the alignment.
                float textLeft = Integer.MAX_VALUE;
                float textRight = 0;

                for (int i = 0; i < staticLayout.getLineCount(); i++) {
                    if (staticLayout.getLineLeft(i) < textLeft) {
                        textLeft = staticLayout.getLineLeft(i);
                    }
                    if (staticLayout.getLineRight(i) > textRight) {
                        textRight = staticLayout.getLineRight(i);
                    }
                }

                // Centers the text block vertically. textHeight is an int, so with viewHeight 400
                // and textHeight 101 this gives 200 - 50 = 150.
                textOrigin = new PointF(
                        paddingX,
                        (viewHeight / 2) - (textHeight / 2)
                );

                // Shifts the layout-space extent by the origin so textBounds is in view
                // coordinates, which subclasses use to frame the text.
                textBounds = new RectF(
                        textLeft + textOrigin.x,
                        staticLayout.getLineTop(0) + textOrigin.y,
                        textRight + textOrigin.x,
                        staticLayout.getLineBottom(staticLayout.getLineCount() - 1) + textOrigin.y
                );

                // Subclasses read textOrigin, textBounds and alignment here, so all three are set
                // before the call.
                onLayoutLines(staticLayout);
                stickView.invalidate();
            }
        }
    }

    public void onDrawText(Canvas canvas) {
    }


    public void onDrawStick(Canvas canvas, TextStickView stickView) {
        // The flag is raised only around this draw call and lowered right after, so it does not
        // stay set for later frames.
        stickView.setOnSuperDraw(true);
        stickView.draw(canvas);
        stickView.setOnSuperDraw(false);
    }

    public void onLayoutLines(@Nullable StaticLayout staticLayout) {

    }
    @Override
    public void onUpdate(){
        // Each animation tick triggers a redraw, which reaches onDrawText through the installed
        // callback.
        if (stickView!=null){
            stickView.invalidate();
        }
    }
    /**
     * Rebuilds the line layout after the text of the bound view has changed.
     */
    public void onTextChanged(String text) {
        buildLayout();
    }

    /**
     * Parabola through the origin: base = 2 and x = 4 give 8 - 2 = 6.
     */
    public float offsetCurve(float base, float x) {
        return (base * x) + ((-x * x) / 8);
    }

    @Override
    public void onAttached() {
        // Runs setup synchronously, unlike the constructor's posted call, and assumes stickView
        // was resolved.
        textPaint = new TextPaint(stickView.getPaint());
        onViewReady();
    }

}
