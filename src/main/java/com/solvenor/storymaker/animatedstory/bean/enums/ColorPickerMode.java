package com.solvenor.storymaker.animatedstory.bean.enums;

/**
 * What the editor's color picker is coloring.
 */
public enum ColorPickerMode {
    TEXT,
    TEXT_BG,
    BACKGROUND
}
