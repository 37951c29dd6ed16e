package com.solvenor.storyview.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.solvenor.storyview.Sticker;
import com.solvenor.storyview.util.MatrixUtils;

/**
 * A Sticker implementation that handles bitmap image content.
 * This class extends SizedSticker to provide functionality for displaying,
 * transforming, and interacting with bitmap-based stickers.
 *
 * <p>Key features include:</p>
 * <ul>
 *   <li>Bitmap loading and management</li>
 *   <li>Source and destination rectangle handling</li>
 *   <li>Two edit modes (edit/locked)</li>
 *   <li>Touch interaction for moving the content</li>
 *   <li>Scaling of the content</li>
 *   <li>Flip operations (horizontal/vertical)</li>
 *   <li>Placeholder display when bitmap is unavailable</li>
 * </ul>
 *
 * <p>The sticker supports two edit modes:</p>
 * <ul>
 *   <li>{@link EditMode#MODE_EDIT} - Allows adjusting content within the frame</li>
 *   <li>{@link EditMode#MODE_LOCKED} - Keeps the content fixed within the frame</li>
 * </ul>
 *
 * @see SizedSticker
 * @see Sticker
 */
public class BitmapSticker extends SizedSticker {
  
  /**
   * The bitmap content to be displayed and manipulated.
   */
  public Bitmap bitmap;
  
  /**
   * Source rectangle defining what portion of the bitmap to display.
   */
  public RectF sourceRect;
  
  /**
   * Destination rectangle defining where the bitmap should be drawn.
   */
  public RectF destRect;
  
  /**
   * Edit modes of the sticker.
   */
  public @interface EditMode {
    int MODE_EDIT = 0;
    int MODE_LOCKED = 1;
  }
  
  /**
   * Touch states used for interaction handling.
   */
  protected @interface TouchState {
    int TOUCH_IDLE = 0;
    int TOUCH_ACTIVE = 1;
  }

  // Core properties
  private float rotation;                     // Sticker rotation angle
  protected Paint paint;                      // Paint for drawing
  private Matrix matrix;                      // Transformation matrix
  /**
   * Computed once at class load using integer division: 400 / 20 = 20. Later changes to
   * defaultSize do not affect it.
   */
  protected static final float crossSize = defaultSize / 20;  // Size of placeholder cross
  /**
   * Defaults to locked. A subclass init can override it, because init runs after this initializer.
   */
  @EditMode
  public int editMode = EditMode.MODE_LOCKED; // Current edit mode
  /**
   * Snapshot taken when a touch or scale starts. Each move or zoom restarts from it, so steps do
   * not accumulate.
   */
  private RectF savedSourceRect = new RectF(); // Saved source rect for touch operations
  private PointF anchor;                      // Anchor point for transformations
  private float downX, downY;                 // Touch coordinates

  private float dragOffsetX = 0f;             // X offset for drag operations
  private float dragOffsetY = 0f;             // Y offset for drag operations

  @TouchState
  private int touchState = TouchState.TOUCH_IDLE;  // Current touch state

  /**
   * Creates a new BitmapSticker with default settings.
   * Initializes paint, matrix, and rectangles.
   */
  public BitmapSticker() {
    // init runs before any subclass field initializers. A value a subclass sets in init is
    // overwritten if that subclass also gives the field an initializer.
    init();
  }

  /**
   * Returns the current bitmap content of the sticker.
   *
   * @return The current bitmap, or null if no bitmap is set
   */
  public Bitmap getBitmap() {
    return bitmap;
  }

  /**
   * Ignored; this sticker does not use a drawable.
   *
   * @param drawable The drawable, not used
   * @return This sticker instance for method chaining
   */
  @Override
  public Sticker setDrawable(@NonNull Drawable drawable) {
    return this;
  }

  /**
   * This sticker does not use a drawable.
   *
   * @return Always null
   */
  @Override
  @NonNull
  public Drawable getDrawable() {
    return null;
  }

