/*
 * Holds one StoryView and sizes it to the largest rect of the current aspect ratio that fits in
 * the board's own measured size; FrameLayout gravity then centers it. Changing the ratio asks for
 * a new layout, which runs this measuring again.
 */
package com.solvenor.storyview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.solvenor.storyview.model.AspectRatio;

/**
 * The frame around a StoryView: it sizes the story to the largest rect of its ratio that fits,
 * centered. Saving and opening a story go through this board.
 */
public class StoryBoard extends FrameLayout {

    private final StoryView storyView;
    private AspectRatio ratio = new AspectRatio(9, 16);

    public StoryBoard(Context context) {
        this(context, null);
    }

    public StoryBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        storyView = new StoryView(context, attrs);
        // The story view is built from the board's attributes, which would also give it the
        // board's id, so the id is cleared.
        storyView.setId(NO_ID);
        addView(storyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public StoryView getStoryView() {
        return storyView;
    }

    public AspectRatio getRatio() {
        return ratio;
    }

    public void setRatio(AspectRatio ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Cross-multiplying avoids float division; both ratio sides need to be positive. For a
        // 1200 x 1600 board at 9:16, 19200 > 14400, so the width becomes 1600 * 9 / 16 = 900 and
        // the height stays 1600. Integer division truncates any fraction.
        if (width * ratio.getHeight() > height * ratio.getWidth()) {
            width = height * ratio.getWidth() / ratio.getHeight();
        } else {
            height = width * ratio.getHeight() / ratio.getWidth();
        }
        storyView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
