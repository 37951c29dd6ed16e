/*
 * Story item that carries one color int, which the adapter compares by exact value.
 */
package com.solvenor.storyview.model;

public class ColorItem extends StoryItem {
  private int color;

  public ColorItem(int color) {
    this.color = color;
  }

  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
  }
}
