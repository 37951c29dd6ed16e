package com.solvenor.storymaker.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The search bar slot of the collection list's layout. The home screen reads nothing from it, so it
 * is a plain row that holds whatever the layout puts in it.
 */
public class SearchUI extends LinearLayout {
    public SearchUI(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
