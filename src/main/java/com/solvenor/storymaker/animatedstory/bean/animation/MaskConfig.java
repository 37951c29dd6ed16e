/*
 * A list of Android RectF rectangles, with no logic of its own.
 */
package com.solvenor.storymaker.animatedstory.bean.animation;

import android.graphics.RectF;

import java.util.List;

public class MaskConfig {
    public List<RectF> rectFS;
}
