/*
 * Checks BaseBillingActivity's purchase gate against PaidBilling, whose bought products are static
 * state that is reset after each test. The first test builds a subclass activity through its
 * lifecycle, counts onBillingReady calls, and sends a ProductDetails built by reflection through
 * launchPurchaseFlow. It expects exactly one non-OK callback with no purchases. The second test
 * calls the static checks directly: buying one pack's product id unlocks only the collection with
 * that id, while buying BUY_ALL_YEARLY makes hasAnyPurchase true and unlocks every collection,
 * including one whose product id is null.
 */
package com.solvenor.storymaker.screen.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.lanbenix.billing.PaidBilling;
import com.lanbenix.billing.billing.BillingManager;
import com.solvenor.storymaker.model.CloudCollection;
import com.solvenor.storymaker.model.Collection;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The purchase gate: billing setup lets a screen go on once, unpaid locks, a bought product unlocks. */
@RunWith(RobolectricTestRunner.class)
public class BaseBillingActivityTest {

    /**
     * A minimal concrete subclass whose only behavior is counting onBillingReady calls, so the
     * test can tell how many times setup let the screen go on.
     */
    public static class GatedActivity extends BaseBillingActivity {
        int ready;

        @Override
        public void onBillingReady() {
            ready++;
        }
    }

    /**
     * The String constructor is reached through getDeclaredConstructor and setAccessible, which
     * lets the test build product details from a JSON literal without a store query.
     */
    private static ProductDetails details(String json) throws Exception {
        Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
        c.setAccessible(true);
        return c.newInstance(json);
    }

    /**
     * A cloud collection whose product id is set afterwards; passing null gives a collection that
     * no pack purchase can match.
     */
    private static Collection collection(String productId) {
        Collection collection = new CloudCollection("Pack", true);
        collection.setProduct_id(productId);
        return collection;
    }

    /**
     * PaidBilling keeps purchases in shared state, so resetting it after each test stops a product
     * bought in one test from unlocking the next.
     */
    @After
    public void unpaid() {
        PaidBilling.reset();
    }

    @Test
    public void setupGoesOnOnceAndPurchaseIsRefused() throws Exception {
        // setup() runs create, start and resume, and billing readiness must have been signalled
        // exactly once by the time it returns.
        GatedActivity activity = Robolectric.buildActivity(GatedActivity.class).setup().get();
        assertEquals(1, activity.ready);
        assertTrue(activity.isBillingConnected());
        assertFalse(BaseBillingActivity.hasAnyPurchase());

        List<BillingResult> results = new ArrayList<>();
        List<Purchase> bought = new ArrayList<>();
        // A one-time product priced at 4990000 micros, which is 4.99 in USD, with the formatted
        // price $4.99 that getFormattedPrice must return.
        ProductDetails product = details("{\"productId\":\"product_one_time\",\"type\":\"inapp\","
                + "\"title\":\"Pro\",\"name\":\"Pro\",\"description\":\"\",\"oneTimePurchaseOfferDetails\":"
                + "{\"priceAmountMicros\":4990000,\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"$4.99\"}}");
        activity.launchPurchaseFlow(product, new BillingManager.PurchaseCallback() {
            @Override
            public void onUserCancelled() {
            }

            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<? extends Purchase> purchases) {
                results.add(billingResult);
                bought.addAll(purchases);
            }
        });
        // The callback has already run when launchPurchaseFlow returns, exactly once, with a
        // non-OK code and an empty purchase list.
        assertEquals(1, results.size());
        assertFalse(results.get(0).getResponseCode() == BillingClient.BillingResponseCode.OK);
        assertTrue(bought.isEmpty());
        assertFalse(BaseBillingActivity.hasAnyPurchase());
        assertEquals("$4.99", activity.getFormattedPrice(product));
    }

    @Test
    public void anyPlanUnlocksEveryCollectionAPackOnlyItsOwn() {
        Collection packA = collection("pack_a");
        Collection packB = collection("pack_b");
        assertFalse(BaseBillingActivity.isCollectionPurchased(packA));

        // A pack purchase unlocks its own collection only and does not count as a plan for
        // hasAnyPurchase.
        PaidBilling.buy("pack_a");
        assertTrue(BaseBillingActivity.isCollectionPurchased(packA));
        assertFalse(BaseBillingActivity.isCollectionPurchased(packB));
        assertFalse(BaseBillingActivity.isCollectionPurchased(collection(null)));
        assertFalse(BaseBillingActivity.hasAnyPurchase());

        // The yearly all-access product counts as a plan, and a plan unlocks every collection
        // whatever its product id.
        PaidBilling.buy(BaseBillingActivity.BUY_ALL_YEARLY);
        assertTrue(BaseBillingActivity.hasAnyPurchase());
        assertTrue(BaseBillingActivity.isCollectionPurchased(packB));
        assertTrue(BaseBillingActivity.isCollectionPurchased(collection(null)));
    }
}
