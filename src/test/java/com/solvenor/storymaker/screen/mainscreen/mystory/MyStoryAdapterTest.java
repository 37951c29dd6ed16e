/*
 * Drives MyStoryAdapter's selection through a fixed sequence on three items and checks both the
 * selected files and the counts passed to the listener. Each onProgressChanged call is recorded as
 * a {progress, total} pair, and the assertions read the latest pair as selected count and item
 * count. The order matters: select mode is switched on before anything is selected, a new item
 * list is set while all three are selected, and select mode is switched off last so the final
 * report shows zero.
 */
package com.solvenor.storymaker.screen.mainscreen.mystory;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.Glide;
import com.solvenor.storymaker.model.MyFileItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My Story's selection: long-press, toggle, select all, leaving select mode; each change reports the count. */
@RunWith(RobolectricTestRunner.class)
public class MyStoryAdapterTest {

    @Test
    public void selectionFollowsTheUserAndIsReported() {
        // A Glide request manager tied to the application context, since the test runs no
        // activity.
        MyStoryAdapter adapter = new MyStoryAdapter(Glide.with(RuntimeEnvironment.getApplication()), false);
        List<int[]> reports = new ArrayList<>();
        adapter.setOnItemActionListener(new MyStoryAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int position, MyFileItem item) {
            }

            @Override
            public void onItemLongClick(int position, MyFileItem item) {
            }

            @Override
            public void onProgressChanged(int progress, int total) {
                // Reports are kept in call order; only the last entry is asserted, so the number
                // of intermediate reports is not checked.
                reports.add(new int[]{progress, total});
            }
        });
        MyFileItem a = new MyFileItem("/s/a"), b = new MyFileItem("/s/b"), c = new MyFileItem("/s/c");
        adapter.setItems(Arrays.asList(a, b, c));

        adapter.setSelectMode(true);
        adapter.selectItem(0);
        // Position 0 is already selected, so toggling 2 adds c, and getSelectedFiles returns [a,
        // c] in list order.
        adapter.toggleItem(2);
        assertEquals(Arrays.asList(a, c), adapter.getSelectedFiles());
        // Toggling a position that is already selected removes it, which leaves [c].
        adapter.toggleItem(0);
        assertEquals(Arrays.asList(c), adapter.getSelectedFiles());
        adapter.selectAll();
        assertEquals(3, adapter.getSelectedItemCount());
        // The latest report's first value equals the selected count, 3 of 3.
        assertEquals(3, reports.get(reports.size() - 1)[0]);

        // A list read again after deleting keeps only the selected stories still there.
        adapter.setItems(Arrays.asList(a, b));
        // With all three selected, replacing the list by [a, b] drops c from the selection and
        // keeps a and b.
        assertEquals(Arrays.asList(a, b), adapter.getSelectedFiles());
        // The latest report's second value follows the new item count, which is 2.
        assertEquals(2, reports.get(reports.size() - 1)[1]);

        // Leaving select mode clears the selection and reports 0 selected.
        adapter.setSelectMode(false);
        assertEquals(0, adapter.getSelectedItemCount());
        assertEquals(0, reports.get(reports.size() - 1)[0]);

    }
}
