/*
 * Shows PurchaseBottomSheet over an unpaid ProPurchaseActivity with a price and a count, checks
 * the formatted offer text, and then clicks subscribe. The sheet's callback hands off to the
 * activity's launchPurchaseFlow with a null product, and the recorded response codes must be
 * exactly one BILLING_UNAVAILABLE. Afterwards nothing is purchased and the sheet is no longer in
 * the fragment manager.
 */
package com.solvenor.storymaker.screen.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.lanbenix.billing.billing.BillingManager;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.model.PurchaseInfo;
import com.solvenor.storymaker.wiget.PurchaseBottomSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The weekly sheet offers the trial price; its subscribe goes to billing, which refuses unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseSheetTest {

    @Test
    public void sheetOffersTrialAndBuyIsRefused() {
        ProPurchaseActivity activity = Robolectric.buildActivity(ProPurchaseActivity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        PurchaseBottomSheet sheet = new PurchaseBottomSheet();
        // $4.99 and 3 are the two arguments that the weekly_trial_price string is formatted with
        // below, in that order.
        sheet.setPurchaseInfo(new PurchaseInfo("$4.99", 3));
        // The callback passes no ProductDetails, and each billing answer's response code is
        // collected in order.
        sheet.setCallback(() -> activity.launchPurchaseFlow(null, new BillingManager.PurchaseCallback() {
            @Override
            public void onUserCancelled() {
            }

            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<? extends Purchase> purchases) {
                codes.add(billingResult.getResponseCode());
            }
        }));
        sheet.show(activity.getSupportFragmentManager(), PurchaseBottomSheet.TAG);
        // show() commits the fragment asynchronously, so the main looper is drained before
        // requireView is called.
        shadowOf(Looper.getMainLooper()).idle();

        TextView price = sheet.requireView().findViewById(R.id.tvPrice);
        assertEquals(activity.getString(R.string.weekly_trial_price, "$4.99", 3), price.getText().toString());

        sheet.requireView().findViewById(R.id.subscribeBtn).performClick();
        // Lets the work posted by the click run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE), codes);
        assertFalse(BaseBillingActivity.isPurchased());
        // After subscribe the sheet is no longer registered under its tag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PurchaseBottomSheet.TAG));
    }
}
