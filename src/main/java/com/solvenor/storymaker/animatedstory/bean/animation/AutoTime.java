package com.solvenor.storymaker.animatedstory.bean.animation;

/**
 * When a text shows when its time follows the project: start and end are seconds of the
 * template, and sDelay and eDelay the shares of the time added beyond the template's own length
 * that move them. For example start 1.5 and sDelay 0.5 with 2 s added begin at 2.5 s.
 */
public class AutoTime {
    public float start;
    public float end;
    public float sDelay;
    public float eDelay;
}
