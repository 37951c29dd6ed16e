/*
 * A host activity adds StickerFragment and collects stickers picked through StickerListener. The
 * helpers page and click select a ViewPager2 page and tap one cell of its grid. The first test
 * waits for the category pages to load and taps a pack sticker. The second downloads a sticker,
 * fills StickerHistory, then taps the recent and custom tabs through a listener set on the view.
 */
package com.solvenor.storymaker.wiget.pickfirebasesticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.model.addsticker.FirebaseSticker;
import com.solvenor.storymaker.model.addsticker.FirebaseStickerCategory;
import com.solvenor.storymaker.screen.templateuse.StickerFragment;
import com.solvenor.storymaker.util.StickerLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The sticker panel: pack stickers from the storage stand-in, recent and custom history. */
@RunWith(RobolectricTestRunner.class)
public class PickFirebaseStickerViewTest {

    /**
     * Robolectric builds this activity by reflection, so it is public and static. picked receives
     * every sticker that reaches the host.
     */
    public static class Host extends AppCompatActivity implements StickerFragment.StickerListener {
        final List<FirebaseSticker> picked = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, so the activity and the fragment's views are
            // built with it.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // The fragment transaction needs a container with an ID, and a frame built in code has
            // none of its own.
            frame.setId(View.generateViewId());
            setContentView(frame);
            // commitNow adds the fragment synchronously, so it is in getFragments once setup()
            // returns.
            getSupportFragmentManager().beginTransaction().add(frame.getId(), StickerFragment.newInstance()).commitNow();
        }

        @Override
        public void onStickerPicked(FirebaseSticker sticker) {
            picked.add(sticker);
        }

        @Override
        public void onPickerClosed() {
        }

        @Override
        public void onPickerDismissed() {
        }
    }

    /**
     * Jumps without smooth scrolling and idles so the page gets laid out. The first child of
     * ViewPager2 is its inner RecyclerView. findViewHolderForAdapterPosition returns null for a
     * page that is not laid out, which would throw here.
     */
    private static View page(PickFirebaseStickerView view, int position) {
        ViewPager2 pager = view.findViewById(R.id.firebaseStickerViewPager);
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        return pages.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View page, int cell) {
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        // The grid is measured and laid out at 800 by 800 so that RecyclerView creates its cells;
        // cell is a child index in that layout.
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 800);
        grid.getChildAt(cell).performClick();
    }

    @Test
    public void packStickerTappedInTheCategoryTabReachesTheHost() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        StickerFragment fragment = (StickerFragment) host.getSupportFragmentManager().getFragments().get(0);
        PickFirebaseStickerView view = fragment.getStickerView();
        ViewPager2 pager = view.findViewById(R.id.firebaseStickerViewPager);
        // Pages 0 and 1 are the recent and custom tabs, used as such in the second test, so a
        // third page means that the first category has loaded. The wait is at most 100 passes of
        // 20 ms, about 2 s.
        for (int i = 0; i < 100 && pager.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Cell 1 of page 2 is expected to be square.png from the shapes folder.
        click(page(view, 2), 1);

        assertEquals(1, host.picked.size());
        assertEquals("shapes", host.picked.get(0).getFolder());
        assertEquals("square.png", host.picked.get(0).getName());
    }

    @Test
    public void stickerDownloadsThroughGlideAndRecentAndCustomTabsKeepHistory() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Context context = host;
        // blockingGet waits for the category list; this takes the first sticker of the first
        // category, which the later checks name dot.png.
        FirebaseSticker dot = StickerLoader.loadStickerCategories(context).blockingGet().get(0).getStickers().get(0);
        // The latch is released only in onSuccess, and onFailure does nothing, so a failed
        // download shows as the 10 s await returning false.
        CountDownLatch done = new CountDownLatch(1);
        StickerLoader.downloadStickerImage(context, dot, new StickerLoader.DownloadListener() {
            @Override
            public void onSuccess(File file) {
                done.countDown();
            }

            @Override
            public void onFailure() {
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(StickerLoader.isStickerDownloaded(context, dot));

        StickerHistory.addRecentSticker(context, "shapes", "dot.png", StickerLoader.getStickerFile(context, dot).getPath());
        // An empty path names no file, so this entry is the one expected to drop out of the recent
        // list.
        StickerHistory.addRecentSticker(context, "shapes", "gone.png", "");
        StickerHistory.addRecentSticker(context, "shapes", "dot.png", StickerLoader.getStickerFile(context, dot).getPath());
        File made = new File(context.getCacheDir(), "made.png");
        try (FileOutputStream out = new FileOutputStream(made)) {
            // An 8 by 8 PNG is written to the cache so that addCustomSticker has a real image file
            // to take in.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StickerHistory.addCustomSticker(context, made.getPath());

        // A missing file drops out and a sticker used twice stands once; the custom one was copied.
        List<FirebaseSticker> recent = StickerHistory.getRecentStickers(context);
        assertEquals(1, recent.size());
        assertEquals("dot.png", recent.get(0).getName());
        List<FirebaseSticker> custom = StickerHistory.getCustomStickers(context);
        // The custom sticker is expected to resolve to a copy under files/stickers/custom, not to
        // the cache file it came from.
        assertEquals(new File(context.getFilesDir(), "stickers/custom/made.png"), StickerLoader.getStickerFile(context, custom.get(0)));

        PickFirebaseStickerView view = ((StickerFragment) host.getSupportFragmentManager().getFragments().get(0)).getStickerView();
        // A one-element array gives the anonymous listener a flag it can set.
        boolean[] create = new boolean[1];
        List<FirebaseSticker> picked = new ArrayList<>();
        view.setOnPickFirebaseSticker(new OnPickFirebaseStickerListener() {
            @Override
            public void onStickerPicked(FirebaseSticker firebaseSticker) {
                picked.add(firebaseSticker);
            }

            @Override
            public void onCreateCustomSticker() {
                create[0] = true;
            }
        });
        // Both refreshes make the view read history written after it was built.
        view.refreshRecentStickers();
        view.refreshCustomStickers();
        // Cell 0 of the recent page is dot.png, the only recent entry left.
        click(page(view, 0), 0);
        View customPage = page(view, 1);
        // On the custom page, cell 0 asks to create a sticker and cell 1 is made.png.
        click(customPage, 0);
        click(customPage, 1);

        assertTrue(create[0]);
        // picked keeps click order, so index 0 is the recent tap and index 1 the custom tap.
        assertEquals("dot.png", picked.get(0).getName());
        assertEquals("made.png", picked.get(1).getName());
    }
}
