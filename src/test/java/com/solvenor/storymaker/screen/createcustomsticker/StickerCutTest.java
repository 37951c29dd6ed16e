package com.solvenor.storymaker.screen.createcustomsticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.canhub.cropper.CropImageView;
import com.example.samplestickerapp.stickermaker.erase.erase.EraserActivity;
import com.solvenor.storymaker.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Custom stickers cut from a photo: by a shape (the crop view and view model the crop screen joins)
 * and through the eraser.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerCutTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** An opaque photo, red on its left half and blue on its right. */
    private Uri photo(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) bitmap.setPixel(x, y, x < width / 2 ? Color.RED : Color.BLUE);
        }
        File file = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static Bitmap decode(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static void drag(View view, float[][] points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, points[i][0], points[i][1], 0));
        }
    }

    @Test
    public void erasedPhotoIsSavedWithoutTheErasedPart() throws Exception {
        Intent start = new Intent().setData(photo(300, 300));
        EraserActivity eraser = Robolectric.buildActivity(EraserActivity.class, start).setup().get();
        View view = eraser.findViewById(R.id.eraseView);
        // Drag along the image's top edge: the brush clears its top rows.
        float scale = Math.min(view.getWidth() / 300f, view.getHeight() / 300f);
        float top = (view.getHeight() - 300 * scale) / 2;
        float left = (view.getWidth() - 300 * scale) / 2;
        drag(view, new float[][]{{left - 30, top}, {left + 150 * scale, top}, {left + 330 * scale, top}, {left + 330 * scale, top}});
        eraser.onOptionsItemSelected(new RoboMenuItem(R.id.confirmCrop));
        assertTrue(eraser.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        Bitmap sticker = decode(shadowOf(eraser).getResultIntent().getData().getPath());
        assertEquals(300, sticker.getWidth());
        assertTrue(sticker.getHeight() < 290);
        assertEquals(Color.BLUE, sticker.getPixel(299, sticker.getHeight() - 1));
    }
}
