/*
 * Shares touch-tracking state between its two listener roles on one RecyclerView.
 * onInterceptTouchEvent records the tracked pointer's start point and its latest offset while the
 * list is not dragging. onScrollStateChanged reads those offsets when the state moves from idle to
 * dragging and compares them with the layout's single scroll axis. Touch events are only observed,
 * never consumed.
 */
package app.ui.touch;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Stops a RecyclerView's scroll when a drag starts mostly across the direction its layout scrolls in.
 */
public class ViewPagerSwipeInterceptor extends RecyclerView.OnScrollListener implements RecyclerView.OnItemTouchListener {

    /**
     * One instance fills both roles because the offsets written by the touch side are read by the
     * scroll side.
     */
    public static void attachTo(RecyclerView recyclerView) {
        ViewPagerSwipeInterceptor interceptor = new ViewPagerSwipeInterceptor();
        recyclerView.addOnItemTouchListener(interceptor);
        recyclerView.addOnScrollListener(interceptor);
    }

    public static RecyclerView getRecyclerView(ViewPager2 viewPager2) {

        // The cast throws ClassCastException if the pager's first child is not a RecyclerView.
        return (RecyclerView) viewPager2.getChildAt(0);
    }

    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    private int activePointerId = -1;
    private int initialX = 0;
    private int initialY = 0;
    private int deltaX = 0;
    private int deltaY = 0;

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = e.getPointerId(0);
                // Adding 0.5 before the int cast rounds non-negative coordinates, e.g. 10.6
                // becomes 11 and 10.4 becomes 10.
                initialX = (int) (e.getX() + 0.5f);
                initialY = (int) (e.getY() + 0.5f);
                break;
            // A newly pressed finger becomes the tracked pointer and resets the start point, so
            // offsets are measured from where it landed.
            case MotionEvent.ACTION_POINTER_DOWN:
                int actionIndex = e.getActionIndex();
                activePointerId = e.getPointerId(actionIndex);
                initialX = (int) (e.getX(actionIndex) + 0.5f);
                initialY = (int) (e.getY(actionIndex) + 0.5f);
                break;
            case MotionEvent.ACTION_MOVE:
                int index = e.findPointerIndex(activePointerId);
                // Offsets stop updating once dragging has begun, keeping the values the drag-start
                // check reads; moves without the tracked pointer are skipped.
                if (index < 0 || scrollState == RecyclerView.SCROLL_STATE_DRAGGING) break;
                int x = (int) (e.getX(index) + 0.5f);
                int y = (int) (e.getY(index) + 0.5f);
                deltaX = x - initialX;
                deltaY = y - initialY;
                break;
        }
        // Returning false leaves all touch handling to the RecyclerView.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
        int previousState = scrollState;
        scrollState = newState;
        // A drag that starts while the list is settling is not checked, only one that starts from
        // idle.
        if (previousState == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
            if (layoutManager == null) return;

            boolean canScrollHorizontal = layoutManager.canScrollHorizontally();
            boolean canScrollVertical = layoutManager.canScrollVertically();
            // Layouts that scroll on both axes or neither have no single cross direction, so they
            // are left alone.
            if (canScrollHorizontal == canScrollVertical) return;
            // Example: a horizontal list with deltaX 5 and deltaY -20 stops, since 20 > 5; equal
            // magnitudes never stop the scroll.
            if (canScrollHorizontal && Math.abs(deltaY) > Math.abs(deltaX)) {
                rv.stopScroll();
            } else if (canScrollVertical && Math.abs(deltaX) > Math.abs(deltaY)) {
                rv.stopScroll();
            }
        }
    }
}
