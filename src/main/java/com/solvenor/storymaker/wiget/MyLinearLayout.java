package com.solvenor.storymaker.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The LinearLayout at the root of the story action layout (story_action). */
public class MyLinearLayout extends LinearLayout {
    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
