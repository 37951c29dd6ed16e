package com.solvenor.storymaker.animatedstory.bean.element;

/**
 * A colored shape of a page. colorIndex (1-based, 0 for none) is its slot in the shader colors.
 */
public class WidgetElement extends BaseElement {
    public String tintColor;
    public int colorIndex;
    /** Its id in the template JSON; the Style panel keeps each widget's tint under it. */
    public int elementId;
}
