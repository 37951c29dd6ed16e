/*
 * Writes small zips into the app's files folder with a helper and unpacks them, either through
 * FileUtils.extractZipFiles or through ZipExtractor directly, then inspects the resulting folder.
 */
package com.solvenor.storymaker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A downloaded template zip is unpacked beside itself and deleted; a zip that climbs out is refused. */
@RunWith(RobolectricTestRunner.class)
public class TemplateUnzipTest {

    /**
     * Entry names ending in a slash become folder entries with no data. Every other entry holds
     * the UTF-8 text "data of " followed by its name, so content checks know the exact bytes to
     * expect.
     */
    private static File zip(File dir, String name, String... entries) throws Exception {
        File f = new File(dir, name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            for (String e : entries) {
                out.putNextEntry(new ZipEntry(e));
                if (!e.endsWith("/")) out.write(("data of " + e).getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return f;
    }

    @Test
    public void templateZipIsUnpackedAndDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File zip = zip(context.getFilesDir(), "birthday.zip", "images/", "images/bg.png", "config.json");

        // The expected output goes into a folder named after the zip without its extension, beside
        // it: birthday.zip unpacks into birthday.
        FileUtils.extractZipFiles(Collections.singletonList(zip));

        File out = new File(context.getFilesDir(), "birthday");
        assertEquals("data of config.json",
                new String(Files.readAllBytes(new File(out, "config.json").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(out, "images/bg.png").isFile());
        // After a successful unpack, the zip itself is expected to be gone.
        assertFalse(zip.exists());
    }

    @Test
    public void nestedFileWithoutFolderEntryIsUnpacked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // No images/ folder entry is written, so the extractor has to create the parent folder of
        // images/bg.png on its own.
        File zip = zip(context.getFilesDir(), "plain.zip", "images/bg.png", "config.json");
        File out = new File(context.getFilesDir(), "plain");

        // The target is given with a trailing slash, in the form the extractor is called with
        // here.
        new ZipExtractor(zip.getPath(), out.getPath() + "/").extract();

        assertTrue(new File(out, "images/bg.png").isFile());
        assertTrue(new File(out, "config.json").isFile());
    }

    @Test
    public void entryLeavingTheFolderDeletesTheOutput() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // ../escaped.txt would resolve to filesDir/escaped.txt, one level above evil. ok.txt comes
        // first, so it may already be written when the bad entry is reached.
        File zip = zip(context.getFilesDir(), "evil.zip", "ok.txt", "../escaped.txt");
        File out = new File(context.getFilesDir(), "evil");

        new ZipExtractor(zip.getPath(), out.getPath() + "/").extract();

        // The whole output folder is expected to be removed, including ok.txt, and not only the
        // bad entry skipped.
        assertFalse(out.exists());
        assertFalse(new File(context.getFilesDir(), "escaped.txt").exists());
    }
}
