/*
 * Pairs a display name with an Android Typeface. Both fields can be replaced through setters, and
 * neither is checked for null.
 */
package com.solvenor.storyview.models;

import android.graphics.Typeface;

public class FontOption {
  String name;
  Typeface typeface;

  public FontOption(String name, Typeface typeface) {
    this.name = name;
    this.typeface = typeface;
  }

  public String getName() {
    return name;
  }

  public Typeface getTypeface() {
    return typeface;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setTypeface(Typeface typeface) {
    this.typeface = typeface;
  }
}
