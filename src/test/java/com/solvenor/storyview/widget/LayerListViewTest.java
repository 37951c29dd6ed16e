/*
 * Places a StoryView and a LayerListView side by side in one activity and links them with
 * setStoryView. It then adds three bitmap stickers and checks the layer adapter's count, a row
 * move and the lock-all checkbox against the story's own sticker list.
 */
package com.solvenor.storyview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.storymaker.R;
import com.solvenor.storyview.Sticker;
import com.solvenor.storyview.sticker.DefaultBitmapSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The layer list shows the story's stickers topmost first, reorders them by drag and locks them all. */
@RunWith(RobolectricTestRunner.class)
public class LayerListViewTest {

    @Test
    public void layersFollowTheStoryReorderAndLockAll() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both views are built under AppTheme through a wrapper, because the activity here is a
        // plain Activity.
        ContextThemeWrapper context = new ContextThemeWrapper(activity, R.style.AppTheme);
        LinearLayout root = new LinearLayout(context);
        StoryView storyView = new StoryView(context);
        LayerListView layers = new LayerListView(context);
        root.addView(storyView, 400, 700);
        root.addView(layers, 400, 700);
        activity.setContentView(root);
        // The list is linked before any sticker is added, so it has to follow additions made
        // later.
        layers.setStoryView(storyView);

        Sticker bottom = sticker();
        Sticker middle = sticker();
        Sticker top = sticker();
        storyView.addSticker(bottom);
        storyView.addSticker(middle);
        storyView.addSticker(top);
        // Idling lets the list take in the three additions before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rows = layers.findViewById(R.id.rvLayers);
        LayerAdapter adapter = (LayerAdapter) rows.getAdapter();
        assertEquals(3, adapter.getItemCount());

        // Rows run topmost first: dragging the first row one down puts the top sticker under the middle one.
        adapter.onItemMove(0, 1);
        // Rows start as top, middle, bottom. Moving row 0 to 1 gives middle, top, bottom, which
        // read bottom first is the story list bottom, top, middle.
        assertEquals(Arrays.asList(bottom, top, middle), storyView.getStickers());

        ((CheckBox) layers.findViewById(R.id.cbLockAll)).setChecked(true);
        // Checking the box is expected to lock all three stickers.
        assertTrue(top.isLocked() && middle.isLocked() && bottom.isLocked());
    }

    /**
     * Each call builds a separate 40 by 40 sticker, so the three stickers are distinct objects
     * whose order can be compared.
     */
    private static Sticker sticker() {
        DefaultBitmapSticker sticker = new DefaultBitmapSticker();
        sticker.setBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), true);
        return sticker;
    }
}
