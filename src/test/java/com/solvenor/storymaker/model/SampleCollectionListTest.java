package com.solvenor.storymaker.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import androidx.media3.common.MediaItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.List;

/** The sample collection lists read as the home screens read them, and templates find their files on storage. */
@RunWith(RobolectricTestRunner.class)
public class SampleCollectionListTest {

    private static List<GsonCollection> read(String path) throws Exception {
        try (Reader reader = new FileReader(path)) {
            return new Gson().fromJson(reader, new TypeToken<List<GsonCollection>>() {
            }.getType());
        }
    }

    @Test
    public void cloudListCarriesSubCollections() throws Exception {
        List<GsonCollection> cloud = read("stubs/server/story-maker/template_json/main_json/cloud_collection_v4.json");

        assertFalse(cloud.get(0).hasSubCollections());
        assertEquals("summer.json", cloud.get(0).getTemplates());
        GsonCollection minimal = cloud.get(1);
        assertTrue(minimal.getPro());
        assertEquals("pack_minimal", minimal.getProductId());
        assertEquals("minimal_light", minimal.getSubCollections().get(0).getFolder());
        // A sub-collection without a folder takes its parent's.
        assertNull(minimal.getSubCollections().get(1).getFolder());
    }

    /** A collection goes to the purchase screens as an intent extra, its templates with it. */
    @Test
    public void collectionWithTemplatesPassesAsAnExtra() {
        AnimatedCollection neon = new AnimatedCollection("Neon", true);
        AnimatedTemplate template = new AnimatedTemplate(neon, "neon_1.zip");
        template.setMediaItem(MediaItem.fromUri("file:///preview.mp4"));
        neon.getTemplateList().add(template);
        Parcel parcel = Parcel.obtain();
        new Intent().putExtra("collection", neon).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        Collection passed = (Collection) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("collection");
        assertEquals("neon_1", passed.getTemplateList().get(0).getName());
        assertEquals("Neon", passed.getTemplateList().get(0).getCollection().getName());
    }

    @Test
    public void everyListedTemplateHasItsZipAndPreviewOnStorage() throws Exception {
        Gson gson = new Gson();
        String lists = "stubs/server/story-maker/template_json/main_json/";
        List<GsonCollection> cols = read(lists + "static_collection_v2.json");
        cols.addAll(read(lists + "highlight_collection_v1.json"));
        for (GsonCollection col : cols) {
            CloudCollection collection = new CloudCollection(col.getTitle(), col.getPro());
            collection.setFolder(col.getFolder());
            File folder = new File("stubs/server/story-maker/templates");
            String[] zips = gson.fromJson(new FileReader("stubs/server/story-maker/template_json/" + col.getTemplates()), String[].class);
            for (String zip : zips) {
                Template template = new CloudTemplate(collection, zip);
                assertTrue(new File(folder + template.getZipAbsPath()).isFile());
                assertTrue(new File(folder, col.getFolder() + "/" + template.getName() + ".webp").isFile());
                assertEquals("/" + col.getFolder() + "/" + zip.replace(".zip", ""), template.getAbsolutePath());
            }
        }
    }
}
