package com.solvenor.storymaker.screen.templateuse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.saveopen.StoryFileSaver;
import com.solvenor.storymaker.screen.done.DoneActivity;
import com.solvenor.storymaker.util.FileUtils;
import com.solvenor.storyview.sticker.StickerText;
import com.solvenor.storyview.widget.StoryBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class TemplateEditActivityTest {
    @Test
    public void madePhotoGoesThroughTheFilterEditorIntoTheSlot() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File zip = new File(context.getFilesDir(), "summer_1.zip");
        java.nio.file.Files.copy(new File("stubs/server/story-maker/templates/summer/summer_1.zip").toPath(), zip.toPath());
        FileUtils.extractZipFiles(Collections.singletonList(zip));
        Intent start = new Intent(context, TemplateEditActivity.class)
                .putExtra("file_path", new File(context.getFilesDir(), "summer_1").getPath())
                .putExtra("open_from", 0).putExtra("template_name", "summer_1.zip").putExtra("collection_name", "Popular");
        ActivityController<TemplateEditActivity> controller = Robolectric.buildActivity(TemplateEditActivity.class, start).setup();
        TemplateEditActivity activity = controller.get();
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        StoryBoard board = activity.findViewById(R.id.storyBoard);
        assertEquals(2, board.getStoryView().getStickers().size());

        // The photo slot: the system picker, then the filter editor, then the slot takes the photo.
        com.solvenor.storyview.sticker.PlaceholderSticker slot = (com.solvenor.storyview.sticker.PlaceholderSticker) board.getStoryView().getStickers().get(0);
        board.getStoryView().setSelectSticker(slot);
        board.getStoryView().notifyEditListener();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(context.getCacheDir(), "made.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
            b.eraseColor(0xFF00FF00);
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.solvenor.catcamera.SimplePhotoEditorActivity", editor.getComponent().getClassName());
        shadowOf(activity).receiveResult(editor, android.app.Activity.RESULT_OK, new Intent().putExtra("path", editor.getStringExtra("image_path")));
        for (int i = 0; i < 200 && slot.getBitmap() == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        assertEquals(64, slot.getBitmap().getWidth());

    }
}
