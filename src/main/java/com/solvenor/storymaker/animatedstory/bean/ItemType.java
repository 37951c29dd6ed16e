package com.solvenor.storymaker.animatedstory.bean;

/**
 * Kind of a clicked list item: a single item, or a group header (ordinal 1).
 */
public enum ItemType {
    ITEM,
    GROUP
}
