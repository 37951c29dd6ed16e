/*
 * Resets the shared template manager before each test, loads the cloud collection list and
 * favourites one template through the manager, then starts the favourites screen and reads its
 * list adapter. The check is that the single listed template keeps both its zip name and the name
 * of the collection it was favourited under.
 */
package com.solvenor.storymaker.saveopen.viewcollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.model.Template;
import com.solvenor.storymaker.model.TemplateInfo;
import com.solvenor.storymaker.util.TemplateDownloadManager;

import com.solvenor.storymaker.util.TemplateDownloadManagerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A template favourited through the manager (the greenDAO Favorite table) is listed by the favourites screen. */
@RunWith(RobolectricTestRunner.class)
public class ViewFavoriteActivityTest {

    @Before
    public void freshManager() throws Exception {
        // The manager is obtained through getInstance, so state from an earlier test would
        // otherwise carry into this one.
        TemplateDownloadManagerTest.resetManager();
    }

    @Test
    public void favouritedTemplateIsListed() throws Exception {
        TemplateDownloadManager manager = TemplateDownloadManager.getInstance(RuntimeEnvironment.getApplication());
        // Blocking on get() lets the cloud collection list load before the favourite is set.
        manager.fetchCloudCollectionFile(RuntimeEnvironment.getApplication()).get();
        assertTrue(manager.setFavorite(RuntimeEnvironment.getApplication(), new TemplateInfo("Summer", "summer_2.zip"), true));

        ViewFavoriteActivity activity = Robolectric.buildActivity(ViewFavoriteActivity.class).setup().get();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<Template> shown = ((TemplateAdapter) list.getAdapter()).getTemplates();
        assertEquals(1, shown.size());
        assertEquals("summer_2.zip", shown.get(0).getZipName());
        assertEquals("Summer", shown.get(0).getCollection().getName());
    }
}