  /**
   * Sets a new bitmap for the sticker with the option to reset the source rectangle.
   *
   * @param newBitmap        The new bitmap to use
   * @param updateSourceRect Whether to reset the source rectangle to match new bitmap dimensions
   * @return This sticker instance for method chaining
   */
  public Sticker setBitmap(Bitmap newBitmap, boolean updateSourceRect) {
    bitmap = newBitmap;

    // With updateSourceRect false, the previous source rect is kept and refitted for the new
    // bitmap. A null bitmap switches draw to the placeholder.
    if (bitmap != null && updateSourceRect) {
      sourceRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    updateDestRect();
    return this;
  }

  /**
   * Ignored; this sticker does not use alpha.
   *
   * @param alpha The alpha value, not used
   * @return This sticker instance for method chaining
   */
  @Override
  @NonNull
  public Sticker setAlpha(int alpha) {
    return this;
  }

  /**
   * No-op.
   *
   * @param newRect The new rectangle, not used
   */
  @Override
  public void setRect(Rect newRect) {

  }

  /**
   * No-op.
   *
   * @param bound The new bounds, not used
   */
  @Override
  public void updateBounds(RectF bound) {

  }

  /**
   * Returns the width of the base rectangle.
   *
   * @return The base width
   */
  @Override
  public int getWidth() {
    return (int) baseRect.width();
  }

  /**
   * Returns the height of the base rectangle.
   *
   * @return The base height
   */
  @Override
  public int getHeight() {
    return (int) baseRect.height();
  }

  /**
   * Initializes the sticker's default properties and objects.
   * Called during construction.
   */
  protected void init() {
    // The base size is square and read by getWidth and getHeight. Changing defaultSize affects
    // only stickers created afterwards.
    baseRect = new RectF(0, 0, defaultSize, defaultSize);
    destRect = new RectF(baseRect);

    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.RED);
    // Filtering smooths the bitmap when the source and destination sizes differ.
    paint.setFilterBitmap(true);

    matrix = new Matrix();
    sourceRect = new RectF();
  }

  /**
   * Recalculates the destination rectangle based on current width and height
   * while maintaining the center position of the sticker.
   */
  @Override
  public void onSizeChanged() {
    updateDestRect();
  }

  /**
   * Scales the source rectangle around its center by the inverse of a specified factor.
   * The result is limited so that the source rectangle is at most ten times as wide
   * as the destination rectangle.
   *
   * @param rect     The rectangle to scale
   * @param scale    The scale factor (0-1 for zooming out, >1 for zooming in)
   * @param midPoint Not used
   */
  private void zoomRect(RectF rect, float scale, PointF midPoint) {
    Matrix scaleMatrix = new Matrix();
    scaleMatrix.reset();

    // The factor is the inverse of k, so k = 2 halves the source width (zoom in) and k = 0.5
    // doubles it.
    float scaleFactor = 1 / scale;

    // Ensure the source width doesn't exceed 10x the destination rectangle width
    if ((sourceRect.width()) * scaleFactor > destRect.width() * 10) {
      scaleFactor = destRect.width() * 10 / (sourceRect.width());
    }

    // Scaling is around the rect's own center. midPoint plays no part.
    scaleMatrix.postScale(scaleFactor, scaleFactor, rect.centerX(), rect.centerY());
    scaleMatrix.mapRect(rect);
  }

  /**
   * Recomputes the destination rectangle from the current sticker size and center,
   * then fits the source rectangle to it.
   */
  private void updateDestRect() {
    // destRect is rebuilt from the matrix-derived size, centered on the sticker center, so it
    // stays axis-aligned. Rotation is applied separately in beginDraw.
    float boxW = getCurrentWidth(stickerMatrix);
    float boxH = getCurrentHeight(stickerMatrix);
    PointF center = getCenterPoint();

    destRect.set(
        center.x - boxW / 2f, center.y - boxH / 2f, center.x + boxW / 2f, center.y + boxH / 2f);
    if (bitmap == null) {
      // The returned rect is not stored, so sourceRect stays unchanged until a bitmap arrives.
      MatrixUtils.fitSourceRect(new RectF(0, 0, defaultSize, defaultSize), destRect, editMode);
      return;
    }
    // A missing or empty source falls back to the whole bitmap.
    if (sourceRect == null || sourceRect.isEmpty()) {
      sourceRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }
    RectF adjusted = MatrixUtils.fitSourceRect(sourceRect, destRect, editMode);
    sourceRect.set(adjusted);
  }

  /**
   * Prepares the sticker for a scaling operation by saving the current source rectangle.
   * Does nothing if in locked mode.
   *
   * @param center The center point for scaling operations
   */
  public void beginScale(PointF center) {
    if (editMode == EditMode.MODE_LOCKED) {
      return;
    }
    anchor = center;
    // Each updateScale applies k to this snapshot rather than compounding. A k of 1.5 and then 2
    // gives a total of 2, not 3.
    savedSourceRect = new RectF(sourceRect);
  }

