/*
 * Drives the animated editor on the sample template's text, using helpers shared with the activity
 * test to open the template, advance frames and read the shown texts. Most tests open the text
 * editor with editText, which stores the edited sticker in target and the TextEditView it finds in
 * edit. tab and tap then act inside that editor, and done applies the edits and returns the
 * sticker's TextSticker, so openTextEditor or editText must run before them. The tests cover
 * typing through the input dialog, picking an animation and playing it in preview, and downloading
 * and applying a font. They also cover saving colour, background and spacing to the project JSON.
 */
package com.solvenor.storymaker.animatedstory.textedit;

import static com.solvenor.storymaker.animatedstory.activity.AnimatedEditActivityTest.assertShownInWindow;
import static com.solvenor.storymaker.animatedstory.activity.AnimatedEditActivityTest.frames;
import static com.solvenor.storymaker.animatedstory.activity.AnimatedEditActivityTest.openSampleTemplate;
import static com.solvenor.storymaker.animatedstory.activity.AnimatedEditActivityTest.storyTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.activity.AnimatedEditActivity;
import com.solvenor.storymaker.animatedstory.bean.attachment.TextSticker;
import com.solvenor.storymaker.animatedstory.manager.ConfigManager;
import com.solvenor.storymaker.animatedstory.manager.MediaFileManager;
import com.solvenor.storymaker.animatedstory.textedit.subpanels.animation.AnimationGridPanel;
import com.solvenor.storymaker.animatedstory.util.TypefaceCache;
import com.solvenor.storymaker.animatedstory.view.ColorTextBgView;
import com.solvenor.storymaker.animatedstory.view.OKStickerView;
import com.solvenor.storymaker.animatedstory.view.StickerLayer;
import com.solvenor.storymaker.animatedstory.view.TextStickView;
import com.solvenor.storymaker.wiget.TextInputDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Objects;

/** Text editing in the animated editor, on the sample template's text: typing, then the text editor's panels. */
@RunWith(RobolectricTestRunner.class)
public class AnimatedTextEditTest {
    /**
     * Set from openSampleTemplate. edit and target are set together by editText, and done reads
     * target.
     */
    private AnimatedEditActivity editor;
    private TextEditView edit;
    private OKStickerView target;

    private StickerLayer layer() {
        return editor.findViewById(R.id.stickerLayer);
    }

    private OKStickerView theText() {
        // The template's text is taken as the first entry of the layer's sticker views.
        return layer().getStickerViews().valueAt(0);
    }

    /**
     * A depth-first search: it returns the view itself when it matches, otherwise the first match
     * among its descendants in child order, or null if none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the sample template and taps the edit icon of its text: the text editor opens on it. */
    private void openTextEditor() throws Exception {
        editor = openSampleTemplate();
        editText(theText());
    }

    private void editText(OKStickerView text) {
        target = text;
        // Entering edit mode on the sticker puts the TextEditView into the window, so it is
        // searched for from the decor view once the frames have run. A null result fails at once.
        layer().onEdit(text);
        frames(500);
        edit = find(editor.getWindow().getDecorView(), TextEditView.class);
        assertNotNull("no text editor", edit);
    }

    private void tab(int id) {
        edit.findViewById(id).performClick();
        frames(500);
    }

    /** Taps an item of a list and returns the item's view. */
    private static View tap(RecyclerView list, int position) {
        // Scrolling only requests the position, and the view holder is bound later. The holder is
        // polled up to 40 times with 50 ms of frames, and a still missing holder fails with the
        // position in the message.
        list.scrollToPosition(position);
        RecyclerView.ViewHolder holder = null;
        for (int i = 0; i < 40 && (holder = list.findViewHolderForAdapterPosition(position)) == null; i++) frames(50);
        View item = Objects.requireNonNull(holder, "no item " + position).itemView;
        item.performClick();
        frames(500);
        return item;
    }

    /** Taps the editor's done button: the story's text takes the edits. */
    private TextSticker done() {
        edit.findViewById(R.id.done_btn).performClick();
        frames(500);
        return target.getContentView().getTextElement();
    }

    @Test
    public void typedTextShows() throws Exception {
        editor = openSampleTemplate();
        layer().onDoubleTap(theText());
        frames(100);
        // The double tap shows the input dialog as the first fragment of the activity's fragment
        // manager.
        TextInputDialogFragment input = (TextInputDialogFragment) editor.getSupportFragmentManager().getFragments().get(0);
        ((EditText) input.requireView().findViewById(R.id.editText)).setText("HELLO");
        input.requireView().findViewById(R.id.tvSubmit).performClick();
        frames(300);

        // The window must show exactly one story text, the typed one, and the sticker's text
        // element must hold it.
        assertEquals(List.of("HELLO"), storyTexts(editor.getWindow().getDecorView()));
        assertEquals("HELLO", theText().getContentView().getTextElement().text);
    }

