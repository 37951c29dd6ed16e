package com.solvenor.storymaker.animatedstory.bean.animation;

import com.solvenor.storymaker.animatedstory.bean.element.BaseElement;

import java.util.List;

/**
 * One page of a project. The page starts at start seconds plus sDelay times the time added
 * beyond the template's own length.
 */
public class AnimationPagerConfig {
    public float start;
    public float sDelay;
    public List<BaseElement> elements;
}
