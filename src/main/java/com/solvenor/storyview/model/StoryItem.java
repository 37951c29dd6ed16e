/*
 * Empty base type for list entries; the adapter branches on each subclass.
 */
package com.solvenor.storyview.model;

public abstract class StoryItem {

}
