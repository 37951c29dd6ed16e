/*
 * A TextView that reads textStyle and fontFamily from its XML attributes and maps them to a
 * typeface: bold or regular by style, then a cached font when a family name is given.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.solvenor.storymaker.animatedstory.util.TypefaceCache;

public class MoTextView extends AppCompatTextView {
    static final int[] STYLEABLE_ATTRS = new int[]{
            android.R.attr.textStyle,
            android.R.attr.fontFamily};

    /**
     * Positions of each attribute in STYLEABLE_ATTRS, used as TypedArray indices; keep them in
     * step with the array.
     */
    static int textStyleIndex = 0;
    static int fontFamilyIndex = 1;

    public MoTextView(Context context) {
        super(context);
        // With null attrs, nothing is applied.
        applyAttributes(null);

    }


    public MoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public MoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }


    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, STYLEABLE_ATTRS);
            setTextStyle(a.getInt(textStyleIndex, Typeface.NORMAL));
            // Runs after the style, so a non-empty family replaces the bold or regular typeface
            // just set.
            setFontFamily(a.getString(fontFamilyIndex));
            a.recycle();
        }
    }

    private Typeface getBoldTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    private Typeface getRegularTypeface() {
        return Typeface.DEFAULT;
    }

    private void setFontFamily(String fontFamily) {
        if (!TextUtils.isEmpty(fontFamily)) {
            setTypeface(TypefaceCache.getInstance().getTypeface(fontFamily));

        }
    }

    public void setTextStyle(int textStyle) {
        // Only BOLD picks the bold face; NORMAL and any other value, including italic styles, fall
        // through to the regular face.
        switch (textStyle) {
            case Typeface.BOLD:
                setTypeface(getBoldTypeface());
                break;
            case Typeface.NORMAL:
            default:
                setTypeface(getRegularTypeface());
                break;
        }
    }
}
