/*
 * Drives template opening from a bare activity. Each test fetches a collection file, picks a
 * template and asks the manager to open it. It then pumps the main looper until an editor Intent
 * appears, or until the download dialog has been closed. Before each test, the singleton is
 * cleared through reflection so that getInstance binds to that test's activity. The last test
 * builds story folders with chosen modification times and checks the order that getStoryFiles
 * returns.
 */
package com.solvenor.storymaker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.solvenor.storymaker.animatedstory.activity.AnimatedEditActivity;
import com.solvenor.storymaker.model.AnimatedCollection;
import com.solvenor.storymaker.model.AnimatedTemplate;
import com.solvenor.storymaker.model.CloudCollection;
import com.solvenor.storymaker.model.CloudTemplate;
import com.solvenor.storymaker.model.MyFileItem;
import com.solvenor.storymaker.screen.templateuse.TemplateEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A template tap downloads, unpacks and opens the editor for its kind; My Story lists newest first. */
@RunWith(RobolectricTestRunner.class)
public class TemplateDownloadManagerTest {

    /** The manager is a process-wide singleton holding the first application it saw; each test gets its own. */
    @Before
    public void forgetManager() throws Exception {
        resetManager();
    }

    /**
     * Writes null into the static field named instance through reflection. If that field is
     * renamed, getDeclaredField throws NoSuchFieldException and every test here fails at setup.
     */
    public static void resetManager() throws Exception {
        Field instance = TemplateDownloadManager.class.getDeclaredField("instance");
        // getDeclaredField also finds non-public fields, but writing one needs the access check
        // lifted first.
        instance.setAccessible(true);
        // The target object is null because the field is static.
        instance.set(null, null);
    }

    /**
     * Downloading and unpacking finish off the main thread, so this polls. Each pass idles the
     * main looper so posted callbacks run, then asks the shadow for a started activity. It sleeps
     * 50 ms between passes, so 400 passes allow about 20 s before assertNotNull fails.
     */
    private static Intent openAndWait(Activity activity, com.solvenor.storymaker.model.Template template) throws Exception {
        TemplateDownloadManager.openOrDownloadTemplate(activity, template);
        Intent started = null;
        for (int i = 0; i < 400 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the Intent it returns, so the loop stops on the
            // first editor start and hands that Intent back.
            started = shadowOf(activity).getNextStartedActivity();
            if (started == null) Thread.sleep(50);
        }
        assertNotNull("no editor was started", started);
        return started;
    }

    @Test
    public void staticTemplateTapUnpacksItsZipAndOpensTheStaticEditor() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TemplateDownloadManager manager = TemplateDownloadManager.getInstance(activity);
        // Waits on what the fetch returns, so the collection file is in place before
        // loadCloudCollections reads it.
        manager.fetchCloudCollectionFile(activity).get();
        CloudCollection summer = null;
        // Keeps the last collection named Summer. If there is none, summer stays null and the
        // template below is built with null.
        for (CloudCollection c : manager.loadCloudCollections()) if (c.getName().equals("Summer")) summer = c;
        CloudTemplate template = new CloudTemplate(summer, "summer_1.zip");

        Intent intent = openAndWait(activity, template);

        assertEquals(TemplateEditActivity.class.getName(), intent.getComponent().getClassName());
        String path = intent.getStringExtra("file_path");
        // The editor receives the unpacked folder's path, which must match the manager's own path
        // for the template and must contain story.json.
        assertEquals(manager.getStaticTemplatePath(template), path);
        assertTrue(new File(path, "story.json").isFile());
        // The default of -1 makes a missing open_from extra fail, rather than read as 0.
        assertEquals(0, intent.getIntExtra("open_from", -1));
        assertEquals("summer_1.zip", intent.getStringExtra("template_name"));
        assertEquals("Summer", intent.getStringExtra("collection_name"));
    }

    @Test
    public void animatedTemplateTapOpensTheAnimatedEditor() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TemplateDownloadManager manager = TemplateDownloadManager.getInstance(activity);
        manager.fetchAnimatedCollectionFile(activity).get();
        // Takes the first animated collection, so the fetched file must list at least one.
        AnimatedCollection neon = manager.loadAnimatedCollections().get(0);

        Intent intent = openAndWait(activity, new AnimatedTemplate(neon, "neon_1.zip"));

        assertEquals(AnimatedEditActivity.class.getName(), intent.getComponent().getClassName());
    }

    /** Closing the download dialog before the template arrives leaves the editor shut. */
    @Test
    public void closedDownloadOpensNoEditor() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TemplateDownloadManager manager = TemplateDownloadManager.getInstance(activity);
        manager.fetchCloudCollectionFile(activity).get();
        CloudCollection summer = null;
        for (CloudCollection c : manager.loadCloudCollections()) if (c.getName().equals("Summer")) summer = c;

        TemplateDownloadManager.openOrDownloadTemplate(activity, new CloudTemplate(summer, "summer_1.zip"));
        // The close button is clicked before the looper has run anything, so the download cannot
        // have finished first.
        ShadowDialog.getLatestDialog().findViewById(com.solvenor.storymaker.R.id.btn_close).performClick();
        // 20 passes of 50 ms give a late completion about 1 s to post an editor start before the
        // null check.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storiesAreListedNewestFirstEvenWeeksApart() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // The 24L keeps the product in long: one day is 86,400,000 ms, and 30 days is
        // 2,592,000,000 ms, above Integer.MAX_VALUE of 2,147,483,647.
        long day = 24L * 60 * 60 * 1000;
        // 30 days apart: a difference past 2^31 ms that an int cast would turn the wrong way.
        for (String name : new String[]{"story_old", "story_new", "story_mid"}) {
            File dir = new File(context.getFilesDir(), "story_file/" + name);
            // mkdirs returns false when the folder already exists, so leftover folders also fail
            // here.
            assertTrue(dir.mkdirs());
        }
        // Times are set after every folder exists, because creating the folders stamps them with
        // the current time. The names sort alphabetically as mid, new, old and were created as
        // old, new, mid, so the expected order can come only from the times.
        new File(context.getFilesDir(), "story_file/story_old").setLastModified(now - 60 * day);
        new File(context.getFilesDir(), "story_file/story_mid").setLastModified(now - 30 * day);
        new File(context.getFilesDir(), "story_file/story_new").setLastModified(now);

        List<String> listed = new ArrayList<>();
        for (MyFileItem item : TemplateDownloadManager.getInstance(context).getStoryFiles(context)) {
            listed.add(item.getName());
        }
        // Newest first: now, then 30 days ago, then 60 days ago.
        assertEquals(Arrays.asList("story_new", "story_mid", "story_old"), listed);
    }
}
