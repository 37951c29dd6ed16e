/*
 * Writes a blank 90×160 PNG to the cache dir and opens the done screen on its path. It checks the
 * shown bitmap and the size and place of the story and the imgWhatsapp button on a 360×640 dp
 * xhdpi screen. It also checks the share intent that button sends.
 */
package com.solvenor.storymaker.screen.done;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.solvenor.storymaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** The done screen shows the saved story and shares it through a content URI. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DoneActivityTest {

    @Test
    public void showsTheSavedImageAndSharesItToTheChosenApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file sits in the cache dir, which the expected content URI names under /cache/.
        File saved = new File(context.getCacheDir(), "story_1.png");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent start = new Intent(context, DoneActivity.class).putExtra(DoneActivity.FILE_PATH_KEY, saved.getPath());
        DoneActivity activity = Robolectric.buildActivity(DoneActivity.class, start).setup().get();

        ImageView story = activity.findViewById(R.id.imgStory);
        assertEquals(90, ((BitmapDrawable) story.getDrawable()).getBitmap().getWidth());

        // The story takes a good part of the screen above the share buttons, which lie inside the window.
        assertTrue("story " + story.getHeight(), story.getHeight() > 1280 / 3);
        View whatsapp = activity.findViewById(R.id.imgWhatsapp);
        int[] at = new int[2];
        whatsapp.getLocationInWindow(at);
        // 80 pixels is 40 dp; the button's bottom edge must not pass the screen's 1280-pixel
        // height.
        assertTrue(whatsapp.isShown() && whatsapp.getWidth() >= 80 && at[1] + whatsapp.getHeight() <= 1280);
        whatsapp.performClick();
        // The click starts a chooser; the share intent itself is its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.solvenor.storymaker.provider/cache/story_1.png", stream.toString());
    }
}
