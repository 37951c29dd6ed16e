/*
 * Builds the paywall's static text in onCreate, then waits for BaseBillingActivity to call
 * onBillingReady, which queries product details and replaces the price text. buy() hands whatever
 * productDetails holds to launchPurchaseFlow; before a successful query that is null. A successful
 * purchase swaps the offer panel for the congratulations panel and sets RESULT_OK. Pending queries
 * are disposed in onDestroy.
 */
package com.solvenor.storymaker.screen.purchase;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.lanbenix.billing.billing.BillingManager;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.databinding.ActivityPurchaseProBinding;
import com.solvenor.storymaker.databinding.PurchaseBenefitBinding;
import com.solvenor.storymaker.model.Collection;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.Arrays;
import java.util.List;

/**
 * The Pro paywall: what Pro gives, its price, and the buy button. Opened with a "collection" extra
 * it sells that collection's pack instead. Closing it hands back to whoever opened it.
 */
public class ProPurchaseActivity extends BaseBillingActivity {
    private ActivityPurchaseProBinding binding;
    private final CompositeDisposable disposables = new CompositeDisposable();
    @Nullable
    private ProductDetails productDetails;
    @Nullable
    private Collection collection;

    public static List<String> getPurchaseFeatures() {
        // Joined with " • " into one line when no collection was passed, e.g. "All templates
        // unlocked • No watermark • No ads".
        return Arrays.asList("All templates unlocked", "No watermark", "No ads");
    }

    public static List<String> getPurchaseBenefits() {
        // Exactly five entries, one for each of the five rows filled in onCreate; a shorter list
        // would make that loop throw.
        return Arrays.asList("Premium templates", "Remove watermark", "Ad-free editing",
                "All fonts and stickers", "Animated stories in HD");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPurchaseProBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        collection = (Collection) getIntent().getSerializableExtra("collection");

        PurchaseBenefitBinding benefit = PurchaseBenefitBinding.inflate(getLayoutInflater(), binding.layoutBenefit, true);
        TextView[] rows = {benefit.tv1, benefit.tv2, benefit.tv3, benefit.tv4, benefit.tv5};
        List<String> benefits = getPurchaseBenefits();
        for (int i = 0; i < rows.length; i++) {
            rows[i].setText(benefits.get(i));
        }
        binding.tvUnlockAll.setText(collection != null ? collection.getName()
                : String.join(" \u2022 ", getPurchaseFeatures()));
        // A price passed in by the caller is shown until billing supplies one; otherwise the
        // loading text is shown.
        String collectionPrice = getIntent().getStringExtra("collection_price");
        binding.tvThen.setText(collectionPrice != null ? collectionPrice : getString(R.string.purchase_price_loading));
        // Kept hidden until a purchase succeeds.
        binding.clCongr.setVisibility(View.GONE);

        binding.btnSubscribe.setOnClickListener(v -> buy());
        binding.imgClose.setOnClickListener(v -> finish());
        binding.tvOk.setOnClickListener(v -> finish());
    }

    /** The collection's own pack when one was passed in, else the weekly Pro plan. */
    @Override
    public void onBillingReady() {
        String productId = collection != null ? collection.getProduct_id() : WEEKLY_TRIAL3D_2026;
        // A collection pack is a one-time in-app product, while the Pro plan is a subscription, so
        // the product type follows the product id.
        String type = collection != null ? BillingClient.ProductType.INAPP : BillingClient.ProductType.SUBS;
        binding.progressBar.setVisibility(View.VISIBLE);
        // Results come back on the main thread because the callbacks touch views. The subscription
        // is added to disposables so that onDestroy can cancel it.
        disposables.add(queryProductDetails(productId, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(details -> {
                    productDetails = details;
                    binding.progressBar.setVisibility(View.GONE);
                    binding.tvThen.setText(getFormattedPrice(details));
                }, error -> {
                    binding.progressBar.setVisibility(View.GONE);
                    // The screen stays usable, but productDetails is not set by this failure.
                    binding.tvThen.setText(R.string.purchase_price_unavailable);
                }));
    }

    private void buy() {
        launchPurchaseFlow(productDetails, new BillingManager.PurchaseCallback() {
            // Cancelling leaves the paywall as it is, with no message.
            @Override
            public void onUserCancelled() {
            }

            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<? extends Purchase> purchases) {
                // Success needs an OK code and at least one purchase; any other result, including
                // OK with an empty list, shows the failure toast.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && purchases != null && !purchases.isEmpty()) {
                    binding.clSub.setVisibility(View.GONE);
                    binding.clCongr.setVisibility(View.VISIBLE);
                    // The result is set but the activity stays open on the congratulations panel
                    // until the user closes it.
                    setResult(RESULT_OK);
                } else {
                    Toast.makeText(ProPurchaseActivity.this, R.string.purchase_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops a still-pending price query so its callback cannot touch views after destruction.
        disposables.clear();
        super.onDestroy();
    }
}
