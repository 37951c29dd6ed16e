/*
 * Exercises the animated editor's user jobs on the sample template with real event dispatch and
 * rendering. Each test opens the editor through openSampleTemplate, then drives it with touches
 * sent through the activity, clicks and looper frames. The jobs are filling both photo slots from
 * a picker result, adding and dragging text, duplicating text, shuffling styles, playing the
 * preview and saving on exit. The last test reopens the saved project from the home screen's My
 * Story tab. The shared helpers find views by type in depth-first order and wait on conditions
 * while frames and real time both advance.
 */
package com.solvenor.storymaker.animatedstory.activity;

import static com.solvenor.storymaker.animatedstory.activity.AnimatedEditActivityTest.frames;
import static com.solvenor.storymaker.animatedstory.activity.AnimatedEditActivityTest.openSampleTemplate;
import static com.solvenor.storymaker.animatedstory.activity.AnimatedEditActivityTest.storyTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.common.VideoTextureView;
import com.solvenor.storymaker.animatedstory.view.EditPanel;
import com.solvenor.storymaker.animatedstory.view.ImageEditView;
import com.solvenor.storymaker.animatedstory.view.OKStickerView;
import com.solvenor.storymaker.animatedstory.view.StickerLayer;
import com.solvenor.storymaker.screen.mainscreen.NewMainActivity;
import com.solvenor.storymaker.screen.mainscreen.mystory.MyStoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The animated editor's jobs on the sample template neon_1 (two photo slots, one text). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimatedEditorJobsTest {

    /**
     * Walks the tree depth-first in pre-order and includes the starting view itself, so get(0) is
     * the first match in layout order.
     */
    static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Runs frames (and the io threads in real time) until done, for at most 20 s. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Each round runs 32 ms of frames and then sleeps 50 ms so io threads progress. After 400
        // rounds it returns quietly, so each caller asserts the condition itself afterwards.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            frames(32);
            Thread.sleep(50);
        }
    }

    /** A finger put down in the view (fy of its height down), moved by (dx, dy) and lifted, as the window gets it. */
    static void drag(Activity activity, View view, float fy, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The finger lands at the view's horizontal centre, fy of its height from its top, in
        // window coordinates.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() * fy;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // f is 0, 0.5, 1 and 1 for DOWN, MOVE, MOVE and UP. With dx = 100 the x positions are
            // x, x + 50, x + 100 and x + 100, and the finger lifts where the last move ended.
            float f = Math.min(1, i / 2f);
            // All four events share the down time t and are 10 ms apart, so they read as one
            // gesture. A drag of (0, 0) is a plain tap.
            MotionEvent e = MotionEvent.obtain(t, t + 10L * i, actions[i], x + dx * f, y + dy * f, 0);
            // Sending the events through the activity lets the window route them to whatever view
            // is under the finger, as on a device.
            activity.dispatchTouchEvent(e);
            e.recycle();
        }
        // A couple of frames let the layout caused by the gesture settle before callers measure
        // positions.
        frames(32);
    }

    static Uri photo(Activity activity, String name, int color) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Bitmap bm = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bm.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The photos are 300x400 solid-colour JPEGs returned as file Uris, the form a picker
            // result carries.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** Taps the first empty slot and hands the system picker's answer back: two photos. */
    static List<ImageEditView> pickTwoPhotos(AnimatedEditActivity editor) throws Exception {
        List<ImageEditView> slots = find(editor.findViewById(R.id.view_pager), ImageEditView.class);
        // Tapping at 0.2 of the slot's height keeps the touch in the top part of the slot.
        drag(editor, slots.get(0), 0.2f, 0, 0); // clear of the text below
        // The home tap's start comes first in the shared list of started activities.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        // An intent with an explicit component is the editor start that the home tap made, not the
        // picker, so the next one is taken.
        if (pick.getComponent() != null) pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        // Both photos go into the result's ClipData, which is how a multi-select pick returns
        // them. Red and green let the test tell the slots apart.
        result.setClipData(ClipData.newRawUri("photos", photo(editor, "red.jpg", Color.RED)));
        result.getClipData().addItem(new ClipData.Item(photo(editor, "green.jpg", Color.GREEN)));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, result);
        // Frames give the editor time to decode and place both photos.
        frames(100);
        return slots;
    }

    static OKStickerView addText(AnimatedEditActivity editor) {
        editor.findViewById(R.id.btn_add_text).performClick();
        frames(300);
        return newText(editor);
    }

    /** The text that is not the template's. */
    static OKStickerView newText(AnimatedEditActivity editor) {
        // Returns the first sticker whose text is not the template's NEON NIGHT, or null when
        // there is none, which callers assert against.
        for (OKStickerView sticker : find(editor.findViewById(R.id.stickerLayer), OKStickerView.class)) {
            if (!"NEON NIGHT".contentEquals(sticker.getContentView().getText())) return sticker;
        }
        return null;
    }

    static RecyclerView storyList(NewMainActivity home) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Only a MyStoryFragment whose view exists counts, so this returns null until the My
            // Story tab has been shown.
            if (f instanceof MyStoryFragment && f.getView() != null) return f.getView().findViewById(R.id.recyclerView);
        }
        return null;
    }

    @Test
    public void twoPickedPhotosFillTheTwoSlots() throws Exception {
        AnimatedEditActivity editor = openSampleTemplate();

        List<ImageEditView> slots = pickTwoPhotos(editor);

        assertEquals(2, slots.size());
        assertTrue(slots.get(0).hasImage() && slots.get(1).hasImage());
        // Different source images show that each slot got its own photo and not one photo twice.
        assertNotEquals(slots.get(0).getMediaElement().srcImage, slots.get(1).getMediaElement().srcImage);
    }

    @Test
    public void addedTextMovesWithTheFinger() throws Exception {
        AnimatedEditActivity editor = openSampleTemplate();

        OKStickerView text = addText(editor);
        assertNotNull("no new text on the story", text);
        // The position is read from the sticker's parent, because the drag moves that container.
        float x = ((View) text.getParent()).getX(), y = ((View) text.getParent()).getY();
        drag(editor, text, 0.5f, 100, 150);

        // A 1 px tolerance allows for float rounding in the touch deltas.
        assertEquals(x + 100, ((View) text.getParent()).getX(), 1f);
        assertEquals(y + 150, ((View) text.getParent()).getY(), 1f);
    }

    @Test
    public void duplicatedTextIsSavedWhereItsCopyStands() throws Exception {
        AnimatedEditActivity editor = openSampleTemplate();
        StickerLayer layer = editor.findViewById(R.id.stickerLayer);

        // Before the duplicate, the layer's only sticker is the template text.
        OKStickerView neon = find(layer, OKStickerView.class).get(0);
        layer.onDuplicate(neon);
        frames(100);

        List<OKStickerView> texts = find(layer, OKStickerView.class);
        assertEquals(2, texts.size());
        // The copy is whichever sticker is not the original, whatever index the layer gave it.
        OKStickerView copy = texts.get(texts.get(0) == neon ? 1 : 0);
        // The saved element's parent constraint x must match where the copy's container stands on
        // screen, so a reopened project would place it there.
        assertEquals(((View) copy.getParent()).getX(), copy.getContentView().getTextElement().parentConstraints.x, 1f);
    }

    @Test
    public void styleShuffleRecoloursTheTemplate() throws Exception {
        AnimatedEditActivity editor = openSampleTemplate();

        editor.findViewById(R.id.btn_style).performClick();
        frames(300);
        EditPanel panel = find(editor.getWindow().getDecorView(), EditPanel.class).get(0);
        panel.getChildAt(1).performClick(); // Shuffle
        panel.getChildAt(2).performClick(); // Done
        frames(32);

        // The first palette of the colour card gives the biggest text the card's third colour.
        OKStickerView neon = find(editor.findViewById(R.id.stickerLayer), OKStickerView.class).get(0);
        // 0xFF00E5FF is the card's third colour that the first palette gives the biggest text.
        assertEquals(0xFF00E5FF, neon.getContentView().getCurrentTextColor());
    }

    @Test
    public void previewPlaysToTheEnd() throws Exception {
        AnimatedEditActivity editor = openSampleTemplate();

        editor.findViewById(R.id.btn_preview).performClick();
        frames(100);
        // The compositor hands the preview's texture view its surface (Robolectric has none).
        VideoTextureView surface = find(editor.findViewById(R.id.fl_preview), VideoTextureView.class).get(0);
        // SurfaceTexture(0) is a texture with name 0, and 720x1280 is handed over as the surface
        // size.
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        // The preview group first becomes visible, which is asserted, and then the test waits for
        // it to leave that state when playback reaches its end.
        until(() -> editor.findViewById(R.id.preview_group).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.preview_group).getVisibility());
        until(() -> editor.findViewById(R.id.preview_group).getVisibility() != View.VISIBLE);

        // At the end the group is made INVISIBLE, not GONE, and the preview button is shown again.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.preview_group).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_preview).getVisibility());
    }

    @Test
    public void exitSavesAProjectThatMyStoryListsAndReopens() throws Exception {
        AnimatedEditActivity editor = openSampleTemplate();
        pickTwoPhotos(editor);
        OKStickerView text = addText(editor);
        drag(editor, text, 0.5f, 0, 150);
        int[] at = new int[2], reopened = new int[2];
        text.getLocationInWindow(at);

        // Back opens a confirm dialog, and its bt_ok saves the project and finishes the editor.
        editor.getOnBackPressedDispatcher().onBackPressed();
        frames(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        until(editor::isFinishing);
        assertTrue(editor.isFinishing());

        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        home.<BottomNavigationView>findViewById(R.id.bottomNavigation).setSelectedItemId(R.id.item_my_story);
        // Waits until the My Story list shows exactly one item, the project just saved.
        until(() -> storyList(home) != null && storyList(home).getChildCount() == 1);
        RecyclerView list = storyList(home);
        list.getChildAt(0).performClick();
        Intent reopen = shadowOf(home).getNextStartedActivityForResult().intent;
        // open_from 1 is the value the reopen intent from My Story carries.
        assertEquals(1, reopen.getIntExtra("open_from", 0));

        AnimatedEditActivity again = Robolectric.buildActivity(AnimatedEditActivity.class, reopen).setup().get();
        // A second of frames lets the reopened project restore and lay out its stickers and
        // photos.
        frames(1000);
        List<String> texts = storyTexts(again.findViewById(R.id.stickerLayer));
        assertEquals(2, texts.size());
        assertTrue(texts.contains("NEON NIGHT"));
        newText(again).getLocationInWindow(reopened);
        // The reopened text must sit within 2 px of where it stood after the drag.
        assertEquals(at[0], reopened[0], 2);
        assertEquals(at[1], reopened[1], 2);
        List<ImageEditView> slots = find(again.findViewById(R.id.view_pager), ImageEditView.class);
        // Both photo slots must come back filled, which shows the picked images were saved with
        // the project.
        assertEquals(2, slots.size());
        assertTrue(slots.get(0).hasImage() && slots.get(1).hasImage());
    }
}
