package com.solvenor.storymaker.animatedstory.bean.element;

/**
 * One element of a page. type is the JSON label of the subclass: "media" or "widget".
 */
public class BaseElement {
    public String type;
    public Constraints constraints;
}
