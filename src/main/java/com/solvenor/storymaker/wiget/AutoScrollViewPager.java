/*
 * ViewPager that moves to the next page every 5 seconds, wraps back to the first page, and
 * animates each change over a fixed 500 ms. Each startAutoScroll call adds one repeating TimerTask
 * and increments a counter. The timer is cancelled on detach and rebuilt on reattach with as many
 * tasks as the counter records. Timer threads only post work to the view, so the page change
 * itself happens on the UI thread.
 */
package com.solvenor.storymaker.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class AutoScrollViewPager extends ViewPager {

    /**
     * Used as both the first delay and the repeat period.
     */
    private static final long SCROLL_INTERVAL_MS = 5000;

    private Timer timer;

    /**
     * Counts startAutoScroll calls so onAttachedToWindow can recreate them. Two calls mean two
     * tasks, which advance the page twice per interval.
     */
    private int autoScrollTasks;

    public AutoScrollViewPager(@NonNull Context context) {
        super(context);
        initScroller();
    }


    public AutoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    private void initScroller() {
        timer = new Timer();
        try {
            // Modify the scroller in the viewpager to affect the sliding speed of the viewpager
            Field mScroller = ViewPager.class.getDeclaredField("y");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext(), new AccelerateDecelerateInterpolator());
            mScroller.set(this, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    public void startAutoScroll() {
        autoScrollTasks++;
        // While detached, timer is null, so the task is only counted here and gets scheduled on
        // the next attach.
        if (timer != null) {
            timer.schedule(new AutoScrollTask(), SCROLL_INTERVAL_MS, SCROLL_INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the constructor's timer still exists, so the loop is skipped; tasks
        // scheduled earlier by startAutoScroll are already running.
        if (timer == null) {
            timer = new Timer();
            for (int i = 0; i < autoScrollTasks; i++) {
                timer.schedule(new AutoScrollTask(), SCROLL_INTERVAL_MS, SCROLL_INTERVAL_MS);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            // Timer.cancel discards every scheduled task, and a cancelled Timer cannot schedule
            // again, hence it is set to null.
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    public class FixedSpeedScroller extends Scroller {

        // Fixed duration in milliseconds used for every scroll
        private int scrollDuration = 500;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator,
                                  boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            // The requested duration is ignored, so every programmatic page change takes
            // scrollDuration.
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }

    //TimerTask
    class AutoScrollTask extends TimerTask {
        @Override
        public void run() {
            // Execute the task sliding to the next page on the main thread
            post(this::scrollToNext);
        }

        private void scrollToNext() {
            PagerAdapter adapter = getAdapter();
            if (adapter == null || adapter.getCount() == 0) {
                return;
            }
            // For example, with 4 pages and the current item at 3, (3 + 1) % 4 = 0, so it wraps
            // smoothly to the first page.
            setCurrentItem((getCurrentItem() + 1) % (adapter.getCount()), true);
        }
    }
}
