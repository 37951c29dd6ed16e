package com.solvenor.storyview.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * A BitmapSticker whose placeholder is drawn with a diagonal striped pattern,
 * with an optional color filter for the content.
 *
 * @see BitmapSticker
 * @see SizedSticker
 */
public class StripedSticker extends BitmapSticker {

  /**
   * The spacing between diagonal stripes in pixels.
   */
  private static final float stripeStep = crossSize;

  /**
   * The color used for rendering the striped pattern (#BDBDBD).
   */
  private static final int stripeColor = Color.parseColor("#BDBDBD");

  /**
   * Flag controlling whether the color filter is applied to the content.
   */
  private boolean filterEnabled;

  /**
   * Initializes the sticker with default settings.
   * Sets the edit mode to MODE_EDIT and disables the color filter.
   */
  @Override
  protected void init() {
    super.init();
    editMode = EditMode.MODE_EDIT;
    // init runs from BitmapSticker's constructor. The field has no initializer, so this value is
    // kept.
    filterEnabled = false;
  }

  /**
   * Checks if the color filter effect is currently enabled.
   *
   * @return true if the color filter is enabled, false otherwise
   */
  public boolean isFilterEnabled() {
    return filterEnabled;
  }

  /**
   * Applies the color filter if filtering is enabled, otherwise clears it.
   *
   * @param filter The color filter to apply to the sticker's content
   */
  public void applyColorFilter(ColorMatrixColorFilter filter) {
    // Takes effect only if filtering is enabled at call time. Toggling setFilterEnabled later
    // changes nothing until this is called again. The filter also tints the placeholder, since
    // both share the paint.
    if (filterEnabled) paint.setColorFilter(filter);
    else paint.setColorFilter(null);
  }

  /**
   * Enables or disables the color filter effect.
   *
   * @param filterEnabled true to enable the color filter, false to disable it
   */
  public void setFilterEnabled(boolean filterEnabled) {
    this.filterEnabled = filterEnabled;
  }

  /**
   * Draws a single diagonal stripe on the canvas, clipped to the drawing area.
   *
   * @param canvas The canvas to draw on
   * @param startX The X coordinate of the stripe on the top edge line
   * @param startY The Y coordinate of the stripe on the left edge line
   * @param paint  The Paint object defining the stripe's appearance
   * @param end    The rectangle defining the drawing area
   */
  protected void drawStripe(Canvas canvas, float startX, float startY, Paint paint, RectF end) {
    // Draws a 45° line from the top edge down-left to the left edge, moving each end onto the
    // right or bottom edge once it passes the corner. In a 0..100 square, 150 and 150 give a line
    // from (100,50) to (50,100). The angle holds only while startX - left equals startY - top.
    float lineStartY = startX > end.right ? startX - end.right + end.top : end.top;
    float lineStartX = startX > end.right ? end.right : startX;
    float lineEndX = startY > end.bottom ? startY - end.bottom + end.left : end.left;
    float lineEndY = startY > end.bottom ? end.bottom : startY;

    canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, paint);
  }

  /**
   * Draws the sticker on the given canvas.
   *
   * @param canvas The canvas to draw on.
   */
  @Override
  public void draw(@NonNull Canvas canvas) {
    super.draw(canvas);
  }

  /**
   * Draws the striped placeholder pattern when no bitmap is available.
   * Creates a white background with diagonal stripes overlay.
   *
   * @param canvas The canvas to draw on
   */
  @Override
  protected void drawPlaceholder(Canvas canvas) {
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.WHITE);
    canvas.drawRect(destRect, paint);

    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(stripeColor);
    // The limit lets the last stripe reach the bottom-right corner. A 400x400 rect with step 20
    // draws 40 stripes.
    float startX = destRect.left + destRect.width() + destRect.height();
    float currentX = destRect.left;
    float currentY = destRect.top;

    while (currentX < startX) {
      drawStripe(canvas, currentX, currentY, paint, destRect);
      currentX += stripeStep;
      currentY += stripeStep;
    }

    // The outline is drawn last so the border sits over the stripe ends.
    canvas.drawRect(destRect, paint);
  }
}
