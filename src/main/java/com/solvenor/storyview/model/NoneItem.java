/*
 * Story item for "no color"; the adapter matches it when asked for color 0.
 */
package com.solvenor.storyview.model;

public class NoneItem extends StoryItem {
  public int getDefaultColor() {
    return 0;
  }
}