    @Test
    public void pickedAnimationPlaysInThePreview() throws Exception {
        editor = openSampleTemplate();
        editor.findViewById(R.id.btn_add_text).performClick();
        frames(500);
        OKStickerView added = null;
        // The added sticker is the one showing the default prompt string. If more than one shows
        // it, the last one found is taken.
        for (int i = 0; i < layer().getStickerViews().size(); i++) {
            OKStickerView view = layer().getStickerViews().valueAt(i);
            if (editor.getString(R.string.double_tap_to_edit_text).equals(view.getContentView().getTextElement().text)) added = view;
        }
        editText(Objects.requireNonNull(added, "no text added"));
        RecyclerView grid = find(edit, AnimationGridPanel.class).findViewById(R.id.recyclerView);
        // Position 1 of the animation grid; the item's tag is its animation id.
        String picked = (String) tap(grid, 1).getTag();
        TextSticker sticker = done();

        assertEquals("property_keyframes.scale", picked);
        assertEquals(picked, sticker.textAnimation.animationId);
        editor.findViewById(R.id.btn_preview).performClick();
        frames(500);
        assertTrue(added.getContentView().getPlayState());
        // The player moves the layer's time: a quarter second in, the keyframes scale the text up to 1.2.
        layer().setCurrentTime(sticker.getBeginTime() + 250_000);
        assertEquals(1.2f, added.getScaleX(), 0.05f);
    }

    @Test
    public void pickedFontIsDownloadedAndApplied() throws Exception {
        openTextEditor();
        tab(R.id.item_text_font);
        tap(edit.findViewById(R.id.fontRecyclerView), 1);
        TextStickView preview = edit.findViewById(R.id.text_animation);
        // The font arrives after a delay. Up to 40 rounds of 100 ms of frames plus a real 50 ms
        // sleep wait for the preview's text element to take the font name.
        for (int i = 0; i < 40 && !"Playball-Regular".equals(preview.getTextElement().fontName); i++) {
            frames(100);
            Thread.sleep(50);
        }
        TextSticker sticker = done();

        assertEquals("Playball-Regular", sticker.fontName);
        // assertSame requires the very Typeface object the cache holds for that name, not merely
        // an equal one.
        assertSame(TypefaceCache.getInstance().getTypeface("Playball-Regular"), theText().getContentView().getTypeface());
        assertTrue(MediaFileManager.getInstance().getFontFile("Playball-Regular").exists());
    }

    @Test
    public void templateTextGetsItsDownloadedFont() throws Exception {
        editor = openSampleTemplate();

        // Opening the template alone must have downloaded its text's font and applied the cached
        // typeface.
        assertTrue(MediaFileManager.getInstance().getFontFile("calibrib").exists());
        assertSame(TypefaceCache.getInstance().getTypeface("calibrib"), theText().getContentView().getTypeface());
    }

    @Test
    public void colourLabelAndSpacingShowAndAreSaved() throws Exception {
        openTextEditor();
        // The label shows with an animation that has one: the coloured background of the Custom page.
        find(edit, TabLayout.class).getTabAt(4).select();
        frames(500);
        // The Custom page is found by its integer tag 4. The item index comes from category 4 of
        // the config, so the tap does not depend on the grid's order.
        RecyclerView grid = edit.findViewWithTag(4).findViewById(R.id.recyclerView);
        List<String> custom = ConfigManager.getInstance().getAnimationCategories().get(4).animationIdArray;
        assertEquals("BgColorTextAnimationView", tap(grid, custom.indexOf("BgColorTextAnimationView")).getTag());
        tab(R.id.item_text_color);
        tap(edit.findViewById(R.id.colorRecyclerView), 4);
        tab(R.id.item_text_background);
        // Colour item 4 and background item 6 are the two colours asserted below.
        tap(edit.findViewById(R.id.bgColorRecyclerView), 6);
        tab(R.id.item_text_style);
        View wordBar = edit.findViewById(R.id.seek_word_space);
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the right edge of the word-spacing bar, halfway down its height; the
        // assertions below expect a spacing of 5.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, wordBar.getWidth(), wordBar.getHeight() / 2f, 0);
            wordBar.dispatchTouchEvent(e);
            e.recycle();
        }
        frames(200);
        TextSticker sticker = done();

        assertEquals("#FFF44336", sticker.textColor);
        assertEquals("#FFFFEB3B", sticker.textBgColor);
        assertEquals(5f, sticker.wordSpacing, 0f);
        assertEquals(0xFFF44336, theText().getContentView().getCurrentTextColor());
        // The background view's colour is read from its private paint field by reflection.
        Field paint = ColorTextBgView.class.getDeclaredField("paint");
        paint.setAccessible(true);
        assertEquals(0xFFFFEB3B, ((Paint) paint.get(theText().getContentView().getTextBgView())).getColor());

        // Back, and the exit dialog's OK with "save" ticked: the project is saved.
        editor.onBackPressed();
        frames(32);
        assertShownInWindow(ShadowDialog.getLatestDialog().findViewById(R.id.cb_save));
        assertShownInWindow(ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        File saved = null;
        // The saved file appears only after a delay, so the story_file folder is polled up to 60
        // times, each round with frames and a 50 ms sleep.
        for (int i = 0; i < 60 && saved == null; i++) {
            frames(50);
            Thread.sleep(50);
            saved = savedJson(new File(editor.getFilesDir(), "story_file"));
        }
        assertNotNull("no saved project", saved);
        String json = new String(Files.readAllBytes(saved.toPath()));
        // The raw JSON must contain both colours, the spacing and the animation id.
        for (String expected : new String[]{"#FFF44336", "#FFFFEB3B", "\"wordSpacing\":5.0", "BgColorTextAnimationView"}) {
            assertTrue(expected + " not in " + json, json.contains(expected));
        }
    }

    /**
     * Searches the folder tree depth-first and returns the first non-empty .json file. listFiles
     * returns null for a missing or unreadable folder, which counts as nothing found.
     */
    private static File savedJson(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return null;
        for (File f : files) {
            File found = f.isDirectory() ? savedJson(f) : f.getName().endsWith(".json") && f.length() > 0 ? f : null;
            if (found != null) return found;
        }
        return null;
    }
}
