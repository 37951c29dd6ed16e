package com.solvenor.storymaker.animatedstory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the text panel, the timeline and the exporter rest on. */
@RunWith(RobolectricTestRunner.class)
public class EditorUtilsTest {

    @Test
    public void textColorsKeepAlphaAndEmptyReadsAsNone() {
        int halfRed = Color.argb(128, 255, 0, 0);
        assertEquals(halfRed, ColorUtils.decodeColor(ColorUtils.encodeColor(halfRed)));
        assertEquals(Color.BLUE, ColorUtils.parseColor("0000FF"));
        // TextEditView falls back to the background image color when the text's color reads as 0.
        assertEquals(0, ColorUtils.parseColor(""));
        assertEquals(0, ColorUtils.parseColor("not a color"));
    }

    @Test
    public void shaderColorsAreWrittenAtTheirSlot() {
        float[] colors = new float[8];
        ColorUtils.colorToFloatArray(Color.argb(255, 255, 0, 51), colors, 4);
        assertEquals(Arrays.toString(new float[]{0, 0, 0, 0, 1, 0, 0.2f, 1}), Arrays.toString(colors));
    }

    @Test
    public void capitalButtonsChangeTheText() {
        assertEquals("HAPPY BIRTHDAY", TextLayoutUtil.applyCapitalization("happy Birthday", 1));
        assertEquals("Happy Birthday", TextLayoutUtil.applyCapitalization("hAPPY birthday", 2));
        assertEquals("happy birthday", TextLayoutUtil.applyCapitalization("Happy BIRTHDAY", 3));
        assertEquals("Happy BIRTHDAY", TextLayoutUtil.applyCapitalization("Happy BIRTHDAY", 0));
    }

    @Test
    public void timesMatchAtTheShownPrecision() {
        assertEquals("2.5", TimeFormatter.format(2_500_000));
        // The timeline snaps an end to the project end when both show the same.
        assertEquals(TimeFormatter.format(5_000_000), TimeFormatter.format(4_960_000));
        assertNotEquals(TimeFormatter.format(5_000_000), TimeFormatter.format(4_900_000));
    }

    @Test
    public void findIndexMissesWithMinusOne() {
        List<String> ids = Arrays.asList("fade", "slide");
        assertEquals(1, CollectionUtils.findIndex(ids, id -> id.equals("slide")));
        assertEquals(-1, CollectionUtils.findIndex(ids, id -> id.equals("zoom")));
        assertEquals(null, CollectionUtils.find(null, id -> true));
    }

    @Test
    public void workerThreadRunsTasksInOrder() throws Exception {
        WorkerThread thread = new WorkerThread("test worker");
        thread.start();
        List<Integer> done = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch latch = new CountDownLatch(1);
        thread.post(() -> done.add(1));
        thread.post(new CheckedRunnable() {
            @Override
            public void execute() throws Exception {
                throw new IllegalStateException("this task fails");
            }
        });
        thread.post(() -> {
            done.add(2);
            latch.countDown();
        });
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        thread.quit();
        assertEquals(Arrays.asList(1, 2), done);
    }

    @Test
    public void recentTextColorsSurviveInRecencyOrder() {
        RecentColorManager first = new RecentColorManager();
        first.getTextColors();
        first.addTextColor(Color.RED);
        first.addTextColor(Color.BLUE);
        first.addTextColor(Color.RED);

        List<Integer> again = new ArrayList<>(new RecentColorManager().getTextColors().values());
        assertEquals(Arrays.asList(Color.BLUE, Color.RED), again);
    }

    @Test
    public void brushColorAddedOnAFreshManagerKeepsTheStoredOnes() {
        RecentColorManager first = new RecentColorManager();
        first.getBrushColors();
        first.addBrushColor(Color.RED);

        new RecentColorManager().addBrushColor(Color.BLUE);

        List<Integer> again = new ArrayList<>(new RecentColorManager().getBrushColors().values());
        assertEquals(Arrays.asList(Color.RED, Color.BLUE), again);
    }

    @Test
    public void mainThreadTaskRunsAtOnceOnTheMainThread() {
        List<String> done = new ArrayList<>();
        ThreadUtils.runOnUiThread(() -> done.add("ran"));
        assertEquals(Collections.singletonList("ran"), done);
    }
}
