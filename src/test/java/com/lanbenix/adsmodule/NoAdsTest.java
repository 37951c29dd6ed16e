/*
 * Checks, under Robolectric, that the banner and both native ad views are hidden as soon as they
 * are built in a plain activity. It also checks that the watch-ad dialog's free-save button hands
 * the flow on by calling its callback once with false and closing the dialog.
 */
package com.lanbenix.adsmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.util.AdDialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** With no ad to load, the ad views hide and every ad step hands the flow on, never rewarded. */
@RunWith(RobolectricTestRunner.class)
public class NoAdsTest {

    @Test
    public void adViewsHideAndFlowsGoOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(View.GONE, new MyBannerView(activity).getVisibility());
        assertEquals(View.GONE, new MyNativeView(activity).getVisibility());
        assertEquals(View.GONE, new MySmallNativeView(activity).getVisibility());

        List<String> steps = new ArrayList<>();
        // The callback is a Kotlin function type, so from Java it must return
        // kotlin.Unit.INSTANCE.
        AdDialogUtils.showWatchAdDialog(activity, rewarded -> {
            steps.add("rewarded=" + rewarded);
            return kotlin.Unit.INSTANCE;
        });
        // The dialog is shown through the main looper, so the looper is drained before the dialog
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_save_free).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Comparing the whole list also proves the callback ran exactly once.
        assertEquals(List.of("rewarded=false"), steps);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
