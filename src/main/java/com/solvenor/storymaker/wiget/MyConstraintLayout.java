/*
 * A ConstraintLayout subclass that adds no behaviour of its own; its constructors only pass
 * through to the parent's.
 */
package com.solvenor.storymaker.wiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/** The ConstraintLayout at the root of the editor's panels (layout_control, layout_image_edit, ...). */
public class MyConstraintLayout extends ConstraintLayout {
    public MyConstraintLayout(Context context) {
        super(context);
    }

    /**
     * The two-argument constructor is the one layout inflation calls, so removing it breaks
     * inflating this class from XML.
     */
    public MyConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
