package com.solvenor.storyview.sticker;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.solvenor.storyview.Sticker;

/**
 * An abstract base class for stickers with a base rectangle and
 * drawing hooks around the main content.
 *
 * @see Sticker
 */
public abstract class SizedSticker extends Sticker {

  /**
   * The default size used when initializing a sticker.
   * Default value is 400 pixels.
   */
  public static int defaultSize = 400;

  /**
   * Default value is 100 pixels.
   */
  public static int minSize = 100;

  /**
   * The base rectangle of the sticker.
   */
  public RectF baseRect;

  /**
   * Creates a copy of this sticker.
   * <p>
   * The clone includes:
   * <ul>
   *   <li>A new instance of the base rectangle</li>
   *   <li>Inherited properties from the parent class</li>
   * </ul>
   *
   * @return A new instance with the same properties
   * @throws CloneNotSupportedException If the clone operation fails
   */
  @Override
  protected SizedSticker clone() throws CloneNotSupportedException {
    SizedSticker stickerClone = (SizedSticker) super.clone();
    // A new RectF gives the clone its own baseRect, so resizing one sticker does not resize the
    // other.
    stickerClone.baseRect = new RectF(baseRect);
    return stickerClone;
  }

  /**
   * Abstract method that must be implemented by subclasses to perform
   * drawing operations before the main content is rendered.
   *
   * @param canvas The canvas on which to draw
   */
  protected abstract void beginDraw(Canvas canvas);

  /**
   * Abstract method that must be implemented by subclasses to perform
   * cleanup or final drawing operations after the main content is rendered.
   *
   * @param canvas The canvas on which to draw
   */
  protected abstract void endDraw(Canvas canvas);

}
