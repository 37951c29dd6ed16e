package com.solvenor.storymaker.animatedstory.bean.element;

/**
 * Position and size in pixels of the edit canvas. A template may give the center (cx, cy)
 * instead of the top left (x, y).
 */
public class Constraints {
    public float x;
    public float y;
    public float cx;
    public float cy;
    public float width;
    public float height;
    public float rotation;
}
