package com.solvenor.storymaker.animatedstory.bean.animation;

import java.util.List;

/**
 * One tab of config/text_animation_category.json: its name, its kind ("Social" for the social
 * tabs) and the ids of its text animations.
 */
public class AnimationCategory {
    public String categoryName;
    public String type;
    public List<String> animationIdArray;
}