  /**
   * Updates the sticker's scale during a scaling operation.
   * Only allows scaling when not in locked mode.
   *
   * @param e The motion event, not used
   * @param k The scale factor
   */
  public void updateScale(MotionEvent e, float k) {
    if (editMode == EditMode.MODE_LOCKED) {
      return;
    }
    // Restoring the snapshot first is what makes k absolute relative to the gesture start.
    sourceRect.set(savedSourceRect);
    zoomRect(sourceRect, k, anchor);
  }

  /**
   * Refreshes the cached rotation angle and the destination rectangle.
   */
  @Override
  public void onMatrixChanged() {
    super.onMatrixChanged();
    // Cached for beginDraw. It must be refreshed whenever stickerMatrix changes, or drawing uses a
    // stale angle.
    rotation = (float) MatrixUtils.getRotation(stickerMatrix);
    updateDestRect();
  }

  /**
   * Handles moving the sticker content when in edit mode.
   *
   * @param event The motion event containing movement information
   */
  private void moveContent(MotionEvent event) {
    // A move needs all of the following: a touch that started inside the sticker, a bitmap that is
    // present and not recycled, and edit mode.
    if (touchState == TouchState.TOUCH_ACTIVE
        && bitmap != null
        && !bitmap.isRecycled()
        && editMode != EditMode.MODE_LOCKED) {
      // The offset is down minus current. For a down at 100 and a move to 130, the offset is -30,
      // so the source shifts left and the content follows the finger right.
      dragOffsetX = downX - event.getX();
      dragOffsetY = downY - event.getY();

      sourceRect.set(savedSourceRect);
      shiftRect(sourceRect, dragOffsetX, dragOffsetY);
    }
  }

  /**
   * Shifts a rectangle by the specified X and Y offsets, scaled proportionally to the displayed image.
   *
   * @param rect    The source rectangle to be shifted.
   * @param offsetX The horizontal offset for the shift, in screen coordinates.
   * @param offsetY The vertical offset for the shift, in screen coordinates.
   */
  private void shiftRect(RectF rect, float offsetX, float offsetY) {
    // Converts screen pixels to bitmap pixels. A source 800 wide shown 400 wide gives a scale of
    // 2, so a 10 px drag shifts the source by 20.
    float scale = rect.width() / destRect.width();
    rect.offset(offsetX * scale, offsetY * scale);
  }


  /**
   * Toggles between edit and locked modes.
   * Updates the rectangle mapping as needed.
   *
   * @param notUsed Not used parameter
   */
  public void toggleEditMode(MotionEvent notUsed) {
    editMode = (editMode == EditMode.MODE_EDIT) ? EditMode.MODE_LOCKED : EditMode.MODE_EDIT;

    if (bitmap != null && editMode == EditMode.MODE_LOCKED) {
      // Locking resets the source to the whole bitmap, which discards any pan and zoom done in
      // edit mode.
      sourceRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }
    updateDestRect();
  }

  /**
   * Performs setup before drawing the sticker.
   * Applies rotation transformation to the canvas.
   *
   * @param canvas The canvas to draw on
   */
  @Override
  protected void beginDraw(Canvas canvas) {

    matrix.reset();
    PointF center = getCenterPoint();

    // Rotating around the center keeps destRect centered while the content turns with the sticker.
    matrix.preRotate(rotation, center.x, center.y);

    // Must pair with the restore in endDraw. draw calls endDraw even when drawing the bitmap
    // throws.
    canvas.save();
    canvas.concat(matrix);
  }

