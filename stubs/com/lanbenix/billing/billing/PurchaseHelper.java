// Stand-in for the billing library's purchase helper (com.lanbenix.billing.billing, not served):
// the purchase listener type the screens pass to launchPurchaseFlow.
package com.lanbenix.billing.billing;

public class PurchaseHelper {
    public interface PurchaseListener extends BillingManager.PurchaseCallback {
    }
}
