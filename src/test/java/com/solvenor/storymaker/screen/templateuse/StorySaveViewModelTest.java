/*
 * Saves a StoryBoard with StorySaveViewModel, reopens it with StoryFileSaver, and then opens a
 * sample template zip in the same format. Each test builds a 360×640 board by hand. The save test
 * places a blue photo sticker and a moved red text sticker, polls the view model's state until it
 * leaves Empty, and checks the cached PNG and the story folder. Reopening into a new board must
 * give back the same two stickers in order, with their bitmap, text, color and matrix. The
 * template tests extract dark_1.zip into the files directory and open the folder it produces.
 */
package com.solvenor.storymaker.screen.templateuse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.ContextThemeWrapper;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.model.TemplateInfo;
import com.solvenor.storymaker.saveopen.StoryFileSaver;
import com.solvenor.storymaker.util.FileUtils;
import com.solvenor.storymaker.screen.templateuse.viewmodel.ExportResult;
import com.solvenor.storymaker.screen.templateuse.viewmodel.StorySaveViewModel;
import com.solvenor.storyview.Sticker;
import com.solvenor.storyview.sticker.PlaceholderSticker;
import com.solvenor.storyview.sticker.StickerText;
import com.solvenor.storyview.widget.StoryBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Saving a story: the PNG in the cache, the editable story under story_file, reopened the same;
 * a sample template from the storage stand-in opens in the same format.
 */
@RunWith(RobolectricTestRunner.class)
public class StorySaveViewModelTest {
    /**
     * Wraps the application in AppTheme so the board's views are created with the app's theme.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /**
     * Measures and lays out the board at 360×640, and lays out its StoryView at the same size
     * directly so that export works with those bounds.
     */
    private StoryBoard board() {
        StoryBoard board = new StoryBoard(context);
        board.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 360, 640);
        board.getStoryView().layout(0, 0, 360, 640);
        return board;
    }

    @Test
    public void storySavedToCacheAndStoryFolderReopensWithItsStickers() throws Exception {
        StoryBoard board = board();
        StickerText text = new StickerText(context, R.string.sv_default_text);
        text.setText("Hello");
        text.setTextColor(Color.RED);
        Matrix moved = new Matrix();
        moved.postTranslate(40, 80);
        text.setMatrix(moved);
        PlaceholderSticker photo = new PlaceholderSticker();
        Bitmap picture = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        photo.setBitmap(picture, true);
        // The photo is added first and the text second, and the reopened list must keep this
        // order.
        board.getStoryView().addStickerToList(photo);
        board.getStoryView().addStickerToList(text);

        StorySaveViewModel model = new StorySaveViewModel();
        // The cached PNG comes from exportBitmap at the board's size; the second bitmap is 36×64,
        // a tenth of each side.
        model.saveStoryAsync(context, board.getStoryView().exportBitmap(), Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888),
                board, "dark_1", new TemplateInfo("Minimal", "dark_1.zip"), "Story_1");
        // Saving finishes asynchronously, so this idles the looper and sleeps 10 ms per round, for
        // up to 200 rounds, while the state is still Empty.
        for (int i = 0; i < 200 && model.getState().getValue() == ExportResult.Empty.INSTANCE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException ignored) { }
        }

        // Any state other than Success fails here with a ClassCastException.
        ExportResult.Success done = (ExportResult.Success) model.getState().getValue();
        // The cached PNG keeps the board's width of 360.
        assertEquals(360, BitmapFactory.decodeFile(done.getCacheFile().getPath()).getWidth());
        File dir = StoryFileSaver.getStoryFolder(context, "dark_1");
        assertTrue(new File(dir, "preview.png").isFile());

        StoryBoard reopened = board();
        // Reads the saved folder back into a new board and returns the TemplateInfo that was
        // stored with it.
        TemplateInfo info = StoryFileSaver.open(reopened, dir, true);
        assertEquals("dark_1.zip", info.getTemplate());
        List<Sticker> stickers = reopened.getStoryView().getStickers();
        assertEquals(2, stickers.size());
        // Pixel (5, 5) lies inside the 20×10 picture, so it must be the blue the picture was
        // filled with.
        assertEquals(Color.BLUE, ((PlaceholderSticker) stickers.get(0)).getBitmap().getPixel(5, 5));
        StickerText again = (StickerText) stickers.get(1);
        assertEquals("Hello", again.getText());
        assertEquals(Color.RED, again.getTextColor());
        // The matrix comes back exactly, including the translation of (40, 80).
        assertEquals(moved, again.getMatrix());
    }

    @Test
    public void sampleTemplateOpensWithItsPhotoSlotAndText() throws Exception {
        File zip = new File(context.getFilesDir(), "dark_1.zip");
        // Copies the sample zip from a path relative to the working directory into the files
        // directory, where extraction writes a dark_1 folder next to it.
        java.nio.file.Files.copy(new File("stubs/server/story-maker/templates/minimal/dark_1.zip").toPath(), zip.toPath());
        FileUtils.extractZipFiles(Collections.singletonList(zip));
        File dir = new File(context.getFilesDir(), "dark_1");

        StoryBoard board = board();
        // Opening the extracted template returns no TemplateInfo.
        assertEquals(null, StoryFileSaver.open(board, dir, true));

        List<Sticker> stickers = board.getStoryView().getStickers();
        // An empty photo slot: the editor asks for a photo when it is tapped.
        assertEquals(null, ((PlaceholderSticker) stickers.get(0)).getBitmap());
        assertEquals("Dark 1", ((StickerText) stickers.get(1)).getText());
        // The template's background color is read as opaque 0xFF212121.
        assertEquals(0xFF212121, board.getStoryView().getBackgroundColor());
    }

    /** A template without a background picture, opened into a board that shows one, shows none. */
    @Test
    public void templateWithoutBackgroundClearsTheBoardsPicture() throws Exception {
        File zip = new File(context.getFilesDir(), "dark_1.zip");
        java.nio.file.Files.copy(new File("stubs/server/story-maker/templates/minimal/dark_1.zip").toPath(), zip.toPath());
        FileUtils.extractZipFiles(Collections.singletonList(zip));
        StoryBoard board = board();
        // A picture is set first, so the check shows that open removes it and not merely that none
        // was ever set.
        board.getStoryView().setBackgroundBitmap(Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888));

        StoryFileSaver.open(board, new File(context.getFilesDir(), "dark_1"), true);

        assertEquals(null, board.getStoryView().getBackgroundBitmap());
    }
}
