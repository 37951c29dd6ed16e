package com.solvenor.storymaker.animatedstory.bean;

import android.graphics.Color;

import com.solvenor.storymaker.animatedstory.util.ColorUtils;

import java.util.List;

/**
 * A template's color set: its colors in the order the shader reads them, "#RRGGBB".
 */
public class ColorCard {
    public List<String> colors;

    public int levelSize() {
        return colors == null ? 0 : colors.size();
    }

    /**
     * Writes each color as r, g, b, a at out[4 * i].
     */
    public void readShaderColors(float[] out) {
        for (int i = 0; i < levelSize(); i++) {
            ColorUtils.colorToFloatArray(Color.parseColor(colors.get(i)), out, 4 * i);
        }
    }
}
