package com.solvenor.storymaker.animatedstory.bean.animation;

/**
 * A length or time given as a constant plus a percentage of a whole.
 */
public class ConstraintsUnit {
    public float constant;
    public float percentage;
}
