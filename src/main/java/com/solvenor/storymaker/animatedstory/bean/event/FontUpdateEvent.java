package com.solvenor.storymaker.animatedstory.bean.event;

/**
 * Posted once the download states of the whole font list have been filled in.
 */
public class FontUpdateEvent {
}
