/*
 * Starts the new home screen against the shared template manager, reset before each test, and
 * checks its three tabs: Trending's keyword rows, Collection's rows with their template cards, and
 * My Story's saved stories. Background work is awaited with waitFor, which alternates main-looper
 * idles with sleeps. Lists are forced to lay out every row by measuring the whole window 20000
 * pixels tall. Row contents are read back through rows, label and card, which find each row's own
 * name view and inner list. Further tests cover refetching the cloud list, the invite lock,
 * opening stories and the fragments after a recreation.
 */
package com.solvenor.storymaker.screen.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.activity.AnimatedEditActivity;
import com.solvenor.storymaker.screen.mainscreen.collection.CollectionFragment;
import com.solvenor.storymaker.screen.mainscreen.keywordgroup.KeywordGroupFragment;
import com.solvenor.storymaker.screen.mainscreen.mystory.MyStoryFragment;
import com.solvenor.storymaker.screen.templateuse.TemplateEditActivity;

import com.solvenor.storymaker.state.LoadStatus;
import com.solvenor.storymaker.util.AppPreferences;
import com.solvenor.storymaker.util.TemplateDownloadManager;

import com.solvenor.storymaker.util.TemplateDownloadManagerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** The home screen from its start: Trending's keyword groups, Collection's collections with their templates, My Story. */
@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

    @Before
    public void freshManager() throws Exception {
        TemplateDownloadManagerTest.resetManager();
    }

    /** Lets the io threads (asset copy, collection downloads, storage stand-in) and the main looper run. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 50 ms, about 20 seconds; it returns without failing on timeout,
        // leaving the caller's assertions to fail.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle after the loop runs main-thread work posted just as the condition turned
        // true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void layout(View root) {
        // Exact 1080×20000 specs give the RecyclerView room for every row, so each adapter item
        // becomes a laid-out child.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
    }

    /** The row's own tvName, not one of its templates'. */
    static String label(View view) {
        if (view.getId() == R.id.tvName) return ((TextView) view).getText().toString();
        // Nested RecyclerViews are not entered, so a template card's own tvName is never returned;
        // the first match in depth-first order wins and null means no tvName.
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = label(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Each laid-out row of a list: its tvName and the item count of its inner list. */
    static Map<String, Integer> rows(RecyclerView list) {
        // The list's height is raised as well, so its rows are laid out up to 20000 pixels rather
        // than to its former height.
        list.getLayoutParams().height = 20000;
        layout(list.getRootView());
        // LinkedHashMap keeps the rows in on-screen order; rows with the same label collapse into
        // one entry, the later count winning.
        Map<String, Integer> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            RecyclerView inner = row.findViewById(R.id.recyclerView);
            rows.put(label(row),
                    inner.getAdapter() == null ? 0 : inner.getAdapter().getItemCount());
        }
        return rows;
    }

    /** How many card images (imageView) of the list's rows show a loaded image, not a placeholder or the failed card. */
    static int imagesShown(RecyclerView list) {
        // Called for its layout only; the map is dropped.
        rows(list);
        return loadedImages(list);
    }

    static int loadedImages(View view) {
        // A matching view counts 1 if its drawable is a BitmapDrawable and is not searched
        // further; other views sum their children, and non-groups count 0 through the loop
        // condition.
        if (view.getId() == R.id.imageView) return ((ImageView) view).getDrawable() instanceof BitmapDrawable ? 1 : 0;
        int shown = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown += loadedImages(((ViewGroup) view).getChildAt(i));
        }
        return shown;
    }

    /** The index-th template card of the list's row with that name. */
    static View card(RecyclerView list, String row, int index) {
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (row.equals(label(list.getChildAt(i)))) {
                // The index is among the inner list's laid-out children; null is returned if no
                // row carries that label.
                return ((RecyclerView) list.getChildAt(i).findViewById(R.id.recyclerView)).getChildAt(index);
            }
        }
        return null;
    }

    static <T extends Fragment> T fragment(NewMainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of that type in the manager's list, or null.
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    @Test
    public void trendingAndCollectionListTheSampleCollectionsWithTheirTemplates() throws Exception {
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Trending is the first child of the container, so the cast expects a RecyclerView there.
        RecyclerView trending = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.fl_container)).getChildAt(0);
        // Six rows means the keyword groups have all arrived; their exact order is checked next.
        waitFor(() -> rows(trending).size() >= 6);
        // Keywords, "Free" aside, in list order: bundled (Popular, Fresh), animated (Neon), cloud (Summer, Minimal).
        Map<String, Integer> groups = rows(trending);
        assertEquals(Arrays.asList("Popular", "Fresh", "Party", "Travel", "Minimal", "Quote"), new ArrayList<>(groups.keySet()));
        // Each collection card shows its thumbnail: bundled from the copied assets, cloud and animated from storage.
        waitFor(() -> imagesShown(trending) == 6);
        assertEquals(6, imagesShown(trending));

        activity.<BottomNavigationView>findViewById(R.id.bottomNavigation).setSelectedItemId(R.id.item_collection);
        // Idling lets the tab switch take effect before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView collections = fragment(activity, CollectionFragment.class).requireView().findViewById(R.id.recyclerView);
        // Each rows() call lays the list out again, so every condition reads current rows; missing
        // rows count 0 through getOrDefault.
        waitFor(() -> rows(collections).getOrDefault("Summer", 0) == 3 && rows(collections).getOrDefault("Neon", 0) == 2
                && rows(collections).getOrDefault("Popular", 0) == 1);
        Map<String, Integer> shown = rows(collections);
        assertEquals(Integer.valueOf(3), shown.get("Summer")); // summer.json lists three zips
        assertEquals(Integer.valueOf(2), shown.get("Neon"));
        assertEquals(Integer.valueOf(4), shown.get("Minimal")); // two sub-collections of two
        assertEquals(Integer.valueOf(1), shown.get("Popular")); // bundled: its list popular.json comes from the server
        // Each template card shows its cover: 1 Popular, 1 Fresh, 2 Neon, 3 Summer, 4 Minimal.
        waitFor(() -> imagesShown(collections) == 11);
        assertEquals(11, imagesShown(collections));
    }

    /** A bundled template opens the static editor at once: the first start unpacked it from the app's assets. */
    @Test
    public void bundledTemplateOpensItsEditorWithoutADownload() throws Exception {
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        activity.<BottomNavigationView>findViewById(R.id.bottomNavigation).setSelectedItemId(R.id.item_collection);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView collections = fragment(activity, CollectionFragment.class).requireView().findViewById(R.id.recyclerView);
        waitFor(() -> rows(collections).getOrDefault("Popular", 0) == 1);

        card(collections, "Popular", 0).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemplateEditActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Popular", opened.getStringExtra("collection_name"));
        // A story.json inside file_path shows the template directory was already unpacked on disk
        // when the editor was opened.
        assertTrue(new File(opened.getStringExtra("file_path"), "story.json").isFile());
    }

    /** The cloud collection list is fetched again only when the remote version differs from the stored one. */
    @Test
    public void cloudListIsFetchedAgainOnlyWhenItsVersionChanges() throws Exception {
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The copy counts as done once the copy state leaves LOADING.
        BooleanSupplier copied = () -> activity.getCopyState().getValue().state != LoadStatus.LOADING;
        waitFor(copied);
        File cloud = new File(activity.getFilesDir(), TemplateDownloadManager.CLOUD_COLLECTION_FILE);
        String served = new String(Files.readAllBytes(cloud.toPath()), StandardCharsets.UTF_8);
        assertTrue(served.contains("Summer"));
        // Overwriting the stored list with "[]" marks it, so a refetch shows up as the marker
        // being replaced.
        Files.write(cloud.toPath(), "[]".getBytes(StandardCharsets.UTF_8));

        activity.copyTemplateAssets(activity);
        waitFor(copied);
        // The marker survives a second copy run, so the list was not fetched again.
        assertEquals("[]", new String(Files.readAllBytes(cloud.toPath()), StandardCharsets.UTF_8));

        // Incrementing the manager's position field is what makes the next copy run fetch and
        // rewrite the served list.
        TemplateDownloadManager.getInstance(activity).position++;
        activity.copyTemplateAssets(activity);
        waitFor(copied);
        assertEquals(served, new String(Files.readAllBytes(cloud.toPath()), StandardCharsets.UTF_8));
    }

    /** The second template of a row is reward-locked: it opens only after a friend was invited (share sheet and back). */
    @Test
    public void rewardLockedTemplateOpensAfterAnInvite() throws Exception {
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        activity.<BottomNavigationView>findViewById(R.id.bottomNavigation).setSelectedItemId(R.id.item_collection);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView collections = fragment(activity, CollectionFragment.class).requireView().findViewById(R.id.recyclerView);
        waitFor(() -> rows(collections).getOrDefault("Neon", 0) == 2);
        // Each get() runs card and so lays the list out again, reading the card as it is now
        // bound.
        Supplier<View> neon2 = () -> card(collections, "Neon", 1);
        assertEquals(View.VISIBLE, neon2.get().findViewById(R.id.lottie_invite_lock).getVisibility());

        neon2.get().performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        assertTrue(invite.isShowing());
        invite.findViewById(R.id.img_close).performClick();
        assertFalse(invite.isShowing());
        // Closing the dialog neither unlocks templates nor hides the lock.
        assertFalse(AppPreferences.getInstance(activity).isUnlocked());
        assertEquals(View.VISIBLE, neon2.get().findViewById(R.id.lottie_invite_lock).getVisibility());

        Thread.sleep(700); // the template list drops taps within 600 ms of the last
        neon2.get().performClick();
        invite = ShadowDialog.getLatestDialog();
        invite.findViewById(R.id.btn_invite_now).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));
        // Even a cancelled chooser result turns the dialog to its success button.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, invite.findViewById(R.id.btn_success).getVisibility());
        invite.findViewById(R.id.btn_success).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The lock is gone after the success button, and the next tap opens the template.
        assertEquals(View.GONE, neon2.get().findViewById(R.id.lottie_invite_lock).getVisibility());

        neon2.get().performClick();
        // A one-element array lets the lambda keep the popped intent, since getNextStartedActivity
        // removes it from the queue.
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(AnimatedEditActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("neon_2.zip", opened[0].getStringExtra("template_name"));
    }

    @Test
    public void myStoryListsASavedStoryAndDeletesItAfterConfirm() throws Exception {
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // An empty story directory is enough for My Story to list one item.
        File story = new File(activity.getFilesDir(), "story_file/story_1");
        assertTrue(story.mkdirs());
        activity.<BottomNavigationView>findViewById(R.id.bottomNavigation).setSelectedItemId(R.id.item_my_story);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = fragment(activity, MyStoryFragment.class).requireView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());

        // Select mode, select all, then delete, which asks for confirmation in a dialog.
        activity.findViewById(R.id.tvSelect).performClick();
        activity.findViewById(R.id.tvSelectAll).performClick();
        activity.findViewById(R.id.btnDeleteCollection).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);

        // The confirmed delete removes the directory from disk as well as the row.
        assertFalse(story.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void myStoryOpensASavedStaticStoryInTheStaticEditor() throws Exception {
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        File story = new File(activity.getFilesDir(), "story_file/story_2");
        assertTrue(story.mkdirs());
        // A story.json file in the directory makes it a static story, which opens in the static
        // editor.
        Files.write(new File(story, "story.json").toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        activity.<BottomNavigationView>findViewById(R.id.bottomNavigation).setSelectedItemId(R.id.item_my_story);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = fragment(activity, MyStoryFragment.class).requireView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Laying out makes the row a child of the list so it can be clicked.
        layout(list.getRootView());

        list.getChildAt(0).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemplateEditActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(story.getPath(), opened.getStringExtra("file_path"));
        // 1 is the open_from value My Story passes.
        assertEquals(1, opened.getIntExtra("open_from", -1));
    }

    /** A story's template that arrives after the home has closed is unpacked, and no editor is opened for the gone screen. */
    @Test
    public void storyTemplateArrivingAfterTheHomeClosedOpensNothing() throws Exception {
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        NewMainActivity activity = controller.get();
        File story = new File(activity.getFilesDir(), "story_file/animated_story_3");
        assertTrue(story.mkdirs());
        // The story names its template neon_1 in folder neon, which is fetched when the story is
        // opened.
        Files.write(new File(story, "animated_story_3.json").toPath(),
                "{\"name\":\"neon_1\",\"folder\":\"neon\",\"pages\":[]}".getBytes(StandardCharsets.UTF_8));
        activity.<BottomNavigationView>findViewById(R.id.bottomNavigation).setSelectedItemId(R.id.item_my_story);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = fragment(activity, MyStoryFragment.class).requireView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list.getRootView());

        list.getChildAt(0).performClick(); // the download's end is posted to the main thread
        // Destroying before the next idle lets the posted end of the download run only after the
        // screen is gone.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        File templates = new File(TemplateDownloadManager.getInstance(activity).getAnimatedTemplatesDir());
        // The template still lands under neon/neon_1 in the animated templates directory.
        assertTrue(new File(templates, "neon/neon_1/neon_1.json").isFile());
        // The destroyed screen started no editor for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /** After a recreation (a rotation) each tab's fragment is the restored one, not a second one added over it. */
    @Test
    public void recreationKeepsOneFragmentPerTab() throws Exception {
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        // Switching to Collection first makes both the Trending and Collection fragments exist
        // before the recreation.
        controller.get().<BottomNavigationView>findViewById(R.id.bottomNavigation).setSelectedItemId(R.id.item_collection);
        shadowOf(Looper.getMainLooper()).idle();

        NewMainActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one fragment of each kind after recreate means the restored ones were reused.
        long keywordGroups = activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof KeywordGroupFragment).count();
        long collections = activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CollectionFragment).count();
        assertEquals(1, keywordGroups);
        assertEquals(1, collections);
    }
}
