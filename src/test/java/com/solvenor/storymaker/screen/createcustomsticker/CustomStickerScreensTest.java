/*
 * Exercises the custom sticker screens with small opaque PNGs written to a temporary folder: a
 * star shape cut on the crop screen, a traced square cut on the freehand screen, and the eraser's
 * result passed back through the crop screen. Screens that save off the main thread are polled,
 * alternating a main-looper idle with a short sleep, until they finish. Touches are replayed as
 * synthetic MotionEvents. Results are read from the finished activity's result intent and decoded
 * from the file it names.
 */
package com.solvenor.storymaker.screen.createcustomsticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.samplestickerapp.stickermaker.erase.erase.EraserActivity;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.dialog.CropConfirmDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import kotlin.Unit;

/** The custom sticker screens: a photo cut by a shape, freehand, and through the eraser back to the crop screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomStickerScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** An opaque photo, red on its left half and blue on its right. */
    private Uri photo(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            // Columns left of width / 2 are red and the rest blue: for 800 pixels wide, columns 0
            // to 399 are red and 400 to 799 blue.
            for (int y = 0; y < height; y++) bitmap.setPixel(x, y, x < width / 2 ? Color.RED : Color.BLUE);
        }
        File file = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so decoded pixels compare exactly against Color.RED and Color.BLUE.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static Bitmap decode(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Runs the main looper until the screen finishes, while its saving runs off the main thread. */
    private static void awaitFinish(Activity activity) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds; the final assertion fails if the screen
        // has not finished by then.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(activity.isFinishing());
    }

    private static void confirmDialog() {
        // Idling first lets any pending main-thread work show the dialog before the latest one is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.confirmButton).performClick();
    }

    private static void drag(View view, float[][] points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // The first point is ACTION_DOWN, the last ACTION_UP and the rest ACTION_MOVE; all
            // share one down time with event times 1 ms apart, so a five-point array gives DOWN,
            // three MOVEs and UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, points[i][0], points[i][1], 0));
        }
    }

    @Test
    public void photoCutByAShapeComesBackAsAStickerFile() throws Exception {
        // The crop screen takes the photo URI as a string extra.
        Intent start = new Intent().putExtra(CropActivity.EXTRA_IMAGE_URI, photo(800, 600).toString());
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.tvShape).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_bottom_shape).getVisibility());
        activity.findViewById(R.id.tvStar).performClick();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.confirmCrop));
        confirmDialog();
        awaitFinish(activity);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap sticker = decode(result.getStringExtra(CropActivity.EXTRA_STICKER_PATH));
        // The 625x600 star window scaled to fit 512x512, with the star's corners cut away.
        assertEquals(512, sticker.getWidth());
        // The width sets the scale: 512 / 625 = 0.8192 is the smaller factor, and 600 × 0.8192 =
        // 491.5 gives 491.
        assertEquals(491, sticker.getHeight());
        assertEquals(0, Color.alpha(sticker.getPixel(2, 2)));
        assertEquals(0, Color.alpha(sticker.getPixel(2, 480)));
        assertEquals(Color.RED, sticker.getPixel(200, 260));
        assertEquals(Color.BLUE, sticker.getPixel(310, 260));
    }

    @Test
    public void freehandLineCutsThePhotoInsideIt() throws Exception {
        // The freehand screen takes the photo as the intent's data URI instead.
        Intent start = new Intent().setData(photo(400, 400));
        FreehandActivity activity = Robolectric.buildActivity(FreehandActivity.class, start).setup().get();
        FreehandView view = activity.findViewById(R.id.freeHandView);
        // Polls until the view has a positive layout width, since the traced square below is sized
        // from it.
        for (int i = 0; i < 200 && view.getLayoutParams().width <= 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A square traced around the view's top-left quarter.
        float w = view.getLayoutParams().width, h = view.getLayoutParams().height;
        drag(view, new float[][]{{0, 0}, {w / 2, 0}, {w / 2, h / 2}, {0, h / 2}, {0, 0}});
        // The confirm dialog appears after the path is finished, so it is polled for with the same
        // bound.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        confirmDialog();
        awaitFinish(activity);

        // This screen hands the sticker file back as the result's data URI, not the crop screen's
        // path extra.
        Bitmap sticker = decode(shadowOf(activity).getResultIntent().getData().getPath());
        // Only the red quarter of the photo is left, square, at 512x512.
        assertEquals(sticker.getWidth(), sticker.getHeight());
        assertEquals(Color.RED, sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2));
        assertEquals(Color.RED, sticker.getPixel(sticker.getWidth() - 8, 8));
    }

    /** A path finished before the photo is there cuts nothing and leaves the screen free. */
    @Test
    public void freehandPathBeforeThePhotoLoadsLeavesTheScreenFree() throws Exception {
        // A file that is never created, so the photo does not load.
        Intent start = new Intent().setData(Uri.fromFile(new File(folder.getRoot(), "missing.png")));
        FreehandActivity activity = Robolectric.buildActivity(FreehandActivity.class, start).setup().get();
        drag(activity.findViewById(R.id.freeHandView), new float[][]{{0, 0}, {50, 0}, {50, 50}, {0, 0}});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.clProgressing).getVisibility());
    }

    /** The crop's confirm dialog, dismissed, shows again on the next call. */
    @Test
    public void confirmDialogShowsAgainAfterADismiss() throws Exception {
        Intent start = new Intent().putExtra(CropActivity.EXTRA_IMAGE_URI, photo(100, 100).toString());
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, start).setup().get();
        // Java calls to Kotlin lambdas returning Unit must return Unit.INSTANCE.
        CropConfirmDialog dialog = new CropConfirmDialog(activity, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888),
                () -> Unit.INSTANCE, () -> Unit.INSTANCE);
        dialog.show();
        dialog.dismiss();
        dialog.show();

        assertTrue(dialog.isShown());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void erasedPhotoReturnsThroughTheCropScreen() throws Exception {
        Uri photo = photo(300, 300);
        Intent start = new Intent().putExtra(CropActivity.EXTRA_IMAGE_URI, photo.toString());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, start).setup().get();
        crop.findViewById(R.id.tvErase).performClick();
        // The erase button starts the eraser for a result, carrying the photo URI as its data.
        Intent eraserIntent = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(photo, eraserIntent.getData());

        // Robolectric does not launch started activities, so the eraser is built from the captured
        // intent.
        EraserActivity eraser = Robolectric.buildActivity(EraserActivity.class, eraserIntent).setup().get();
        View view = eraser.findViewById(R.id.eraseView);
        // Drag along the image's top edge: the brush clears its top rows.
        float scale = Math.min(view.getWidth() / 300f, view.getHeight() / 300f);
        float top = (view.getHeight() - 300 * scale) / 2;
        float left = (view.getWidth() - 300 * scale) / 2;
        // The stroke begins 30 pixels left of the image and ends at image x 330, past its right
        // edge, so the brush crosses the whole top edge; the repeated last point is the ACTION_UP.
        drag(view, new float[][]{{left - 30, top}, {left + 150 * scale, top}, {left + 330 * scale, top}, {left + 330 * scale, top}});
        eraser.onOptionsItemSelected(new RoboMenuItem(R.id.confirmCrop));
        // Unlike the crop and freehand saves, the eraser finishes at once on confirm, with no
        // polling.
        assertTrue(eraser.isFinishing());

        // The eraser's result is delivered to the crop screen by hand, against the intent it
        // started.
        shadowOf(crop).receiveResult(eraserIntent, Activity.RESULT_OK, shadowOf(eraser).getResultIntent());
        assertTrue(crop.isFinishing());
        Bitmap sticker = decode(shadowOf(crop).getResultIntent().getStringExtra(CropActivity.EXTRA_STICKER_PATH));
        assertEquals(300, sticker.getWidth());
        // Width stays 300 while more than 10 rows are gone, so the cleared rows at the top are
        // trimmed off.
        assertTrue(sticker.getHeight() < 290);
        // The bottom-right pixel, from the photo's blue half, is untouched.
        assertEquals(Color.BLUE, sticker.getPixel(299, sticker.getHeight() - 1));
    }
}
