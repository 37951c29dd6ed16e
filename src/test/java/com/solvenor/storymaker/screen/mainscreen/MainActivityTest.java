/*
 * Sets the old-UI preference, opens the animated done screen and taps Done to see which home
 * screen it starts, once for each setting. It also presses back on the old home and taps the exit
 * dialog's button, expecting the screen to finish.
 */
package com.solvenor.storymaker.screen.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.activity.AnimatedDoneActivity;
import com.solvenor.storymaker.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The old-UI variant: the remote setting decides which home screen Done opens; the old home's back asks before leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String homeAfterDone(boolean oldUi) {
        // The preferences are a shared instance, so each call overrides the previous setting.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setUseOldUi(oldUi);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnimatedDoneActivity.class)
                .putExtra(AnimatedDoneActivity.FILE_PATH_KEY, "story.mp4");
        AnimatedDoneActivity done = Robolectric.buildActivity(AnimatedDoneActivity.class, intent).setup().get();
        // Robolectric only records the start, so the next started activity is read instead of a
        // launched screen.
        shadowOf(done).clickMenuItem(R.id.itemDone);
        return shadowOf(done).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void oldUiSettingDecidesTheHomeScreen() {
        // The two calls run in order, each building its own done screen after changing the shared
        // setting.
        assertEquals(MainActivity.class.getName(), homeAfterDone(true));
        assertEquals(NewMainActivity.class.getName(), homeAfterDone(false));
    }

    @Test
    public void backOnTheOldHomeShowsTheExitDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Idling lets the back callback's dialog be shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnExit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
