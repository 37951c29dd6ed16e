/*
 * Drives TemplateEditActivity end to end under native graphics, using helpers that pump the main
 * looper with short sleeps and poll for up to 200 rounds instead of waiting on callbacks. A custom
 * sticker is made in several steps: open the custom page's "+" cell, answer the system picker with
 * a 400×300 magenta PNG, build the crop screen from the editor's next started intent, run one cut
 * on it and hand its result back. The sticker must then sit third on the story and show in the
 * exported PNG. Other tests select and delete a pack sticker by tapping, and check that stickers
 * reach the recent and custom pages of a later editor.
 */
package com.solvenor.storymaker.screen.templateuse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.samplestickerapp.stickermaker.erase.erase.EraserActivity;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.screen.createcustomsticker.CropActivity;
import com.solvenor.storymaker.screen.createcustomsticker.FreehandActivity;
import com.solvenor.storyview.sticker.BitmapSticker;
import com.solvenor.storyview.widget.StoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Custom stickers cut in the static editor (by shape, freehand, through the eraser), and the sticker history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorStickersTest {
    /**
     * Opaque magenta in ARGB; the photo is filled with it so the tests can find the sticker's
     * pixels by exact match.
     */
    private static final int MAGENTA = 0xFFFF00FF;

    /**
     * Each round drains the main looper and then sleeps 20 ms, which gives background threads time
     * to post their results for the next round.
     */
    private static void run(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
    }

    /** The sample template summer_1 of the cloud collection "Summer", opened as home does. */
    private static StoryView story(Activity editor) {
        // The StoryBoard in the editor layout wraps the StoryView that holds the stickers.
        return ((com.solvenor.storyview.widget.StoryBoard) editor.findViewById(R.id.storyBoard)).getStoryView();
    }

    /** The sticker panel's grid on page 0 (recent), 1 (custom) or a category, laid out. */
    private static RecyclerView stickerPage(Activity editor, int page) throws InterruptedException {
        editor.findViewById(R.id.imgAddSticker).performClick();
        ViewPager2 pager = editor.findViewById(R.id.firebaseStickerViewPager);
        // Pages are added asynchronously, so this waits up to 100 rounds until more than page
        // pages exist.
        for (int i = 0; i < 100 && pager.getAdapter().getItemCount() <= page; i++) run(1);
        // Jumping without smooth scroll binds the target page within a single round.
        pager.setCurrentItem(page, false);
        run(1);
        // Child 0 of ViewPager2 is its internal RecyclerView, and the page's own grid is found
        // inside the holder at that position.
        RecyclerView grid = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(page).itemView.findViewById(R.id.recyclerView);
        // Measuring and laying out at 800×800 by hand makes the grid create its child views, so
        // getChildAt can return cells.
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 800);
        return grid;
    }

    /**
     * Sends one gesture through the view: the first point is DOWN, the last is UP and the rest are
     * MOVE, each 1 ms apart with the same down time; two equal points make a tap.
     */
    private static void drag(View view, float[][] points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, points[i][0], points[i][1], 0));
        }
    }

    /**
     * Fails the test if the activity has not started finishing after 200 rounds, and otherwise
     * returns it.
     */
    private static Activity awaitFinish(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) run(1);
        assertTrue(activity.isFinishing());
        return activity;
    }

    private static void confirmDialog() throws InterruptedException {
        // Waits until the latest dialog exists and has its confirm button before clicking that
        // button.
        for (int i = 0; i < 200 && (ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton) == null); i++) run(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
    }

    /** "+" on the custom page, a magenta photo from the system picker, then the crop screen that cut does its work on. */
    private static void cutCustomSticker(TemplateEditActivity editor, CropCut cut) throws Exception {
        // Child 0 of the custom page is the "+" cell, which asks the system picker for a photo.
        stickerPage(editor, 1).getChildAt(0).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(editor.getCacheDir(), "made.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(MAGENTA);
        // The photo is written as a PNG at quality 100 into the cache, so the Uri handed back
        // points to a real file that can be decoded.
        try (FileOutputStream out = new FileOutputStream(photo)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        run(1);
        // The picked photo makes the editor start the crop screen, and that intent is used here to
        // build the real CropActivity.
        Intent cropIntent = shadowOf(editor).getNextStartedActivity();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        run(1);
        while (shadowOf(crop).getNextStartedActivityForResult() != null) ; // the started screens are listed app-wide
        // Once the cut is done the crop screen must finish; its result code and intent are then
        // returned to the editor as if the system had delivered them.
        cut.on(crop);
        awaitFinish(crop);
        shadowOf(editor).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /**
     * A cut step that may throw checked exceptions, such as the InterruptedException from run,
     * which a plain Runnable could not throw.
     */
    interface CropCut { void on(CropActivity crop) throws Exception; }

    /** The new sticker lies on the story, and the saved PNG shows its magenta. */
    private static void assertOnStoryAndSaved(TemplateEditActivity editor) throws Exception {
        StoryView story = story(editor);
        // The opened template already holds two stickers, so the new one appears third, at index
        // 2.
        for (int i = 0; i < 200 && story.getStickers().size() < 3; i++) run(1);
        assertEquals(3, story.getStickers().size());
        Bitmap sticker = ((BitmapSticker) story.getStickers().get(2)).getBitmap();
        // Each side of the sticker bitmap must be at most 512 pixels.
        assertTrue(sticker.getWidth() <= 512 && sticker.getHeight() <= 512);
        while (shadowOf(editor).getNextStartedActivity() != null) ;
        editor.findViewById(R.id.imgUpload).performClick();
        Intent done = null;
        for (int i = 0; i < 200 && done == null; i++) { run(1); done = shadowOf(editor).getNextStartedActivity(); }
        // The saved PNG's path travels in the file_path_key extra of that intent.
        Bitmap saved = BitmapFactory.decodeFile(done.getStringExtra("file_path_key"));
        int magenta = 0;
        // Samples every fourth pixel in both directions and counts exact magenta matches; more
        // than 100 hits means the sticker was drawn into the export.
        for (int x = 0; x < saved.getWidth(); x += 4) {
            for (int y = 0; y < saved.getHeight(); y += 4) if (saved.getPixel(x, y) == MAGENTA) magenta++;
        }
        assertTrue("magenta samples: " + magenta, magenta > 100);
    }

    @Test
    public void stickerCutByAShapeLandsOnTheStoryAndInTheSavedPng() throws Exception {
        TemplateEditActivity editor = TemplateEditActivityTest.openSummerTemplate();
        cutCustomSticker(editor, crop -> {
            // Shape mode with the star chosen, followed by the crop's confirm menu item and its
            // confirmation dialog.
            crop.findViewById(R.id.tvShape).performClick();
            crop.findViewById(R.id.tvStar).performClick();
            crop.onOptionsItemSelected(new RoboMenuItem(R.id.confirmCrop));
            confirmDialog();
        });
        assertOnStoryAndSaved(editor);
    }

    @Test
    public void freehandStickerLandsOnTheStoryAndInTheSavedPng() throws Exception {
        TemplateEditActivity editor = TemplateEditActivityTest.openSummerTemplate();
        cutCustomSticker(editor, crop -> {
            crop.findViewById(R.id.tvFreeHand).performClick();
            Intent intent = shadowOf(crop).getNextStartedActivityForResult().intent;
            FreehandActivity freehand = Robolectric.buildActivity(FreehandActivity.class, intent).setup().get();
            View view = freehand.findViewById(R.id.freeHandView);
            // The freehand view's size is set through its layout params after setup, so this waits
            // until the width is positive.
            for (int i = 0; i < 200 && view.getLayoutParams().width <= 0; i++) run(1);
            float w = view.getLayoutParams().width, h = view.getLayoutParams().height;
            // A closed path around the view's top-left quarter, which ends where it began at (0,
            // 0).
            drag(view, new float[][]{{0, 0}, {w / 2, 0}, {w / 2, h / 2}, {0, h / 2}, {0, 0}});
            confirmDialog();
            awaitFinish(freehand);
            // The freehand result goes back to the crop screen, which then produces the sticker
            // and finishes.
            shadowOf(crop).receiveResult(intent, Activity.RESULT_OK, shadowOf(freehand).getResultIntent());
        });
        assertOnStoryAndSaved(editor);
    }

    @Test
    public void erasedStickerLandsOnTheStoryAndInTheSavedPng() throws Exception {
        TemplateEditActivity editor = TemplateEditActivityTest.openSummerTemplate();
        cutCustomSticker(editor, crop -> {
            crop.findViewById(R.id.tvErase).performClick();
            Intent intent = shadowOf(crop).getNextStartedActivityForResult().intent;
            EraserActivity eraser = Robolectric.buildActivity(EraserActivity.class, intent).setup().get();
            View view = eraser.findViewById(R.id.eraseView);
            // Along the photo's top edge: the brush clears its top rows.
            float scale = Math.min(view.getWidth() / 400f, view.getHeight() / 300f);
            float top = (view.getHeight() - 300 * scale) / 2, left = (view.getWidth() - 400 * scale) / 2;
            // Starts 30 view pixels left of the photo and ends 30 photo pixels past its right
            // edge, so the stroke covers the whole width; the last point repeats the one before it
            // as the UP position.
            drag(view, new float[][]{{left - 30, top}, {left + 200 * scale, top}, {left + 430 * scale, top}, {left + 430 * scale, top}});
            eraser.onOptionsItemSelected(new RoboMenuItem(R.id.confirmCrop));
            // The eraser's result is returned to the crop screen in the same way as the freehand
            // result.
            shadowOf(crop).receiveResult(intent, Activity.RESULT_OK, shadowOf(eraser).getResultIntent());
        });
        assertOnStoryAndSaved(editor);
    }

    @Test
    public void packStickerSelectedByATapIsDeletedByItsIcon() throws Exception {
        TemplateEditActivity editor = TemplateEditActivityTest.openSummerTemplate();
        StoryView story = story(editor);
        // Page 2 is the first category page, and tapping its first cell adds that pack sticker.
        stickerPage(editor, 2).getChildAt(0).performClick();
        for (int i = 0; i < 200 && story.getStickers().size() < 3; i++) run(1);
        BitmapSticker sticker = (BitmapSticker) story.getStickers().get(2);
        android.graphics.PointF center = sticker.getCenter();
        // A tap at the sticker's center selects it, so its corner icons are drawn.
        drag(story, new float[][]{{center.x, center.y}, {center.x, center.y}});
        // Opens the hue panel, whose closing is checked after the delete.
        editor.findViewById(R.id.imgHue).performClick();
        // The delete icon: the red disc drawn at the selected sticker's corner.
        Bitmap shown = Bitmap.createBitmap(story.getWidth(), story.getHeight(), Bitmap.Config.ARGB_8888);
        story.draw(new android.graphics.Canvas(shown));
        // Averages the positions of every pixel that is exactly 0xFFE53935 to find the disc's
        // center, and the tap below goes to that centroid.
        float x = 0, y = 0, n = 0;
        for (int px = 0; px < shown.getWidth(); px++) {
            for (int py = 0; py < shown.getHeight(); py++) if (shown.getPixel(px, py) == 0xFFE53935) { x += px; y += py; n++; }
        }
        assertTrue("red pixels: " + n, n > 100);
        drag(story, new float[][]{{x / n, y / n}, {x / n, y / n}});
        // The tap removed the selected sticker and left the template's two.
        assertEquals(2, story.getStickers().size());
        assertTrue(!story.getStickers().contains(sticker));
        // The hue panel closed: its top lies on the panel's bottom again.
        assertEquals(androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID,
                ((androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) editor.findViewById(R.id.layout_hue).getLayoutParams()).topToBottom);
    }

    @Test
    public void packAndCustomStickersShowUnderRecentAndCustomInTheNextEditor() throws Exception {
        TemplateEditActivity editor = TemplateEditActivityTest.openSummerTemplate();
        // A pack sticker is added first, so the recent page has an entry for the next editor.
        stickerPage(editor, 2).getChildAt(0).performClick();
        for (int i = 0; i < 200 && story(editor).getStickers().size() < 3; i++) run(1);
        cutCustomSticker(editor, crop -> {
            // Select-all keeps the whole magenta photo as the sticker.
            crop.findViewById(R.id.tvSelectAll).performClick();
            confirmDialog();
        });
        for (int i = 0; i < 200 && story(editor).getStickers().size() < 4; i++) run(1);
        assertEquals(4, story(editor).getStickers().size());

        // A second editor opens with the stickers the first one kept.
        TemplateEditActivity next = TemplateEditActivityTest.openSummerTemplate();
        // The recent page lists one item.
        assertEquals(1, stickerPage(next, 0).getAdapter().getItemCount());
        RecyclerView custom = stickerPage(next, 1);
        assertEquals(2, custom.getAdapter().getItemCount()); // the "+" cell and the sticker
        custom.getChildAt(1).performClick();
        for (int i = 0; i < 200 && story(next).getStickers().size() < 3; i++) run(1);
        // Pixel (10, 10) of the added sticker carries the photo's magenta, so the saved custom
        // sticker was loaded again.
        assertEquals(MAGENTA, ((BitmapSticker) story(next).getStickers().get(2)).getBitmap().getPixel(10, 10));
    }
}
