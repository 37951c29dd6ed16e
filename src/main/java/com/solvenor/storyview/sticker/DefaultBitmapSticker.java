package com.solvenor.storyview.sticker;

/**
 * A {@link BitmapSticker} that exposes a public clone operation.
 *
 * @see BitmapSticker
 * @see SizedSticker
 */
public class DefaultBitmapSticker extends BitmapSticker {

  /**
   * Creates a copy of this DefaultBitmapSticker instance.
   *
   * @return A new DefaultBitmapSticker instance with the same properties
   * @throws CloneNotSupportedException If cloning fails for any reason
   */
  @Override
  public DefaultBitmapSticker clone() throws CloneNotSupportedException {
    // Widens BitmapSticker's protected clone to public and narrows the return type. The copy is
    // made by BitmapSticker's clone.
    return (DefaultBitmapSticker) super.clone();
  }
}
