package com.solvenor.storyview.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.solvenor.storyview.Sticker;

/**
 * A sticker implementation that renders a drawable as its content.
 *
 * @see Sticker
 */
public class DrawableSticker extends Sticker {
  
  /**
   * The drawable resource to be rendered as the sticker content.
   */
  protected Drawable drawable;
  
  /**
   * The rectangular bounds of the drawable.
   */
  protected Rect bounds;
  
  private int originalWidth;
  
  private int originalHeight;
  
  private boolean visible;
  
  private boolean locked;

  /**
   * Creates a new DrawableSticker with the specified drawable.
   *
   * @param drawable The drawable resource to use as the sticker content
   */
  public DrawableSticker(Drawable drawable) {
    this.drawable = drawable;
    // getWidth and getHeight read the drawable, so it must be assigned first. A drawable with no
    // intrinsic size reports -1, which gives an inverted rect.
    this.bounds = new Rect(0, 0, getWidth(), getHeight());
    setSelected(false);
  }

  /**
   * Sets the alpha transparency level for the drawable.
   *
   * @param alpha The alpha value (0-255)
   * @return This DrawableSticker instance for method chaining
   */
  @Override
  @NonNull
  public DrawableSticker setAlpha(@IntRange(from = 0, to = 255) int alpha) {
    // Alpha lives on the drawable itself. A drawable passed to setDrawable later does not inherit
    // it.
    drawable.setAlpha(alpha);
    return this;
  }

  /**
   * Sets a new drawable resource for this sticker.
   *
   * @param drawable The new drawable to use
   * @return This DrawableSticker instance for method chaining
   */
  @Override
  public DrawableSticker setDrawable(@NonNull Drawable drawable) {
    // Only the reference changes. bounds keeps its old size until updateBounds runs.
    this.drawable = drawable;
    return this;
  }

  /**
   * Gets the current drawable resource.
   *
   * @return The current drawable
   */
  @Override
  @NonNull
  public Drawable getDrawable() {
    return drawable;
  }

  /**
   * No-op.
   *
   * @param newRect The new rectangle bounds
   */
  @Override
  public void setRect(Rect newRect) {
    // No-op
  }

  /**
   * No-op.
   */
  @Override
  public void onSizeChanged() {
    // No-op
  }

  /**
   * Gets the current height of the drawable.
   *
   * @return The drawable's intrinsic height
   */
  @Override
  public int getHeight() {
    return drawable.getIntrinsicHeight();
  }

  /**
   * Gets the current width of the drawable.
   *
   * @return The drawable's intrinsic width
   */
  @Override
  public int getWidth() {
    return drawable.getIntrinsicWidth();
  }

  /**
   * Releases the sticker and clears the drawable reference.
   */
  @Override
  public void release() {
    super.release();
    // After release, any draw or size query on this sticker dereferences the null drawable.
    if (drawable != null) {
      drawable = null;
    }
  }

  /**
   * Updates the drawable bounds to the size of the provided rectangle.
   *
   * @param bound The new bounds rectangle
   */
  @Override
  public void updateBounds(RectF bound) {
    // Bounds start at the origin, and the position comes from the sticker matrix at draw time.
    // Sizes are truncated, so a width of 99.9 becomes 99.
    drawable.setBounds(0, 0, (int) bound.width(), (int) bound.height());
    this.bounds = new Rect(0, 0, (int) bound.width(), (int) bound.height());
  }

  /**
   * Renders the drawable onto the specified canvas.
   * <p>
   * The rendering process:
   * <ol>
   *   <li>Updates drawable bounds</li>
   *   <li>Creates a transformation matrix for the drawable</li>
   *   <li>Applies the sticker's transformation matrix</li>
   *   <li>Draws the drawable onto the canvas</li>
   * </ol>
   *
   * @param canvas The canvas to draw the sticker onto
   */
  @Override
  public void draw(@NonNull Canvas canvas) {
    // Bounds are reapplied on every draw because setDrawable and clone can leave the drawable with
    // other bounds.
    drawable.setBounds(bounds);
    Matrix dMatrix = new Matrix();
    int width = drawable.getIntrinsicWidth();
    int height = drawable.getIntrinsicHeight();
    // Integer division happens before widening to float, so a width of 101 gives a halfWidth of
    // 50.
    float halfWidth = width / 2;
    float halfHeight = height / 2;
    dMatrix.preTranslate(-halfWidth, -halfHeight);
    dMatrix.postTranslate(halfWidth, halfHeight);
    // save and restore keep the sticker transform from leaking into later drawing on the same
    // canvas.
    canvas.save();
    Matrix matrix = new Matrix();
    float[] values = new float[9];
    // The values are copied into a new Matrix, so preConcat does not alter the sticker's own
    // matrix.
    getMatrix().getValues(values);
    matrix.setValues(values);
    matrix.preConcat(dMatrix);
    canvas.concat(matrix);
    drawable.draw(canvas);
    canvas.restore();
  }

  /**
   * Creates a copy of this DrawableSticker.
   * <p>
   * The clone includes:
   * <ul>
   *   <li>A new instance of the drawable</li>
   *   <li>Copied bounds</li>
   *   <li>Inherited sticker properties from the superclass</li>
   * </ul>
   *
   * @return A new DrawableSticker instance with the same properties
   * @throws CloneNotSupportedException If cloning fails for any reason
   */
  @Override
  public DrawableSticker clone() throws CloneNotSupportedException {
    DrawableSticker stickerClone = (DrawableSticker) super.clone();
    // This requires a drawable that provides a constant state. mutate gives the copy its own
    // state, so alpha set on the clone leaves the original alone.
    stickerClone.setDrawable(drawable.getConstantState().newDrawable().mutate());
    stickerClone.bounds = new Rect(bounds);
    // updateBounds replaces the copied rect with one sized from getBound().
    stickerClone.updateBounds(getBound());
    return stickerClone;
  }

  public int getOriginalWidth() {
    return originalWidth;
  }

  public int getOriginalHeight() {
    return originalHeight;
  }

  public void setOriginalWidth(int originalWidth) {
    this.originalWidth = originalWidth;
  }

  public void setOriginalHeight(int originalHeight) {
    this.originalHeight = originalHeight;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public boolean isLocked() {
    return locked;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }
}
