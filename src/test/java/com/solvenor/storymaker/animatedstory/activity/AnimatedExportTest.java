package com.solvenor.storymaker.animatedstory.activity;

import static com.solvenor.storymaker.animatedstory.activity.AnimatedEditActivityTest.assertShownInWindow;
import static com.solvenor.storymaker.animatedstory.activity.AnimatedEditActivityTest.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.util.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

/** Unpaid, "save with watermark" exports the story to a video, registers it and opens the Done screen on it, which shares it. */
@RunWith(RobolectricTestRunner.class)
public class AnimatedExportTest {

    /** FileProvider keeps each authority's roots in a static cache, which outlives one test's folders. */
    @Before
    @After
    public void forgetProviderRoots() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** FileUtil keeps the video folder of the test that first loaded it; as on a device, the storage stays that one. */
    @Before
    public void keepTheStorageOfTheVideoFolder() {
        ShadowEnvironment.setExternalStorageDirectory(new File(FileUtil.videoDir).getParentFile().getParentFile().toPath());
    }

    @Test
    public void saveWithWatermarkExportsAndOpensDone() throws Exception {
        AnimatedEditActivity editor = AnimatedEditActivityTest.openSampleTemplate();
        editor.findViewById(R.id.btn_save).performClick();
        frames(300);
        View sheet = editor.getSupportFragmentManager().findFragmentByTag("RemoveWatermarkBottomSheet").requireView();
        sheet.findViewById(R.id.option_save_with_watermark).performClick();
        sheet.findViewById(R.id.btn_next).performClick();
        frames(100);
        assertShownInWindow(editor.getExportDialog().getDialog().findViewById(R.id.btn_cancel));

        Intent done = null;
        for (long end = System.currentTimeMillis() + 180_000; done == null && System.currentTimeMillis() < end; ) {
            frames(32);
            Thread.sleep(10);
            done = shadowOf(editor).getNextStartedActivity();
        }
        assertNotNull("the export opened no Done screen", done);
        // frames step by 16 666 µs up to the 5 s length: the last one shows 99 %, drawn with the texts of its time
        assertEquals(99, editor.getExportDialog().getProgress());
        assertEquals(4_999_800L, (long) ReflectionHelpers.getField(editor.findViewById(R.id.stickerLayer), "currentTime"));
        File video = new File(done.getStringExtra(AnimatedDoneActivity.FILE_PATH_KEY));
        assertTrue(video.exists());
        assertFalse(new File(video.getPath() + ".temp").exists());
        try (Cursor row = editor.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Video.Media.DISPLAY_NAME + "=?", new String[]{video.getName()}, null)) {
            assertEquals(1, row.getCount());
        }

        // the Done screen shares that file: the rate dialog asks first, its close lets the user on to the share buttons
        AnimatedDoneActivity doneScreen = Robolectric.buildActivity(AnimatedDoneActivity.class, done).setup().get();
        frames(100);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertShownInWindow(rate.findViewById(R.id.imgClose));
        rate.findViewById(R.id.imgClose).performClick();
        assertFalse(rate.isShowing());
        assertShownInWindow(doneScreen.findViewById(R.id.imgStory));
        assertShownInWindow(doneScreen.findViewById(R.id.imgInstagram));
        doneScreen.findViewById(R.id.imgInstagram).performClick();
        Intent chooser = shadowOf(doneScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.instagram.android", share.getPackage());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.solvenor.storymaker.provider/external/Movies/StoryMaker/" + video.getName(), stream.toString());
    }
}
