/*
 * Decides premium status and gives purchase screens helpers over the billing library. The static
 * checks ask the BillingHelper singleton, so they work without an activity instance. A user who
 * owns any one of the listed products counts as premium and unlocks every collection. Each
 * instance builds its own BillingManager in onCreate, registers itself as the manager's listener
 * and attaches the manager to the activity lifecycle. The instance helpers for prices, trial
 * lengths, product details, purchases and the purchase flow all delegate to that manager, so they
 * may only be called after onCreate.
 */
package com.solvenor.storymaker.screen.purchase;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.lanbenix.billing.billing.BillingListener;
import com.solvenor.storymaker.base.BaseActivity;
import com.solvenor.storymaker.model.Collection;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.time.Period;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Base for screens that sell products. It wires one BillingManager to this activity and exposes
 * helpers over it. The BillingListener callbacks do nothing here; subclasses override the ones
 * they need.
 */
public abstract class BaseBillingActivity extends BaseActivity implements BillingListener {
    /**
     * Store product ids. Every id here is checked by hasAnyPurchase. All of them except
     * PRODUCT_ONE_TIME are also listed by getSubscriptionProductIds, so a new subscription id has
     * to be added in both places.
     */
    public static final String PRODUCT_ONE_TIME = "product_one_time";
    public static final String BUY_ALL_WEEKLY = "buy_all_weekly";
    public static final String BUY_ALL_WEEKLY_9 = "buy_all_weekly_9";

    public static final String PRO_WEEKLY_14 = "pro_weekly_14";
    public static final String BUY_ALL_MONTHLY = "buy_all_monthly";

    // Yearly subscriptions
    public static final String BUY_ALL_YEARLY = "buy_all_yearly";
    public static final String PRO_YEARLY_39 = "pro_yearly_39";
    public static final String BUY_ALL_YEARLY_DISCOUNT = "buy_all_yearly_discount";
    public static final String BUY_ALL_YEARLY_DISCOUNT_19 = "buy_all_yearly_discount_19";
    public static final String PRO_YEARLY_DISCOUNT_2 = "pro_yearly_discount_2";

    public static final String WEEKLY_TRIAL3D_2026 = "weekly_trial3d_2026";
    public static final String WEEKLY_NOTRIAL_1_2026 = "weekly_notrial_1_2026";

