/*
 * A ViewPager whose swiping can be switched off with setSlide while its child views still receive
 * touches.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class AnimationViewPager extends ViewPager {
    private static final String TAG = "AnimationViewPager";
    /**
     * When false, the pager neither intercepts nor handles swipes; it is read on every touch
     * event.
     */
    private boolean slideEnabled = true;

    public AnimationViewPager(Context context) {
        super(context);
    }

    public AnimationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            Log.e(TAG, "onInterceptTouchEvent: " + slideEnabled);
            // With sliding off, returning false keeps the gesture with the child views instead of
            // the pager.
            if (slideEnabled) {
                boolean touchEvent = super.onInterceptTouchEvent(ev);
                Log.e(TAG, "onInterceptTouchEvent12: " + touchEvent);
                return touchEvent;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when sliding is off or the pager's own handling threw; either way the event is
        // left to the children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            Log.e(TAG, "onTouchEvent: " + slideEnabled);
            if (slideEnabled) {
                return super.onTouchEvent(ev);
            }
            // Consumes the event without paging, so the pager stays on its current page.
            return true;
        } catch (Exception ignore) {
        }
        return false;
    }

    public void setSlide(boolean enabled) {
        this.slideEnabled = enabled;
    }
}
