/*
 * Story item for the image entry, holding an int id that stays zero unless set.
 */
package com.solvenor.storyview.model;

public class ImageItem extends StoryItem {
  private int id;

  public ImageItem() {
    // default constructor
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public ImageItem(int id) {
    this.id = id;
  }
}
