package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** One second's label under the timeline's scale: a small centred number. */
public class ScaleLabelView extends AppCompatTextView {
    public ScaleLabelView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        setTextColor(Color.GRAY);
        setIncludeFontPadding(false);
    }
}
