package com.lanbenix.billing;

import java.util.Arrays;

/** Test code only: marks products as bought in the billing stand-in, or clears them. */
public final class PaidBilling {
    public static void buy(String... productIds) {
        BillingHelper.getInstance().purchasedIds.addAll(Arrays.asList(productIds));
    }

    public static void reset() {
        BillingHelper.getInstance().purchasedIds.clear();
    }
}
