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
import com.solvenor.storymaker.util.TemplateDownloadManager;
import com.solvenor.storymaker.util.TemplateDownloadManagerTest;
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
    /** Opens the sample template summer_1 of the cloud collection "Summer" as home does, once its list is fetched. */
    private static TemplateEditActivity openSummerTemplate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TemplateDownloadManagerTest.resetManager();
        TemplateDownloadManager.getInstance(context).fetchCloudCollectionFile(context).get();
        File zip = new File(context.getFilesDir(), "summer_1.zip");
        java.nio.file.Files.copy(new File("stubs/server/story-maker/templates/summer/summer_1.zip").toPath(), zip.toPath());
        FileUtils.extractZipFiles(Collections.singletonList(zip));
        Intent start = new Intent(context, TemplateEditActivity.class)
                .putExtra("file_path", new File(context.getFilesDir(), "summer_1").getPath())
                .putExtra("open_from", 0).putExtra("template_name", "summer_1.zip").putExtra("collection_name", "Summer");
        ActivityController<TemplateEditActivity> controller = Robolectric.buildActivity(TemplateEditActivity.class, start).setup();
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        return controller.get();
    }

    @Test
    public void madePhotoGoesThroughTheFilterEditorIntoTheSlot() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TemplateEditActivity activity = openSummerTemplate();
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

    @Test
    public void textAndPackStickerAddedThenSaveReachesTheDoneScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TemplateEditActivity activity = openSummerTemplate();
        StoryBoard board = activity.findViewById(R.id.storyBoard);
        assertEquals(2, board.getStoryView().getStickers().size());
        activity.findViewById(R.id.imgAddText).performClick();
        assertEquals(3, board.getStoryView().getStickers().size());
        activity.findViewById(R.id.imgAddSticker).performClick();
        // A pack sticker: downloaded from the storage stand-in, then put on the story.
        androidx.viewpager2.widget.ViewPager2 pager = activity.findViewById(R.id.firebaseStickerViewPager);
        for (int i = 0; i < 100 && pager.getAdapter().getItemCount() < 3; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((androidx.recyclerview.widget.RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(2).itemView;
        androidx.recyclerview.widget.RecyclerView grid = page.findViewById(R.id.recyclerView);
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 800);
        grid.getChildAt(0).performClick();
        for (int i = 0; i < 200 && board.getStoryView().getStickers().size() < 4; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        assertEquals(4, board.getStoryView().getStickers().size());

        activity.findViewById(R.id.imgUpload).performClick();
        Intent done = null;
        for (int i = 0; i < 200 && done == null; i++) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20);
            done = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(DoneActivity.class.getName(), done.getComponent().getClassName());
        assertTrue(new File(done.getStringExtra("file_path_key")).isFile());
        assertTrue(new File(StoryFileSaver.getStoryFolder(context, "summer_1"), "story.json").isFile());
    }
}
