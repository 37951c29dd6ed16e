// Stand-in for the billing library's product cache (com.lanbenix.billing, not served): no product
// details are loaded in this build.
package com.lanbenix.billing;

import com.android.billingclient.api.ProductDetails;

public class BillingManager {
    private static final BillingManager instance = new BillingManager();

    public static BillingManager getInstance() {
        return instance;
    }

    public ProductDetails getProductDetails(String productId) {
        return BillingHelper.getInstance().getProductDetails(productId);
    }
}
