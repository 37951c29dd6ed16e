/*
 * Checks how the sticker category list is loaded. A first load fetches it from storage and keeps a
 * copy in the files dir. A readable local copy is used without storage. A truncated copy makes one
 * load fail, and the next load fetches the list again. A list missing from storage fails with a
 * fixed message. The storage.root system property redirects storage and is cleared after each
 * test.
 */
package com.solvenor.storymaker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.solvenor.storymaker.model.addsticker.FirebaseSticker;
import com.solvenor.storymaker.model.addsticker.FirebaseStickerCategory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import io.reactivex.rxjava3.observers.TestObserver;

/** The sticker list comes from storage once, then from the local copy. */
@RunWith(RobolectricTestRunner.class)
public class StickerLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * storage.root is a JVM-wide property, so it is cleared after each test so that later tests
     * use the default storage.
     */
    @After
    public void resetStorage() {
        System.clearProperty("storage.root");
    }

    private TestObserver<List<FirebaseStickerCategory>> load() {
        // test() subscribes at once. Idling the main looper then lets results posted there reach
        // the observer before it is returned.
        TestObserver<List<FirebaseStickerCategory>> observer = StickerLoader.loadStickerCategories(context).test();
        shadowOf(Looper.getMainLooper()).idle();
        return observer;
    }

    @Test
    public void downloadsTheListAndGivesStickersTheirCategoryFolder() {
        List<FirebaseStickerCategory> categories = load().assertComplete().values().get(0);

        // The first load leaves the list in the files dir as storymaker-data-sticker_v3.json.
        assertTrue(new File(context.getFilesDir(), "storymaker-data-sticker_v3.json").isFile());
        FirebaseStickerCategory shapes = categories.get(0);
        assertNotNull(shapes.getThumbReference());
        FirebaseSticker dot = shapes.getStickers().get(0);
        assertEquals("shapes", dot.getFolder());
        assertNotNull(dot.getStorageReference());
        // A sticker with a category folder maps to stickers/<folder>/<name> under the files dir.
        assertEquals(new File(context.getFilesDir(), "stickers/shapes/dot.png"), StickerLoader.getStickerFile(context, dot));
    }

    @Test
    public void localListIsReadWithoutStorage() throws Exception {
        // storage.root points at the cache dir. missingListOnStorageFails shows no list is found
        // there, so success here means the local file was read.
        System.setProperty("storage.root", context.getCacheDir().getPath());
        Files.write(new File(context.getFilesDir(), "storymaker-data-sticker_v3.json").toPath(),
                "[{\"stickers\":[{\"name\":\"a.png\"}]}]".getBytes(StandardCharsets.UTF_8));

        FirebaseSticker sticker = load().assertComplete().values().get(0).get(0).getStickers().get(0);

        // Without a category folder no reference is made and the file lands in the stickers root.
        assertEquals(null, sticker.getStorageReference());
        assertEquals(new File(context.getFilesDir(), "stickers/a.png"), StickerLoader.getStickerFile(context, sticker));
    }

    @Test
    public void truncatedLocalListIsDownloadedAgain() throws Exception {
        Files.write(new File(context.getFilesDir(), "storymaker-data-sticker_v3.json").toPath(),
                "[{\"stickers\":[".getBytes(StandardCharsets.UTF_8));

        // The first load fails on the truncated JSON. The second completes with a list whose first
        // category has the folder shapes, so the list was fetched again.
        load().assertError(e -> true);
        assertEquals("shapes", load().assertComplete().values().get(0).get(0).getFolder());
    }

    @Test
    public void missingListOnStorageFails() {
        System.setProperty("storage.root", context.getCacheDir().getPath());

        // The error message must match this exact text.
        load().assertError(e -> e.getMessage().equals("Get file from firebase fail"));
    }
}
