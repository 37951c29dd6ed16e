/*
 * Opens ProPurchaseActivity unpaid and walks its paywall in order: the first benefit line, a price
 * line that shows the unavailable text, a subscribe click that billing refuses with a failure
 * toast and no congratulation layout, and a close click that finishes the activity.
 */
package com.solvenor.storymaker.screen.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvenor.storymaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Unpaid, the paywall shows Pro's benefits, a buy is refused by billing, and close hands back. */
@RunWith(RobolectricTestRunner.class)
public class ProPurchaseActivityTest {

    @Test
    public void buyIsRefusedAndCloseFinishes() {
        ProPurchaseActivity activity = Robolectric.buildActivity(ProPurchaseActivity.class).setup().get();
        // Drains posted main-thread work so text that is set after setup is on screen before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ProPurchaseActivity.getPurchaseBenefits().get(0),
                ((TextView) activity.findViewById(R.id.tv1)).getText().toString());
        // With no price from billing, the price line falls back to the unavailable string.
        assertEquals(activity.getString(R.string.purchase_price_unavailable),
                ((TextView) activity.findViewById(R.id.tvThen)).getText().toString());

        activity.findViewById(R.id.btnSubscribe).performClick();
        assertEquals(activity.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        // The congratulation layout stays gone because the buy was refused.
        assertEquals(View.GONE, activity.findViewById(R.id.clCongr).getVisibility());

        activity.findViewById(R.id.imgClose).performClick();
        assertTrue(activity.isFinishing());
    }
}
