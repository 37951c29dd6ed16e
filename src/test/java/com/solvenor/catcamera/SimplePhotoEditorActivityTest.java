/*
 * Drives the photo filter screen under Robolectric with native graphics on a small one-colour PNG.
 * For each filter it opens a fresh screen, selects the filter, sets its intensity and saves, then
 * reads the centre pixel of the saved file. The first use of the Warm LUT must download it into
 * luts/warm.png and show the download-complete toast. A further run shows that the intensity bar
 * hides when the user switches filters, and that intensity 0 saves the photo unchanged. The colour
 * checks use tolerances so that small rounding in the filters does not fail them.
 */
package com.solvenor.catcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.storymaker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A photo through the filter screen: a LUT filter downloaded, each filter chosen at an intensity, the bar hidden on a switch, the saved files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimplePhotoEditorActivityTest {

    /**
     * Polls up to 200 times, each round moving the main looper 25 ms and sleeping 25 ms of real
     * time so background loading and download threads can progress, which gives about 5 s in
     * total. The final assertion fails the test if the condition never became true.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The filter screen on the photo, as the static editor opens it, once its filter list is there. */
    private static SimplePhotoEditorActivity open(File photo) throws InterruptedException {
        // The photo path goes in the same extra that the static editor uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimplePhotoEditorActivity.class)
                .putExtra(SimplePhotoEditorActivity.EXTRA_IMAGE_PATH, photo.getPath());
        SimplePhotoEditorActivity activity = Robolectric.buildActivity(SimplePhotoEditorActivity.class, intent)
                .setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A bound holder at position 3 means positions 0 to 3 (including Bright, Warm and Mono)
        // are laid out and clickable.
        waitFor(() -> list.findViewHolderForAdapterPosition(3) != null);
        return activity;
    }

    /** Taps the filter, then again for its intensity, sets that (percent) and saves: the saved file's centre pixel. */
    private static int saved(SimplePhotoEditorActivity activity, int filter, int intensity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first tap selects the filter and the second tap on the same item opens the intensity
        // bar, with a looper drain between the two so the selection is applied first.
        list.findViewHolderForAdapterPosition(filter).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(filter).itemView.performClick();
        activity.<SeekBar>findViewById(R.id.ffe_intensity).setProgress(intensity);

        // The imageFirst view saves. The screen then finishes with RESULT_OK and puts the saved
        // file's path in EXTRA_PATH.
        activity.findViewById(R.id.imageFirst).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra(SimplePhotoEditorActivity.EXTRA_PATH);
        try (FileInputStream in = new FileInputStream(path)) {
            // Pixel (20, 15) is the centre of the 40x30 photo.
            return BitmapFactory.decodeStream(in).getPixel(20, 15);
        }
    }

    @Test
    public void eachFilterGivesItsOwnSavedImage() throws Exception {
        // The PNG is written at quality 100 and is lossless, so the untouched photo reads back
        // exactly as rgb(120, 140, 160).
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap blueGrey = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        blueGrey.eraseColor(Color.rgb(120, 140, 160));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            blueGrey.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SimplePhotoEditorActivity first = open(photo);
        waitFor(() -> first.thumbnails.size() > 2);
        // A null thumbnail at position 2 marks a LUT that still has to be downloaded.
        assertEquals(null, first.thumbnails.get(2)); // the Warm LUT is not downloaded yet
        int warm = saved(first, 2, 100);
        assertTrue(new File(first.getFilesDir(), "luts/warm.png").isFile());
        assertEquals(first.getString(R.string.download_complete), ShadowToast.getTextOfLatestToast());
        // Each filter gets a freshly opened screen, so every save starts from the unfiltered photo
        // and not from the previous result.
        int mono = saved(open(photo), 3, 100);
        int bright = saved(open(photo), 1, 100);
        // Bright, Bright again (its bar opens), the bar to 50 then 0, then Warm: the bar hides.
        SimplePhotoEditorActivity switched = open(photo);
        RecyclerView list = switched.findViewById(R.id.recyclerView);
        SeekBar bar = switched.findViewById(R.id.ffe_intensity);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setProgress(50);
        bar.setProgress(0);
        // A single tap on a different filter (Warm) must hide the bar that Bright had opened.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // Warm is saved at intensity 0, which must give back the original colours.
        int none = saved(switched, 2, 0);

        // Warm: red up, blue down; Mono: grey; Bright: lighter; intensity 0: the photo as it was.
        assertTrue(Color.red(warm) > 130 && Color.blue(warm) < 150);
        // Mono counts as grey when all three channels lie within 2 of one another.
        assertEquals(Color.red(mono), Color.green(mono), 2);
        assertEquals(Color.green(mono), Color.blue(mono), 2);
        assertTrue(Color.red(bright) > 150 && Color.green(bright) > 170 && Color.blue(bright) > 190);
        // Each channel must stay within 2 of the source values 120, 140 and 160.
        assertEquals(120, Color.red(none), 2);
        assertEquals(140, Color.green(none), 2);
        assertEquals(160, Color.blue(none), 2);
    }
}
