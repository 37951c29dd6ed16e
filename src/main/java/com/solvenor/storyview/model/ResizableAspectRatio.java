/*
 * Aspect ratio that also tracks scaled dimensions, which start equal to the width and height.
 */
package com.solvenor.storyview.model;

public class ResizableAspectRatio extends AspectRatio {
  private int scaledWidth;
  private int scaledHeight;

  /**
   * Leaves every dimension at zero, so getRatio would give NaN until the values are set.
   */
  public ResizableAspectRatio() {
  }

  public ResizableAspectRatio(int width, int height, String label) {
    super(width, height, label);
    this.scaledWidth = width;
    this.scaledHeight = height;
  }

  public ResizableAspectRatio(int width, int height) {
    super(width, height);
    this.scaledWidth = width;
    this.scaledHeight = height;
  }

  public int getScaledHeight() {
    return scaledHeight;
  }

  public int getScaledWidth() {
    return scaledWidth;
  }

  /**
   * Scaling compounds in place: 9x16 scaled by 2, then by 3, becomes 54x96, and width and height
   * do not change.
   */
  public void scale(int k) {
    scaledWidth *= k;
    scaledHeight *= k;
  }

  public void setScaledHeight(int scaledHeight) {
    this.scaledHeight = scaledHeight;
  }

  public void setScaledWidth(int scaledWidth) {
    this.scaledWidth = scaledWidth;
  }
}
