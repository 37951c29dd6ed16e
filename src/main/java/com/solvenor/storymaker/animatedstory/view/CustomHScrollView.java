/*
 * A HorizontalScrollView that can lock user scrolling, caps the scroll offset at a supplied
 * maximum, and tells a listener whether each scroll change followed a touch. Two-finger touches
 * are never intercepted, so they stay with the children. A touch-up callback fires on release or
 * cancel while scrolling is allowed.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.function.Supplier;

public class CustomHScrollView extends HorizontalScrollView {
    private  OnScrollTouchUpListener touchUpListener;
    private  OnScrollChangeListener scrollListener;
    /**
     * Read on every scroll change; null means no cap.
     */
    private Supplier<Integer> maxScrollX;
    private boolean canScroll = true;
    /**
     * Set on every dispatched touch and cleared after the next scroll change is reported, or by
     * clearTouching.
     */
    private boolean userTouching = false;
    public CustomHScrollView(Context context) {
        super(context);
        // Turns off saving and restoring of this view's state, so its scroll position is not
        // carried across state restores.
        setSaveEnabled(false);
    }

    public CustomHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSaveEnabled(false);
    }

    public void setMaxScrollXSupplier(Supplier<Integer> maxScrollX){
        this.maxScrollX = maxScrollX;
    }
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 检查是否是两个手指触摸
        if (ev.getPointerCount() == 2) {
            // 如果是两个手指触摸，不拦截，让子View处理
            super.onInterceptTouchEvent(ev);
            return false;
        }
        // 如果不是两个手指触摸，则按正常逻辑处理
        if(canScroll){
            return super.onInterceptTouchEvent(ev);
        }else {
            // Super still sees the event so that its gesture tracking stays current, but returning
            // false leaves the touch with the children.
            super.onInterceptTouchEvent(ev);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Super runs before the canScroll check, so it sees every event; when scrolling is locked,
        // false is returned and the touch-up callback is skipped.
        boolean result= super.onTouchEvent(event);
        if(!canScroll){
            return false;
        }
        if (touchUpListener != null) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                touchUpListener.onTouchUp();
            }
        }
        return result;
    }

    public void setOnTouchUpListener(OnScrollTouchUpListener listener) {
        this.touchUpListener = listener;
    }
    public void setOnScrollListener(OnScrollChangeListener listener) {
        this.scrollListener = listener;
    }
    public void clearTouching() {
        this.userTouching = false;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        userTouching = true;
        return super.dispatchTouchEvent(ev);
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        try {
            super.onScrollChanged(l, t, oldl, oldt);
            // Example: a max of 500 and a scroll to 520 calls scrollTo(500, t), which itself
            // triggers another scroll change at 500.
            int maxX = maxScrollX!= null ?maxScrollX.get() : Integer.MAX_VALUE;
            // 强制约束滚动范围
            if (l > maxX) {
                scrollTo(maxX, t); // 恢复到最大允许值
            }
        }catch (java.lang.IndexOutOfBoundsException ex){

        }
        if (scrollListener != null) {
            scrollListener.onScrollChanged2(userTouching, l, t, oldl, oldt);
            userTouching = false; // 滚动后重置标志
        }
    }

    public interface OnScrollTouchUpListener {
        void onTouchUp();
    }

    public interface OnScrollChangeListener {
        void onScrollChanged2(boolean byUser, int x, int y, int oldX, int oldY);
    }
}
