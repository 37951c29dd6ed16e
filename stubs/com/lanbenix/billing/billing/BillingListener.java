// Stand-in for the billing library's listener (com.lanbenix.billing.billing, not served): the
// callbacks BillingManager makes and the product ids it asks for.
package com.lanbenix.billing.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface BillingListener {
    @NonNull
    List<String> getSubscriptionProductIds();

    @NonNull
    List<String> getInAppProductIds();

    void onBillingReady();

    void onBillingSetupFinished();

    void onBillingSetupFailed(int code, @NonNull String message);

    void onPurchasesUpdated(@NonNull List<? extends Purchase> purchases);

    void onBillingError(int billingResponseCode, @NonNull String debugMessage);

    void onBillingServiceDisconnected();

    void bindBillingLifecycle();
}
