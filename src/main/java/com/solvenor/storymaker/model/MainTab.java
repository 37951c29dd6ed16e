package com.solvenor.storymaker.model;

/**
 * The bottom tabs of the home screen.
 */
public enum MainTab {
    Trending,
    Collection,
    MyStory
}
