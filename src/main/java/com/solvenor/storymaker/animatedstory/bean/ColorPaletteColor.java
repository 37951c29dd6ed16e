package com.solvenor.storymaker.animatedstory.bean;

/**
 * One entry of config/colors.json.
 */
public class ColorPaletteColor {
    public int colorId;
}
