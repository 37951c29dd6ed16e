package com.solvenor.storymaker.animatedstory.bean.animation;

/**
 * One property animation of a text animation config. Values are numbers or strings such as
 * "{x,y}", as the config gives them.
 */
public class AnimationProperty {
    public String animationType;
    public Object fromValue;
    public Object toValue;
    public Object[] values;
    public float[] times;
    public String timingFunction;
    public String[] timingFunctions;
    public ConstraintsUnit startTime;
    public ConstraintsUnit endTime;
}
