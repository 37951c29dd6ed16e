/*
 * Shows the sheet in a ProPurchaseActivity's fragment manager and records which of its three
 * callbacks runs into a list, so both the choice and the count of runs are checked.
 */
package com.solvenor.storymaker.wiget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.screen.purchase.ProPurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The remove-watermark offer starts on premium, and its button runs the chosen option once closed. */
@RunWith(RobolectricTestRunner.class)
public class RemoveWatermarkBottomSheetTest {

    @Test
    public void nextRunsTheChosenOption() {
        FragmentActivity activity = Robolectric.buildActivity(ProPurchaseActivity.class).setup().get();
        List<String> ran = new ArrayList<>();
        RemoveWatermarkBottomSheet sheet = new RemoveWatermarkBottomSheet();
        sheet.setPremiumCallback(() -> ran.add("premium"));
        sheet.setWatchAdsCallback(() -> ran.add("ad"));
        sheet.setSaveWithWatermarkCallback(() -> ran.add("watermark"));
        sheet.show(activity.getSupportFragmentManager(), "remove");
        // Idling commits the show transaction, so requireView has a view to return.
        shadowOf(Looper.getMainLooper()).idle();

        View root = sheet.requireView();
        // Premium is selected before any click.
        assertTrue(root.findViewById(R.id.option_get_premium).isSelected());
        root.findViewById(R.id.option_save_with_watermark).performClick();
        // Clicking another option moves the selection to it.
        assertTrue(root.findViewById(R.id.option_save_with_watermark).isSelected());
        root.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one entry means that the premium and ad callbacks did not run and that the
        // chosen one ran once.
        assertEquals(List.of("watermark"), ran);
        // After next, no fragment with the tag remains, so the sheet was removed.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("remove"));
    }
}
