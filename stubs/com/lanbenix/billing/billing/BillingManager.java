// Stand-in for the billing library's per-screen manager over the Play billing client
// (com.lanbenix.billing.billing, not served). Nothing is bought and no product details are known:
// setup reports finished once when the owner is created, and every purchase is refused.
package com.lanbenix.billing.billing;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.lanbenix.billing.BillingHelper;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Reports a billing manager that has nothing to sell. onCreate marks it ready and tells a listener
 * set beforehand that setup finished and billing is ready. Product lookups give an error or empty
 * results. launchBillingFlow opens no Google Play purchase screen, unlike a Play billing flow, and
 * instead at once hands the callback BILLING_UNAVAILABLE and an empty list.
 */
public class BillingManager implements DefaultLifecycleObserver {
    public interface PurchaseCallback {
        void onUserCancelled();

        void onPurchasesUpdated(@NonNull BillingResult billingResult, List<? extends Purchase> purchases);
    }

    /** The editor's name for the purchase callback, with its own name for a cancel. */
    public interface PurchaseListener extends PurchaseCallback {
        void onPurchaseCancelled();

        @Override
        default void onUserCancelled() {
            onPurchaseCancelled();
        }
    }

    private BillingListener listener;
    private boolean ready;

    public BillingManager(Activity activity, Application application) {
    }

    public void setBillingListener(BillingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        ready = true;
        if (listener != null) {
            listener.onBillingSetupFinished();
            listener.onBillingReady();
        }
    }

    public Completable consumeAll() {
        return Completable.complete();
    }

    public String getTrialPeriod(ProductDetails productDetails) {
        return "";
    }

    public String getSubscriptionPrice(ProductDetails productDetails) {
        return "Unavailable";
    }

    public Single<ProductDetails> getProductDetails(String productId, String productType) {
        return Single.error(new IllegalStateException("No product details for " + productId));
    }

    public Single<List<ProductDetails>> getProductDetailsList(List<String> productIds, String productType) {
        return Single.just(Collections.emptyList());
    }

    public LiveData<Map<String, ProductDetails>> getProductDetailsMap() {
        return new MutableLiveData<>(Collections.emptyMap());
    }

    public LiveData<List<Purchase>> getPurchases() {
        return new MutableLiveData<>(Collections.emptyList());
    }

    public LiveData<List<Purchase>> getPurchaseHistory() {
        return new MutableLiveData<>(Collections.emptyList());
    }

    public boolean hasActivePurchase() {
        return BillingHelper.getInstance().hasAnyPurchase();
    }

    public boolean isReady() {
        return ready;
    }

    public void refreshPurchases() {
    }

    public void launchBillingFlow(ProductDetails productDetails, PurchaseCallback callback) {
        BillingResult result = BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
                .setDebugMessage("Purchases are not available in this build")
                .build();
        callback.onPurchasesUpdated(result, Collections.emptyList());
    }
}
