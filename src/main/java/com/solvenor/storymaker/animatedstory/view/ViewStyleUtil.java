package com.solvenor.storymaker.animatedstory.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.solvenor.storymaker.animatedstory.util.ScreenUtils;

/** Gives a view rounded corners by clipping it to a rounded outline. */
public class ViewStyleUtil {

    /** Clips the view to its bounds with corners of radiusDp. */
    public static void applyStyle(View view, float radiusDp) {
        final int radius = ScreenUtils.dp2px(radiusDp);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
