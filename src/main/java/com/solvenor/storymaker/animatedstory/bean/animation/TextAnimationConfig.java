package com.solvenor.storymaker.animatedstory.bean.animation;

import java.util.List;

/**
 * One entry of config/TextAnimations.json: the text animation class the factory builds, the
 * property animations of its group, and the sample text it is shown with.
 */
public class TextAnimationConfig {
    public String animationId;
    public String animationClass;
    public List<AnimationProperty> animationGroup;
    public String socialImage;
    public String showText;
    public float showTime;
    public String fontName;
    public String textColor;
    public int bgType;
    public boolean isVip;
}
