package com.solvenor.storymaker.animatedstory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solvenor.storymaker.animatedstory.view.TextStickView;
import com.solvenor.storymaker.model.AnimatedCollection;
import com.solvenor.storymaker.model.AnimatedTemplate;
import com.solvenor.storymaker.util.TemplateDownloadManager;
import com.solvenor.storymaker.util.TemplateDownloadManagerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The animated editor opened on the sample template neon_1 the way a home tap opens it. */
@RunWith(RobolectricTestRunner.class)
public class AnimatedEditActivityTest {

    /**
     * Taps the sample animated template neon_1 and builds the editor from the intent that the tap starts.
     * OKStickerView asks for a new layout on every layout pass, which a device paces by vsync: frames run
     * only as the clock moves ({@link #frames}), so an idle() that waits for a quiet looper never ends.
     */
    public static AnimatedEditActivity openSampleTemplate() throws Exception {
        TemplateDownloadManagerTest.resetManager();
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TemplateDownloadManager manager = TemplateDownloadManager.getInstance(home);
        manager.fetchAnimatedCollectionFile(home).get();
        AnimatedCollection neon = manager.loadAnimatedCollections().get(0);
        TemplateDownloadManager.openOrDownloadTemplate(home, new AnimatedTemplate(neon, "neon_1.zip"));
        Intent started = null;
        for (int i = 0; i < 400 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(home).getNextStartedActivity();
            if (started == null) Thread.sleep(50);
        }
        assertNotNull("the template tap started no editor", started);
        ShadowChoreographer.setPaused(true);
        AnimatedEditActivity editor = Robolectric.buildActivity(AnimatedEditActivity.class, started).setup().get();
        frames(1000);
        return editor;
    }

    /** Lets the given time pass on the main looper a frame at a time. */
    public static void frames(long millis) {
        for (long t = 0; t < millis; t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Asserts that a control is shown, big enough to tap and inside its window, where a user can reach it. */
    public static void assertShownInWindow(View view) {
        String name = view.getResources().getResourceEntryName(view.getId());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        int tap = (int) (32 * view.getResources().getDisplayMetrics().density);
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " is too small to tap", view.getWidth() >= tap && view.getHeight() >= tap);
        assertTrue(name + " lies outside the window", at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
    }

    /** The texts shown on the story, in view order. */
    public static List<String> storyTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextStickView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(storyTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void sampleTemplateOpensWithItsText() throws Exception {
        AnimatedEditActivity editor = openSampleTemplate();

        assertEquals(List.of("NEON NIGHT"), storyTexts(editor.getWindow().getDecorView()));
    }
}
