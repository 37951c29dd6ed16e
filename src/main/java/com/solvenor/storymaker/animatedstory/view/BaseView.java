package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The plain View that the editor's small views (NonFocusableView) build on. */
public class BaseView extends View {
    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
