// Stand-in for the billing library's price holder (com.lanbenix.billing, not served): keeps the
// prices the splash hands over.
package com.lanbenix.billing;

import java.util.HashMap;
import java.util.Map;

public class Billing {
    static final Map<String, String> prices = new HashMap<>();

    public static void setPrices(Map<String, String> newPrices) {
        prices.clear();
        prices.putAll(newPrices);
    }
}