  /**
   * Completes the drawing operation by restoring the canvas state.
   *
   * @param canvas The canvas to restore
   */
  @Override
  protected void endDraw(Canvas canvas) {

    canvas.restore();
  }
  /**
   * Flips the bitmap horizontally.
   * Creates a new bitmap with the horizontal flip applied.
   */
  public void flipHorizontal() {
    Matrix horizontalFlipMatrix = new Matrix();
    // createBitmap shifts the mirrored result back into place, so the new bitmap keeps the same
    // size. sourceRect is unchanged, so a cropped view now shows the mirrored opposite region. A
    // sticker without a bitmap shows the placeholder, which is left as it is.
    if (bitmap == null) return;
    horizontalFlipMatrix.preScale(-1, 1);
    bitmap =
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), horizontalFlipMatrix, true);
  }

  /**
   * Flips the bitmap vertically.
   * Creates a new bitmap with the vertical flip applied.
   */
  public void flipVertical() {
    Matrix verticalFlipMatrix = new Matrix();
    if (bitmap == null) return;
    verticalFlipMatrix.preScale(1, -1);
    bitmap =
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), verticalFlipMatrix, true);
  }

  /**
   * Handles touch down events for the sticker.
   * Initiates touch interaction if within bounds.
   *
   * @param event The motion event
   */
  public void onTouchDown(MotionEvent event) {
    // A touch outside the sticker leaves the state idle, so the following moves are ignored.
    if (!contains(event.getX(), event.getY())) {
      return;
    }
    downX = event.getX();
    downY = event.getY();
    // moveContent restores this snapshot before applying each drag offset.
    savedSourceRect.set(sourceRect);
    touchState = TouchState.TOUCH_ACTIVE;
  }

  /**
   * Handles touch up events for the sticker.
   * Resets touch state and drag offsets.
   *
   * @param event The motion event
   */
  public void onTouchUp(MotionEvent event) {
    touchState = TouchState.TOUCH_IDLE;
    dragOffsetX = 0;
    dragOffsetY = 0;
  }

  /**
   * Processes touch events by dispatching to appropriate handlers based on event type.
   *
   * @param event The motion event to process
   */
  public void handleTouch(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // Like onTouchDown, this takes the snapshot that the following moves restore.
        if (!contains(event.getX(), event.getY())) {
          return;
        }
        downX = event.getX();
        downY = event.getY();
        savedSourceRect.set(sourceRect);
        touchState = TouchState.TOUCH_ACTIVE;
        break;

      case MotionEvent.ACTION_MOVE:
        moveContent(event);
        break;

      case MotionEvent.ACTION_UP:
        touchState = TouchState.TOUCH_IDLE;
        dragOffsetX = 0;
        dragOffsetY = 0;
        break;
    }
  }

  /**
   * Draws a placeholder when no bitmap is available.
   * Renders a light gray rectangle with a gray cross to indicate empty content.
   *
   * @param canvas The canvas to draw on
   */
  protected void drawPlaceholder(Canvas canvas) {
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.parseColor("#EEEEEE"));
    canvas.drawRect(destRect, paint);

    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(Color.parseColor("#BDBDBD"));
    paint.setStrokeWidth(4f);
    // The centre is truncated to int. The cross has fixed arms of crossSize whatever the sticker
    // size.
    int cx = (int) destRect.centerX();
    int cy = (int) destRect.centerY();
    canvas.drawLine(cx - crossSize, cy, cx + crossSize, cy, paint);
    canvas.drawLine(cx, cy - crossSize, cx, cy + crossSize, paint);
  }

  /**
   * Renders the sticker onto the provided canvas.
   * Draws either the bitmap content or a placeholder if no bitmap is available.
   *
   * @param canvas The canvas to draw on
   */
  @Override
  public void draw(@NonNull Canvas canvas) {
    beginDraw(canvas);

    if (bitmap == null) {
      drawPlaceholder(canvas);
    } else {
      try {
        canvas.drawBitmap(
            bitmap,
            new Rect(
                (int) sourceRect.left,
                (int) sourceRect.top,
                (int) sourceRect.right,
                (int) sourceRect.bottom),
            destRect,
            paint);
      } catch (RuntimeException e) {
        e.printStackTrace();
      }
    }
    endDraw(canvas);
  }

  /**
   * Handles moving the sticker content when in edit mode.
   *
   * @param event The motion event containing movement information
   */
  public void moveWithTouch(MotionEvent event) {
    moveContent(event);
  }

  /**
   * Creates a deep copy of this BitmapSticker.
   *
   * <p>The clone includes complete copies of the bitmap, rectangles,
   * paint properties, and transformation state.</p>
   *
   * @return A new BitmapSticker instance with the same properties
   * @throws CloneNotSupportedException if cloning fails
   */
  @Override
  protected BitmapSticker clone() throws CloneNotSupportedException {
    BitmapSticker stickerClone = (BitmapSticker) super.clone();
    // A sticker without a bitmap clones to another placeholder. For an immutable source,
    // createBitmap may return the same instance.
    stickerClone.bitmap = bitmap == null ? null : Bitmap.createBitmap(bitmap);
    stickerClone.sourceRect = new RectF(sourceRect);
    stickerClone.destRect = new RectF(destRect);
    stickerClone.editMode = editMode;
    // Its own Paint keeps color filters and placeholder color changes on the clone from reaching
    // the original.
    stickerClone.paint = new Paint(paint);
    stickerClone.savedSourceRect = new RectF(savedSourceRect);
    stickerClone.matrix = new Matrix(matrix);
    return stickerClone;
  }
}
