/*
 * Native graphics mode makes bitmaps hold real pixels, so exported stories can be read pixel by
 * pixel. A helper builds a 400 by 700 StoryView attached to an activity, with or without icons.
 * add idles the looper after each sticker, and touch and drag feed MotionEvents straight to
 * onTouchEvent. Tests check pixels, centers, matrix rotation, locking, icon actions, reordering, a
 * placeholder's own touch handling and a ControlView.
 */
package com.solvenor.storyview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solvenor.storymaker.R;
import com.solvenor.storyview.StickerIcon;
import com.solvenor.storyview.Sticker;
import com.solvenor.storyview.sticker.DefaultBitmapSticker;
import com.solvenor.storyview.sticker.PlaceholderSticker;
import com.solvenor.storyview.sticker.StickerText;
import com.solvenor.storyview.util.MatrixUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Stickers added, moved, rotated, flipped, locked, deleted and reordered on a StoryView, and the story drawn to a bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoryViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private StoryView storyView(boolean showIcons) {
        // sv_showIcons is passed as the string true or false, as a layout attribute would be.
        StoryView view = new StoryView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.sv_showIcons, String.valueOf(showIcons)).build());
        // Attached, as in the editor: stickers added before attachment wait for it.
        Robolectric.buildActivity(Activity.class).setup().get()
                .setContentView(view, new ViewGroup.LayoutParams(400, 700));
        // An exact 400 by 700 measure and layout put the view's center at (200, 350), where added
        // stickers are expected to land.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 700);
        return view;
    }

    private static <T extends Sticker> T add(StoryView view, T sticker) {
        view.addSticker(sticker);
        // Idling runs whatever the addition posted, so the sticker is placed before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return sticker;
    }

    /** A 400 x 400 bitmap sticker, left half in left, right half in right; placed 200 x 200 at the center. */
    private static DefaultBitmapSticker bitmapSticker(int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // The whole bitmap is first filled with right, then only the clipped strip x 0 to 200 is
        // painted left. On screen the sticker spans x 100 to 300 and y 250 to 450, split at x 200.
        bitmap.eraseColor(right);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, 200, 400);
        canvas.drawColor(left);
        DefaultBitmapSticker sticker = new DefaultBitmapSticker();
        sticker.setBitmap(bitmap, true);
        return sticker;
    }

    private static boolean touch(StoryView view, int action, float x, float y) {
        // The event is built with downTime 0 and metaState 0, a single pointer at (x, y).
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        boolean handled = view.onTouchEvent(event);
        // Recycling returns the event to the framework pool after it has been handled.
        event.recycle();
        return handled;
    }

    /**
     * One down, a single move and an up make a drag. With equal start and end points it acts as a
     * tap.
     */
    private static void drag(StoryView view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    @Test
    public void stickersAreDrawnIntoTheExportedBitmapWithTheWatermark() {
        StoryView view = storyView(false);
        add(view, bitmapSticker(Color.RED, Color.RED));
        StickerText text = add(view, new StickerText(context, R.string.sv_default_text));
        text.setBackgroundColor(Color.BLUE);
        text.setTextColor(Color.BLUE);
        text.refreshLayout();
        view.setShowWatermark(true);

        Bitmap story = view.exportBitmap();
        // (5, 5) lies outside every sticker, so it shows the white background.
        assertEquals(Color.WHITE, story.getPixel(5, 5));
        // (150, 420) lies inside the 200 by 200 red sticker at x 100 to 300 and y 250 to 450.
        assertEquals(Color.RED, story.getPixel(150, 420));
        PointF textCenter = text.getCenter();
        assertEquals(Color.BLUE, story.getPixel((int) textCenter.x, (int) textCenter.y));
        // The bottom-right corner pixel is expected to carry the watermark's color, and to be
        // white when exported without it.
        assertEquals(0xFF6030A0, story.getPixel(398, 698));
        assertEquals(Color.WHITE, view.exportBitmapWithoutWatermark().getPixel(398, 698));
    }

    @Test
    public void dragMovesTheStickerAndSnapsItsCenterToGridLines() {
        StoryView view = storyView(false);
        Sticker sticker = add(view, bitmapSticker(Color.RED, Color.RED));
        assertEquals(new PointF(200, 350), sticker.getCenter());

        // The center moves by the drag, (37, 61). x 237 lies 37 px from 200 and 63 px from 300,
        // beyond 5 px, so it does not snap.
        drag(view, 200, 350, 237, 411);
        assertEquals(237, sticker.getCenter().x, 0.01);
        assertEquals(411, sticker.getCenter().y, 0.01);

        // 297 is within 5 px of the line at 300 (cells are a quarter of the width): it snaps.
        drag(view, 237, 411, 297, 350);
        assertEquals(300, sticker.getCenter().x, 0.01);
        assertEquals(350, sticker.getCenter().y, 0.01);
    }

    @Test
    public void lockedStickerIgnoresTouches() {
        StoryView view = storyView(false);
        Sticker sticker = add(view, bitmapSticker(Color.RED, Color.RED));
        view.setAllLock(true);

        // A locked sticker makes onTouchEvent report the down as unhandled.
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 200, 350));
        touch(view, MotionEvent.ACTION_MOVE, 260, 420);
        assertEquals(new PointF(200, 350), sticker.getCenter());
    }

    @Test
    public void iconsRotateFlipAndDeleteTheTextSticker() {
        StoryView view = storyView(true);
        StickerText text = add(view, new StickerText(context, R.string.sv_default_text));
        // A draw places the icons on the selected sticker, so their positions are read only after
        // a fresh draw, and again after each change.
        view.draw(new Canvas(Bitmap.createBitmap(400, 700, Bitmap.Config.ARGB_8888)));
        // The list order used here is delete at 0, flip at 1 and rotate at 3.
        StickerIcon delete = view.icons.get(0);
        StickerIcon flip = view.icons.get(1);
        StickerIcon rotate = view.icons.get(3);
        PointF c = text.getCenter();

        // Turning the rotate icon 45 degrees about the center turns the sticker 45 degrees;
        // 88.5 degrees is within 2 of a right angle and snaps to 90.
        float dx = rotate.getX() - c.x;
        float dy = rotate.getY() - c.y;
        // The drag ends at the center plus the icon's offset turned by 45 degrees, so the
        // pointer's angle about the center changes by exactly that.
        drag(view, rotate.getX(), rotate.getY(), c.x + turnX(dx, dy, 45), c.y + turnY(dx, dy, 45));
        assertEquals(45, MatrixUtils.getRotation(text.getMatrix()), 0.1);
        view.draw(new Canvas(Bitmap.createBitmap(400, 700, Bitmap.Config.ARGB_8888)));
        dx = rotate.getX() - c.x;
        dy = rotate.getY() - c.y;
        drag(view, rotate.getX(), rotate.getY(), c.x + turnX(dx, dy, 43.5), c.y + turnY(dx, dy, 43.5));
        assertEquals(90, MatrixUtils.getRotation(text.getMatrix()), 0.01);

        // Each pair in the points array is one corner. Flipping is expected to move the second
        // corner's former position to the first, within 0.5 px.
        float[] before = view.getStickerPoints(text);
        view.draw(new Canvas(Bitmap.createBitmap(400, 700, Bitmap.Config.ARGB_8888)));
        drag(view, flip.getX(), flip.getY(), flip.getX(), flip.getY());
        assertTrue(text.isFlippedHorizontal());
        float[] after = view.getStickerPoints(text);
        assertEquals(before[2], after[0], 0.5);
        assertEquals(before[3], after[1], 0.5);

        // A tap on the delete icon removes the only sticker.
        drag(view, delete.getX(), delete.getY(), delete.getX(), delete.getY());
        assertTrue(view.isEmpty());
    }

    /**
     * The x part of the standard 2D rotation: x cos θ − y sin θ. For example, (10, 0) turned 90
     * degrees gives x = 0.
     */
    private static float turnX(float dx, float dy, double degrees) {
        double r = Math.toRadians(degrees);
        return (float) (dx * Math.cos(r) - dy * Math.sin(r));
    }

    /**
     * The y part: x sin θ + y cos θ. For example, (10, 0) turned 90 degrees gives y = 10.
     */
    private static float turnY(float dx, float dy, double degrees) {
        double r = Math.toRadians(degrees);
        return (float) (dx * Math.sin(r) + dy * Math.cos(r));
    }

    @Test
    public void flipMirrorsTheBitmapAndReorderChangesWhichStickerIsOnTop() {
        StoryView view = storyView(false);
        add(view, bitmapSticker(Color.RED, Color.BLUE));
        // (150, 350) lies in the sticker's left half, which is red.
        assertEquals(Color.RED, view.exportBitmap().getPixel(150, 350));
        // flipCurrentSticker acts on the selected sticker, so it is selected first.
        view.setSelectSticker(view.getStickers().get(0));
        view.flipCurrentSticker();
        // After a horizontal flip, the blue half lies on the left.
        assertEquals(Color.BLUE, view.exportBitmap().getPixel(150, 350));

        add(view, bitmapSticker(Color.GREEN, Color.GREEN));
        // The green sticker added later is drawn over the first one.
        assertEquals(Color.GREEN, view.exportBitmap().getPixel(150, 350));
        // Moving index 1 to 0 puts the green sticker at the bottom, so the flipped sticker shows
        // again: blue at 150 and red at 250.
        view.moveStickerTo(1, 0);
        assertEquals(Color.BLUE, view.exportBitmap().getPixel(150, 350));
        assertEquals(Color.RED, view.exportBitmap().getPixel(250, 350));
    }

    /** A sticker whose photo has not come yet flips and duplicates as a placeholder. */
    @Test
    public void stickerWithoutAPhotoFlipsAndDuplicates() {
        StoryView view = storyView(false);
        // This sticker never gets a bitmap set, so the flip and duplicate below run without one.
        add(view, new DefaultBitmapSticker());
        view.setSelectSticker(view.getStickers().get(0));
        view.flipCurrentSticker();
        view.duplicateCurrentSticker();
        assertEquals(2, view.getStickers().size());
    }

    /** A placeholder's photo follows a drag made through the placeholder's own touch handling. */
    @Test
    public void placeholderPhotoFollowsADragThroughItsTouchHandling() {
        StoryView view = storyView(false);
        PlaceholderSticker placeholder = new PlaceholderSticker();
        // Borrows the helper's split bitmap, red on the left and blue on the right.
        placeholder.setBitmap(bitmapSticker(Color.RED, Color.BLUE).getBitmap(), true);
        add(view, placeholder);
        // (205, 350) is 5 px right of the split at 200, so it shows the blue half.
        assertEquals(Color.BLUE, view.exportBitmap().getPixel(205, 350));

        placeholder.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 350, 0));
        // The move shifts the photo 10 px right, putting the split at 210, so 205 now falls in the
        // red half.
        placeholder.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 210, 350, 0));
        assertEquals(Color.RED, view.exportBitmap().getPixel(205, 350));
    }

    @Test
    public void controlPanelNudgesTurnsAndStretchesTheCurrentSticker() {
        StoryView view = storyView(false);
        Sticker sticker = add(view, bitmapSticker(Color.RED, Color.RED));
        // The control panel is built in code with no attributes and acts on the sticker just
        // added.
        ControlView controls = new ControlView(view.getContext(), null);
        controls.setStoryView(view);

        controls.findViewById(R.id.imgStyleRight).performClick();
        // One nudge right moves the center by 1 px, from 200 to 201.
        assertEquals(201, sticker.getCenter().x, 0.01);
        controls.findViewById(R.id.imgMoveForward).performClick();
        // imgMoveForward is expected to turn the sticker by 0.5 degrees per click.
        assertEquals(0.5, MatrixUtils.getRotation(sticker.getMatrix()), 0.01);
        // One step widens the sticker by one pixel on the view.
        controls.findViewById(R.id.imgTransformRight).performClick();
        // The expected 201 is the sticker's starting width of 200 px plus the one step.
        assertEquals(201, sticker.getScale(sticker.getMatrix()), 0.01);
    }
}
