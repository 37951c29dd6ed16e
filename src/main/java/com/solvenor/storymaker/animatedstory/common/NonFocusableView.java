/*
 * A BaseView that refuses focus from construction. Each constructor runs disableFocus after super,
 * so the view is non-focusable and drops any focus whether it is created in code or inflated from
 * XML with attributes or a style.
 */
package com.solvenor.storymaker.animatedstory.common;

import android.content.Context;
import android.util.AttributeSet;

import com.solvenor.storymaker.animatedstory.view.BaseView;

public class NonFocusableView extends BaseView {
    public NonFocusableView(Context context) {
        super(context);
        disableFocus();
    }

    private void disableFocus() {
        setFocusable(false);
        setFocusableInTouchMode(false);
        clearFocus();
    }

    public NonFocusableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableFocus();
    }

    public NonFocusableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disableFocus();
    }
}
