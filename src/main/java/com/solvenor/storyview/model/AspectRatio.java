/*
 * Holds a width and height pair with a display label and an optional name, and it can be
 * serialized.
 */
package com.solvenor.storyview.model;

import java.io.Serializable;
import java.util.Locale;

public class AspectRatio implements Serializable {
  private String label;
  private String name;
  private int width;
  private int height;


  public AspectRatio() {
  }

  public AspectRatio(int width, int height, String label) {
    this.width = width;
    this.height = height;
    this.label = label;

  }

  public AspectRatio(int width, int height) {
    this.width = width;
    this.height = height;
    // Locale.US keeps the digits ASCII; 16 and 9 give "(16 : 9)".
    this.label = String.format(Locale.US, "(%d : %d)", width, height);

  }

  public String getName() {
    return name;
  }

  public int getHeight() {
    return height;
  }

  public String getLabel() {
    return label;
  }

  public float getRatio() {
    // Float division: 16:9 gives about 1.778, and a height of 0 gives Infinity, or NaN when the
    // width is also 0.
    return width * 1.0f / height;
  }

  public int getWidth() {
    return width;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setWidth(int width) {
    this.width = width;
  }
}
