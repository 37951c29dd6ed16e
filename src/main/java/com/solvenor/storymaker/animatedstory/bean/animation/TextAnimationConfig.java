package com.solvenor.storymaker.animatedstory.bean.animation;

import java.util.ArrayList;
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
    public ParamDic paramDic;
    /** Where the text starts and ends in the page: seconds plus a share of the extra project length. */
    public AutoTime autoTime;

    /** A copy for one text: its own group list, the property and parameter beans shared. */
    public TextAnimationConfig copy() {
        TextAnimationConfig config = new TextAnimationConfig();
        config.animationId = animationId;
        config.animationClass = animationClass;
        config.animationGroup = animationGroup == null ? null : new ArrayList<>(animationGroup);
        config.socialImage = socialImage;
        config.showText = showText;
        config.showTime = showTime;
        config.fontName = fontName;
        config.textColor = textColor;
        config.bgType = bgType;
        config.isVip = isVip;
        config.paramDic = paramDic;
        config.autoTime = autoTime;
        return config;
    }
}
