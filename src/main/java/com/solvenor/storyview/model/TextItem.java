/*
 * Story item holding a text string that can be changed through its setter.
 */
package com.solvenor.storyview.model;

public class TextItem extends StoryItem {
  String text;

  public TextItem(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }
}
