/*
 * Drives the template editor end to end under Robolectric. Each test opens the sample summer_1
 * template through the shared helper, then works it with taps, clicks, key presses and hand-fed
 * activity results: photo slots, text and pack stickers, outline, shadow, font, colour, hue and
 * saving. After the save button, each test polls the main looper until the next started activity
 * appears. It then checks the outcome through the saved PNG, the Done intent's extras, the gallery
 * insert or a reopened editor. The tap and layout helpers create touch events and force a fixed
 * measure and layout, so RecyclerView rows exist to click.
 */
package com.solvenor.storymaker.screen.templateuse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.solvenor.storyview.sticker.StickerText;
import com.solvenor.storyview.widget.StoryView;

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

/**
 * Native graphics mode gives Bitmap drawing, compression and decoding real pixels, which the pixel
 * and size assertions below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class TemplateEditActivityTest {
    /** Opens the sample template summer_1 of the cloud collection "Summer" as home does, once its list is fetched. */
    static TemplateEditActivity openSummerTemplate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The reset helper from TemplateDownloadManagerTest runs first. get() then blocks on the
        // fetch's future, so the collection list is in place before the editor starts.
        TemplateDownloadManagerTest.resetManager();
        TemplateDownloadManager.getInstance(context).fetchCloudCollectionFile(context).get();
        // The zip is copied from the stubs/server folder into the app's files dir and handed to
        // extractZipFiles. The file_path extra below names the summer_1 folder beside it.
        File zip = new File(context.getFilesDir(), "summer_1.zip");
        java.nio.file.Files.copy(new File("stubs/server/story-maker/templates/summer/summer_1.zip").toPath(), zip.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        FileUtils.extractZipFiles(Collections.singletonList(zip));
        // open_from is 0 here. The reopen path from My Story is expected to send 1 instead.
        Intent start = new Intent(context, TemplateEditActivity.class)
                .putExtra("file_path", new File(context.getFilesDir(), "summer_1").getPath())
                .putExtra("open_from", 0).putExtra("template_name", "summer_1.zip").putExtra("collection_name", "Summer");
        ActivityController<TemplateEditActivity> controller = Robolectric.buildActivity(TemplateEditActivity.class, start).setup();
        // Fifty rounds of idling with 20 ms sleeps, about one second, give work started during
        // setup, including results posted from other threads, time to reach the main looper. The
        // count is fixed, with no condition checked.
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        return controller.get();
    }

    /**
     * Follows one photo from the slot tap through the system picker and the filter editor. The
     * test passes when the slot holds a bitmap of the picked photo's width.
     */
    @Test
    public void madePhotoGoesThroughTheFilterEditorIntoTheSlot() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TemplateEditActivity activity = openSummerTemplate();
        StoryBoard board = activity.findViewById(R.id.storyBoard);
        // summer_1 starts with exactly two stickers: index 0 is the photo slot and index 1 the
        // text sticker that the other tests cast to StickerText.
        assertEquals(2, board.getStoryView().getStickers().size());

        // A tap on the photo slot: the system picker, then the filter editor, then the slot takes the photo.
        com.solvenor.storyview.sticker.PlaceholderSticker slot = (com.solvenor.storyview.sticker.PlaceholderSticker) board.getStoryView().getStickers().get(0);
        tap(board.getStoryView(), slot.getCenter());
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent from the queue, so the later call sees only
        // what the picker result started.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 64x48 solid-colour PNG in the cache dir serves as the picked photo. Its width of 64 is
        // what the last assertion looks for.
        File photo = new File(context.getCacheDir(), "made.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xFF00FF00);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.solvenor.catcamera.SimplePhotoEditorActivity", editor.getComponent().getClassName());
        // The editor's result sends its own image_path extra back as path, as if the photo came
        // back unchanged.
        shadowOf(activity).receiveResult(editor, android.app.Activity.RESULT_OK, new Intent().putExtra("path", editor.getStringExtra("image_path")));
        // Up to 200 rounds at 20 ms, about four seconds, waiting for the slot's bitmap. The loop
        // stops as soon as the bitmap is set.
        for (int i = 0; i < 200 && slot.getBitmap() == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        assertEquals(64, slot.getBitmap().getWidth());
    }

    /**
     * Adds a text sticker and a pack sticker and saves them. It then reopens the saved story from
     * My Story and compares the reopened editor's stickers with the ones it saved.
     */
    @Test
    public void textAndPackStickerAddedThenSaveReachesTheDoneScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TemplateEditActivity activity = openSummerTemplate();
        StoryBoard board = activity.findViewById(R.id.storyBoard);
        assertEquals(2, board.getStoryView().getStickers().size());
        activity.findViewById(R.id.imgAddText).performClick();
        // Adding text raises the count from 2 to 3 straight after the click, with no idling
        // needed.
        assertEquals(3, board.getStoryView().getStickers().size());
        activity.findViewById(R.id.imgAddSticker).performClick();
        // A pack sticker: downloaded from the storage stand-in, then put on the story.
        androidx.viewpager2.widget.ViewPager2 pager = activity.findViewById(R.id.firebaseStickerViewPager);
        // The pager's pages arrive later. The loop waits until at least three exist, so page index
        // 2 can be selected.
        for (int i = 0; i < 100 && pager.getAdapter().getItemCount() < 3; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager2's first child is its internal RecyclerView, so the page's view comes from the
        // view holder at adapter position 2.
        View page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(2).itemView;
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        // The grid is measured and laid out by hand at 800x800 so that it binds rows. Without
        // this, getChildAt(0) would have nothing to return.
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 800);
        grid.getChildAt(0).performClick();
        // The sticker does not appear at once after the click, so the count is polled until it
        // reaches 4.
        for (int i = 0; i < 200 && board.getStoryView().getStickers().size() < 4; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        assertEquals(4, board.getStoryView().getStickers().size());

        activity.findViewById(R.id.imgUpload).performClick();
        Intent done = null;
        // Each round idles the looper, then checks the started-activity queue. The loop ends on
        // the first intent found or after 200 rounds.
        for (int i = 0; i < 200 && done == null; i++) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20);
            done = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(DoneActivity.class.getName(), done.getComponent().getClassName());
        // file_path_key must name an existing file, and the summer_1 story folder must hold
        // story.json.
        assertTrue(new File(done.getStringExtra("file_path_key")).isFile());
        assertTrue(new File(StoryFileSaver.getStoryFolder(context, "summer_1"), "story.json").isFile());

        // My Story lists the saved story; a tap opens it again in the editor with the same stickers.
        com.solvenor.storymaker.screen.mainscreen.NewMainActivity home = Robolectric.buildActivity(com.solvenor.storymaker.screen.mainscreen.NewMainActivity.class).setup().get();
        home.<com.google.android.material.bottomnavigation.BottomNavigationView>findViewById(R.id.bottomNavigation).setSelectedItemId(R.id.item_my_story);
        shadowOf(Looper.getMainLooper()).idle();
        // The MyStoryFragment is picked out of the home's fragments by its type, and its list is
        // read from its view.
        RecyclerView list = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.solvenor.storymaker.screen.mainscreen.mystory.MyStoryFragment).findFirst().get().requireView().findViewById(R.id.recyclerView);
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < 1; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        // A full layout of the decor view binds the list rows, so the first row can be clicked.
        layout(home.getWindow().getDecorView());
        list.getChildAt(0).performClick();
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(1, again.getIntExtra("open_from", 0));
        // The intent My Story produced is replayed in a fresh editor, which is then given the same
        // fixed second of idling.
        TemplateEditActivity reopened = Robolectric.buildActivity(TemplateEditActivity.class, again).setup().get();
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        // Each sticker is reduced to its class's simple name plus its matrix string. The list
        // comparison therefore checks kind, placement and order together.
        java.util.function.Function<TemplateEditActivity, java.util.List<String>> kinds = a -> a.<StoryBoard>findViewById(R.id.storyBoard).getStoryView().getStickers()
                .stream().map(st -> st.getClass().getSimpleName() + st.getMatrix()).collect(java.util.stream.Collectors.toList());
        assertEquals(kinds.apply(activity), kinds.apply(reopened));
    }

    /**
     * 360x640dp at xhdpi gives a 720x1280 pixel window, the bounds the shadow slider check uses.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void outlineAndShadowChangeTheTextAndTheOutlineColourShowsInTheSavedPng() throws Exception {
        final int blue = 0xFF2196F3;
        TemplateEditActivity activity = openSummerTemplate();
        StoryView story = activity.<StoryBoard>findViewById(R.id.storyBoard).getStoryView();
        StickerText text = (StickerText) story.getStickers().get(1);
        // Tapping the text sticker's centre selects it, so the outline and shadow controls that
        // follow act on this sticker.
        tap(story, text.getCenter());
        View root = activity.getWindow().getDecorView();
        activity.findViewById(R.id.btn_outline).performClick();
        // layout uses 1080x1920, larger than the configured window, so the swatch list binds its
        // rows before a row is clicked.
        layout(root);
        // The outline swatches: none, the custom picker, then the colours. The picker's blue, then Select.
        ((RecyclerView) activity.findViewById(R.id.rv_outline_color)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The colour picker is a dialog fragment, found among the activity's fragments by its
        // type.
        com.jaredrummler.android.colorpicker.ColorPickerDialog picker = (com.jaredrummler.android.colorpicker.ColorPickerDialog)
                activity.getSupportFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof com.jaredrummler.android.colorpicker.ColorPickerDialog).findFirst().get();
        layout(picker.getDialog().getWindow().getDecorView());
        android.widget.GridView presets = picker.getDialog().findViewById(com.jaredrummler.android.colorpicker.R.id.gridView);
        // Every preset swatch is checked, and each one whose colour equals blue is clicked.
        for (int i = 0; i < presets.getChildCount(); i++) {
            com.jaredrummler.android.colorpicker.ColorPanelView swatch = presets.getChildAt(i).findViewById(com.jaredrummler.android.colorpicker.R.id.cpv_color_panel_view);
            if (swatch.getColor() == blue) swatch.performClick();
        }
        ((androidx.appcompat.app.AlertDialog) picker.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(blue, text.getStrokeColor());
        // A tap at the slider's horizontal middle sets the outline width, which must come out at 5
        // within 0.2.
        tap(activity.findViewById(R.id.slider_outline), new android.graphics.PointF(activity.findViewById(R.id.slider_outline).getWidth() / 2f, 10));
        assertEquals(5f, text.getStrokeWidth(), 0.2f);
        // The shadow's radius, X and Y sliders lie inside the 720x1280 window; radius to the middle, X and Y right of 0.
        activity.findViewById(R.id.btn_shadow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.slider_shadow, R.id.slider_shadow_x, R.id.slider_shadow_y}) {
            View slider = activity.findViewById(id);
            int[] at = new int[2];
            slider.getLocationInWindow(at);
            // Each slider must be shown, with its right and bottom edges inside the 720x1280
            // window, or it could not be reached on this screen size.
            assertTrue(slider.isShown() && at[0] + slider.getWidth() <= 720 && at[1] + slider.getHeight() <= 1280);
            // The radius slider is tapped at half its width; X and Y at three quarters, which must
            // give positive offsets.
            tap(slider, new android.graphics.PointF(slider.getWidth() * (id == R.id.slider_shadow ? 0.5f : 0.75f), 10));
        }
        assertEquals(10f, text.getShadowRadius(), 0.4f);
        assertTrue(text.getShadowDx() > 0 && text.getShadowDy() > 0);

        activity.findViewById(R.id.imgUpload).performClick();
        Intent done = null;
        for (int i = 0; i < 200 && done == null; i++) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20);
            done = shadowOf(activity).getNextStartedActivity();
        }
        // The saved file is decoded, and at least one pixel must be exactly the picked blue.
        Bitmap saved = BitmapFactory.decodeFile(done.getStringExtra("file_path_key"));
        int[] pixels = new int[saved.getWidth() * saved.getHeight()];
        saved.getPixels(pixels, 0, saved.getWidth(), 0, 0, saved.getWidth(), saved.getHeight());
        assertTrue(java.util.Arrays.stream(pixels).anyMatch(p -> p == blue));
    }

    /** A finger's tap at p on the view. */
    private static void tap(View view, android.graphics.PointF p) {
        // Down and up share one timestamp, so the pair acts as an instant tap. Coordinates are in
        // the view's own space, and meta state is 0.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    private static void layout(View root) {
        // Measures and lays out at exactly 1080x1920 whatever the configured screen is, so
        // RecyclerViews and dialogs bind their child views.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * Changes the wording, font, text colour and hue, then checks them in the PNG written to the
     * gallery and in the Done screen's image.
     */
    @Test
    public void textFormatAndHueShowInTheGalleryPngAndOnTheDoneScreen() throws Exception {
        TemplateEditActivity activity = openSummerTemplate();
        StoryView story = activity.<StoryBoard>findViewById(R.id.storyBoard).getStoryView();
        StickerText text = (StickerText) story.getStickers().get(1);
        // Tapped twice: the format panel, then the wording dialog.
        tap(story, text.getCenter());
        tap(story, text.getCenter());
        // getLatestDialog returns the most recently shown dialog, here the wording dialog opened
        // by the second tap.
        android.app.Dialog wording = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) wording.findViewById(R.id.editText)).setText("Sunny days");
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView ok = wording.findViewById(R.id.tvSubmit);
        // The submit view must be shown, have a width and have a label before it is clicked.
        assertTrue(ok.isShown() && ok.getWidth() > 0 && ok.getText().length() > 0);
        ok.performClick();
        View root = activity.getWindow().getDecorView();
        layout(root);
        ((RecyclerView) activity.findViewById(R.id.rvFonts)).getChildAt(0).performClick();
        activity.findViewById(R.id.btn_color).performClick();
        layout(root);
        // The swatches: the custom picker, black, white, then red.
        ((RecyclerView) activity.findViewById(R.id.rv_text_color)).getChildAt(3).performClick();
        assertEquals("Sunny days", text.getText());
        // The first font row gives ChauPhilomeneOne-Regular.ttf.
        assertEquals("ChauPhilomeneOne-Regular.ttf", text.getFont().getName());
        // Hue: 25 steps of the slider to the right, 50 to 75, turn the colours a quarter of the wheel.
        activity.findViewById(R.id.imgHue).performClick();
        android.widget.SeekBar hue = activity.findViewById(R.id.seekbar);
        // onKeyDown is called directly on the seek bar, with no focus or dispatch. Each press
        // moves it one step.
        for (int i = 0; i < 25; i++) hue.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // The colour tone must be 90 within 0.01.
        assertEquals(90f, story.getColorTone(), 0.01f);

        org.robolectric.shadows.ShadowContentResolver gallery = shadowOf(activity.getContentResolver());
        // The gallery insert is the resolver's first, numbered 1 (no media provider runs here).
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // With this stream registered, the resolver hands png to whoever opens that Uri for
        // writing, so the saved image's bytes are captured.
        gallery.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), png);
        activity.findViewById(R.id.imgUpload).performClick();
        Intent done = null;
        for (int i = 0; i < 200 && done == null; i++) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20);
            done = shadowOf(activity).getNextStartedActivity();
        }
        // The first recorded insert must declare the image/png MIME type.
        assertEquals("image/png", gallery.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        Bitmap saved = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
        // The template's light blue background has turned; the text is red.
        org.junit.Assert.assertNotEquals(0xFFB3E5FC, saved.getPixel(2, 2));
        int[] pixels = new int[saved.getWidth() * saved.getHeight()];
        saved.getPixels(pixels, 0, saved.getWidth(), 0, 0, saved.getWidth(), saved.getHeight());
        assertTrue(java.util.Arrays.stream(pixels).anyMatch(p -> p == 0xFFF44336));

        // The Done screen is built from the same intent the editor started.
        DoneActivity doneScreen = Robolectric.buildActivity(DoneActivity.class, done).setup().get();
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) doneScreen.<ImageView>findViewById(R.id.imgStory).getDrawable()).getBitmap();
        assertEquals(saved.getWidth(), shown.getWidth());
        // Matching width and corner pixel show that the Done screen displays the saved image, hue
        // included.
        assertEquals(saved.getPixel(2, 2), shown.getPixel(2, 2));
    }
}