    /**
     * Walks the twelve ids in order and returns true at the first one BillingHelper reports as
     * purchased. Any exception thrown while checking makes the result false, so a failure reads as
     * not premium instead of crashing the caller.
     */
    public static boolean hasAnyPurchase(){
        try {
            List<String> productIds = Arrays.asList(
                BUY_ALL_WEEKLY,
                BUY_ALL_WEEKLY_9,
                PRO_WEEKLY_14,
                BUY_ALL_MONTHLY,
                BUY_ALL_YEARLY,
                PRO_YEARLY_39,
                BUY_ALL_YEARLY_DISCOUNT,
                BUY_ALL_YEARLY_DISCOUNT_19,
                PRO_YEARLY_DISCOUNT_2,
                PRODUCT_ONE_TIME,
                WEEKLY_TRIAL3D_2026,
                WEEKLY_NOTRIAL_1_2026
            );
            for (String id : productIds) {
                if(com.lanbenix.billing.BillingHelper.getInstance().isPurchased(id)){
                    return true;
                }
            }
            return false;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

    };
    /**
     * Owning any listed product unlocks every collection. Otherwise the collection's own product
     * id must be non-null and purchased. For example, a weekly subscriber gets true for every
     * collection, while a user with no purchases gets false for a collection whose product id is
     * null.
     */
    public static boolean isCollectionPurchased(@NonNull Collection collection){
        try {
            if(!hasAnyPurchase()){
                return collection.getProduct_id() != null&& com.lanbenix.billing.BillingHelper.getInstance().isPurchased(collection.getProduct_id());
            }else {
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Gives the same answer as hasAnyPurchase, and isPremium below does too, so callers may use
     * any of the three.
     */
    public static boolean isPurchased() {
        return hasAnyPurchase();
    }

    public static boolean isPremium() {
        return hasAnyPurchase();
    }

    /**
     * Assigned in onCreate. Every instance helper below dereferences it, so calling one of them
     * before onCreate throws NullPointerException.
     */
    com.lanbenix.billing.billing.BillingManager billingManager;


    /**
     * Lists each id from hasAnyPurchase except the one-time product, which getInAppProductIds
     * reports instead.
     */
    @Override
    @NonNull
    public List<String> getSubscriptionProductIds() {
        return Arrays.asList(
                BUY_ALL_WEEKLY,
                BUY_ALL_WEEKLY_9,
                PRO_WEEKLY_14,
                BUY_ALL_MONTHLY,
                BUY_ALL_YEARLY,
                PRO_YEARLY_39,
                BUY_ALL_YEARLY_DISCOUNT,
                BUY_ALL_YEARLY_DISCOUNT_19,
                PRO_YEARLY_DISCOUNT_2,
                WEEKLY_TRIAL3D_2026,
                WEEKLY_NOTRIAL_1_2026
        );
    }

    @Override
    @NonNull
    public List<String> getInAppProductIds() {
        return Collections.singletonList(PRODUCT_ONE_TIME);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager must exist before the listener is set and before bindBillingLifecycle adds
        // it as an observer. Reordering these lines would pass null.
        billingManager = new com.lanbenix.billing.billing.BillingManager(this, getApplication());
        billingManager.setBillingListener(this);
        bindBillingLifecycle();
    }

    @Override
    public void onBillingReady() {

    }

    @Override
    public void onBillingSetupFinished() {

    }

    @Override
    public void onBillingSetupFailed(int code, @NonNull String message) {

    }

    @Override
    public void onPurchasesUpdated(@NonNull List<? extends Purchase> purchases) {

    }

    @Override
    public void onBillingError(int billingResponseCode, @NonNull String debugMessage) {

    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    @Override
    public void bindBillingLifecycle() {
        // As a lifecycle observer, the manager receives this activity's lifecycle events.
        getLifecycle().addObserver(billingManager);
    }

    @SuppressLint("AutoDispose")
    protected void consumeAllProducts(){
        // Consumption runs on an io thread and its callbacks run on the main thread, so the
        // completion and error toasts are shown from the UI thread.
        billingManager.consumeAll().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver(){
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        Toast.makeText(BaseBillingActivity.this, "Consuming...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        Toast.makeText(BaseBillingActivity.this, "Consume all product Complete." , Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Toast.makeText(BaseBillingActivity.this, "Consume Error Occur", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Reads the trial length from the ISO-8601 period string the manager returns. It gives 0 when
     * the details are null or the trial period is empty. Only the days field is read, and
     * Period.parse folds weeks into days, so "P3D" gives 3 and "P1W" gives 7.
     */
    protected int getTrialDays(final ProductDetails productDetails) {
        String trialPeriod = null;
        if (productDetails != null) {
            trialPeriod = billingManager.getTrialPeriod(productDetails);
            if (!TextUtils.isEmpty(trialPeriod)) {
                int days;
                // java.time is available from API 26. Older devices parse the same format with the
                // ThreeTen backport.
                if(Build.VERSION.SDK_INT>=26){
                    // Parse the trial period
                    Period period = Period.parse(trialPeriod);
                    // Get the number of days
                     days = period.getDays();
                }else {
                    org.threeten.bp.Period period = org.threeten.bp.Period.parse(trialPeriod);
                    // Get the number of days
                     days = period.getDays();
                }

                return days;
            }
        }
        return 0;
    }
    protected int getTrialDaysById(String productId) {

        // When BillingHelper has no details for this id, null is passed on and getTrialDays
        // returns 0.
        final ProductDetails productDetails= com.lanbenix.billing.BillingHelper.getInstance().getProductDetails(productId);
        return getTrialDays(productDetails);
    }
    /**
     * Returns "Unavailable" for null details or for a one-time product without an offer. A product
     * of type inapp gets its formatted one-time price, and any other type is priced by the manager
     * as a subscription.
     */
    protected String getProductPrice(final ProductDetails productDetails) {
        if(productDetails==null){
            return "Unavailable";
        }
        if (productDetails.getProductType().equals("inapp")) {
            // InApp
            ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
            if (offerDetails != null) {
                return offerDetails.getFormattedPrice();
            } else {
                return "Unavailable";
            }
        }
        return billingManager.getSubscriptionPrice(productDetails);
    }

    /**
     * Public alias of getProductPrice.
     */
    public String getFormattedPrice(final ProductDetails productDetails) {
        return getProductPrice(productDetails);
    }

    /**
     * Returns the manager's Single as it is. queryProductDetails below is a plain alias of this
     * method.
     */
    protected Single<ProductDetails> getProductDetails(final String productId, final String productType) {
        return billingManager.getProductDetails(productId, productType);
    }

    protected Single<ProductDetails> queryProductDetails(final String productId, final String productType) {
        return getProductDetails(productId, productType);
    }

    protected Single<List<ProductDetails>> getProductDetailsList(final List<String> productIdList, String productType) {
        return billingManager.getProductDetailsList(productIdList, productType);
    }
    /**
     * Both methods return the manager's LiveData, so observers see its later updates and not a
     * snapshot.
     */
    protected LiveData<Map<String, ProductDetails>> getProductDetailsMap() {
        return billingManager.getProductDetailsMap();
    }

    protected LiveData<List<Purchase>> getPurchasesLiveData() {
        return billingManager.getPurchases();
    }


    protected LiveData<List<Purchase>> getPurchaseHistory() {
        return billingManager.getPurchaseHistory();
    }
    /**
     * Answers from this activity's manager, unlike the static checks, which ask BillingHelper.
     */
    protected boolean hasActivePurchase() {
        return billingManager.hasActivePurchase();
    }
    protected boolean isBillingConnected() {
        return billingManager.isReady();
    }
    protected void refreshPurchases() {
        billingManager.refreshPurchases();
    }
    /**
     * The callback goes to the manager unchanged, and the purchase result is reported through it.
     */
    protected void launchPurchaseFlow(final ProductDetails productDetails,final com.lanbenix.billing.billing.BillingManager.PurchaseCallback callback) {
        billingManager.launchBillingFlow(productDetails,callback);
    }
}
