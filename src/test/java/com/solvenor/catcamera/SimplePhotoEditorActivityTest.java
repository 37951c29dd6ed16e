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

/** A photo through the filter screen: a LUT filter downloaded and chosen, an intensity, the saved file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimplePhotoEditorActivityTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void lutFilterAtAnIntensityIsSaved() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimplePhotoEditorActivity.class)
                .putExtra(SimplePhotoEditorActivity.EXTRA_IMAGE_PATH, photo.getPath());
        SimplePhotoEditorActivity activity = Robolectric.buildActivity(SimplePhotoEditorActivity.class, intent)
                .setup().get();
        waitFor(() -> activity.thumbnails.size() > 2);
        assertEquals(null, activity.thumbnails.get(2)); // the Warm LUT is not downloaded yet

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(activity.getFilesDir(), "luts/warm.png").isFile());
        assertEquals(activity.getString(R.string.download_complete), ShadowToast.getTextOfLatestToast());

        // Tapping the chosen filter again opens its intensity.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        SeekBar intensity = activity.findViewById(R.id.ffe_intensity);
        intensity.setProgress(40);

        activity.findViewById(R.id.imageFirst).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra(SimplePhotoEditorActivity.EXTRA_PATH);
        int pixel;
        try (FileInputStream in = new FileInputStream(path)) {
            pixel = BitmapFactory.decodeStream(in).getPixel(20, 15);
        }
        // The stand-in renderer takes 40% of the colour out: red, but no longer pure red.
        assertTrue(Color.red(pixel) > Color.green(pixel) + 100);
        assertTrue(Color.green(pixel) > 10);
    }
}
