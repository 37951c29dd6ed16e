// Stand-in for the billing library's purchase store (com.lanbenix.billing, not served). Nothing is
// bought in this build and no product details are known; only test code fills purchasedIds.
package com.lanbenix.billing;

import com.android.billingclient.api.ProductDetails;

import java.util.HashSet;
import java.util.Set;

public class BillingHelper {
    private static final BillingHelper instance = new BillingHelper();

    final Set<String> purchasedIds = new HashSet<>();

    public static BillingHelper getInstance() {
        return instance;
    }

    public boolean isPurchased(String productId) {
        return purchasedIds.contains(productId);
    }

    public boolean hasAnyPurchase() {
        return !purchasedIds.isEmpty();
    }

    public ProductDetails getProductDetails(String productId) {
        return null;
    }
}
