/*
 * Ties an Activity's lifecycle to a BillingClientLifecycle that it creates and registers in
 * onCreate, then passes that object's LiveData events on to a BillingCallback listener and to a
 * one-shot PurchaseFlowListener. When a billing result comes back OK, it queries the product IDs
 * supplied by the listener and reports success or failure to the same listener. launchBillingFlow
 * builds BillingFlowParams from ProductDetails, and for subscriptions it picks the offer holding
 * the cheapest pricing phase. The price helpers only read pricing phases and never call the
 * client. onCreate must run before any other member touches billingClientLifecycle, because that
 * field is lateinit and would otherwise throw UninitializedPropertyAccessException.
 */
package com.lanbenix.billing.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Register this on an owner whose onCreate fires, because that owner hosts the
 * BillingClientLifecycle and also owns every LiveData observation made here.
 */
class BillingActivityLifeCycle(
    private val activity: Activity,
    private val application: Application
) : DefaultLifecycleObserver {

    private lateinit var billingClientLifecycle: BillingClientLifecycle
    /**
     * Set in onCreate before observeBillingEvents runs, because every observe call binds to it,
     * and LiveData drops those observers when this owner is destroyed.
     */
    private lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Every callback is invoked null-safely, so events that arrive while no listener is set are
     * silently dropped.
     */
    var listener: BillingCallback? = null

    private fun filterOfferTag(subscriptionOfferDetailsList: List<ProductDetails.SubscriptionOfferDetails>?, tag: String): List<ProductDetails.SubscriptionOfferDetails> {
        val filteredList = mutableListOf<ProductDetails.SubscriptionOfferDetails>()
        subscriptionOfferDetailsList?.let {
            for (offerDetails in it) {
                if (offerDetails.offerTags.contains(tag)) {
                    filteredList.add(offerDetails)
                }
            }
        }
        return filteredList
    }

    /**
     * In-app products need no offer token, so the params list holds just the one product.
     */
    private fun buildInAppParams(productDetails: ProductDetails): BillingFlowParams.Builder {
        return BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build()
            )
        )
    }

    private fun buildSubsParams(productDetails: ProductDetails, offerToken: String): BillingFlowParams.Builder {
        return BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(offerToken)
                    .build()
            )
        )
    }

    /**
     * Scans every pricing phase of every offer and returns the token of the offer owning the
     * single cheapest phase, free phases included. For example, offer A with phases [0, 9990000]
     * beats offer B with [4990000], because 0 is the lowest phase seen. When no offers or phases
     * exist, the initial token is returned.
     */
    private fun getLeastPricedOfferToken(offerDetailsList: List<ProductDetails.SubscriptionOfferDetails>?): String {
        var offerToken = ""
        var leastPricedOffer: ProductDetails.SubscriptionOfferDetails?
        var lowestPrice = Long.MAX_VALUE

        if (!offerDetailsList.isNullOrEmpty()) {
            for (offerDetails in offerDetailsList) {
                for (pricingPhase in offerDetails.pricingPhases.pricingPhaseList) {
                    // The strict comparison keeps the first offer seen when two phases share the
                    // lowest price.
                    if (pricingPhase.priceAmountMicros < lowestPrice) {
                        lowestPrice = pricingPhase.priceAmountMicros
                        leastPricedOffer = offerDetails
                        offerToken = leastPricedOffer.offerToken
                    }
                }
            }
        }
        return offerToken
    }

    /**
     * Handles the connection setup result, which arrives through billingResultEvents. Only OK
     * triggers the product query, and any other code goes straight to onBillingError.
     */
    private fun onBillingResult(responseCode: Int, debugMessage: String) {
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // A missing listener yields empty ID lists rather than skipping the query.
            val inAppProductIds: List<String> = listener?.getInAppProductIds() ?: ArrayList()
            val subsProductIds: List<String> = listener?.getSubsProductIds() ?: ArrayList()
            // The query runs on the io scheduler, and its outcome is delivered on the main thread
            // so listener callbacks can touch UI.
            billingClientLifecycle.initAndQueryProducts(inAppProductIds, subsProductIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onComplete() {
                        listener?.onProductsLoaded()
                    }

                    // The Throwable is not forwarded, and the listener receives the codes of the
                    // OK result that started the query.
                    override fun onError(e: Throwable) {
                        listener?.onBillingError(responseCode, debugMessage)
                    }
                })
        } else listener?.onBillingError(responseCode, debugMessage)
    }

    /**
     * Creates the client wrapper and subscribes it to the owner's lifecycle, then copies its
     * LiveData into the public fields so outside callers can read them after onCreate.
     */
    private fun setupLifecycle(owner: LifecycleOwner) {
        billingClientLifecycle = BillingClientLifecycle(application)
        owner.lifecycle.addObserver(billingClientLifecycle)
        purchasesData = billingClientLifecycle.purchasesDataLiveData
        purchasesLiveData = billingClientLifecycle.purchasesLiveData
        productDetailsMap = billingClientLifecycle.productDetailsMapLiveData
    }

    private fun observeBillingEvents() {

        billingClientLifecycle.purchaseUpdateEvents.observe(
            lifecycleOwner,
            Observer { response: PurchasesUpdatedResponse ->
                notifyPurchaseResult(response.billingResult, response.purchases)
            }
        )
        billingClientLifecycle.purchasesEvents.observe(
            lifecycleOwner,
            Observer { purchases: List<Purchase>? ->
                listener?.onPurchasesUpdated(purchases ?: ArrayList())
            }
        )
        billingClientLifecycle.billingResultEvents.observe(
            lifecycleOwner,
            Observer { result: BillingResult ->
                onBillingResult(result.responseCode, result.debugMessage)
            }
        )
        billingClientLifecycle.connectedEvents.observe(lifecycleOwner, Observer<Void> {
            listener?.onConnected()
        })
        billingClientLifecycle.disconnectedEvents.observe(lifecycleOwner, Observer<Void> {
            listener?.onDisconnected()
        })
    }

    interface PurchaseFlowListener {
        fun onPurchaseResult(billingResult: BillingResult, purchases: List<Purchase>?)
        fun onFlowFinished()
    }

    private var purchaseListener: PurchaseFlowListener? = null

    /**
     * Delivers one result and then clears the listener, so a PurchaseFlowListener hears back at
     * most once per launchBillingFlow call through this path.
     */
    private fun notifyPurchaseResult(billingResult: BillingResult, purchases: List<Purchase>?) {
        purchaseListener?.onPurchaseResult(billingResult, purchases)
        purchaseListener = null
    }

    /**
     * Stores the listener before launching, so the result from purchaseUpdateEvents can find it.
     * Any product type other than INAPP is treated as a subscription.
     */
    fun launchBillingFlow(productDetails: ProductDetails, purchaseListener: PurchaseFlowListener?) {
        this.purchaseListener = purchaseListener
        if (productDetails.productType == BillingClient.ProductType.INAPP) {
            val billingParams = buildInAppParams(productDetails)
            billingClientLifecycle.launchBillingFlow(activity, billingParams.build())
        } else {
            val offerDetails = productDetails.subscriptionOfferDetails
            // If a subscription has no offer details, no flow is launched.
            if (offerDetails != null) {
                val offerToken = getLeastPricedOfferToken(offerDetails)
                val billingParams = buildSubsParams(productDetails, offerToken)
                billingClientLifecycle.launchBillingFlow(activity, billingParams.build())
            }
        }
    }

    fun disconnect() {
        billingClientLifecycle.disconnect()
    }

    override fun onCreate(owner: LifecycleOwner) {
        lifecycleOwner = owner
        setupLifecycle(owner)
        observeBillingEvents()
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
        // Pauses only when the wrapper reports that it is both connected and initialized.
        if (billingClientLifecycle.isConnected && billingClientLifecycle.isInitialized) {
            billingClientLifecycle.pauseBilling()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        billingClientLifecycle.onDestroy(owner)
    }
    /**
     * Evaluated on each read, so every access asks billingClientLifecycle for a Completable.
     */
    val initCompletable: Completable get() = billingClientLifecycle.initCompletable()

    fun acknowledgePurchases(purchases: List<Purchase>): Completable {
        return billingClientLifecycle.acknowledgePurchases(purchases)
    }

    // Billing period of the first free pricing phase of a subscription, or empty
    fun getBillingPeriod(productDetails: ProductDetails): String {
        // Returned when the product is not SUBS or when no phase has a zero price. The inner
        // return exits at the first free phase, scanning offers in list order.
        val billingPeriod = ""
        if (productDetails.productType == BillingClient.ProductType.SUBS) {
            productDetails.subscriptionOfferDetails?.let { offerDetailsList ->
                if (offerDetailsList.isNotEmpty()) {
                    for (offerDetails in offerDetailsList) {
                        for (pricingPhase in offerDetails.pricingPhases.pricingPhaseList) {
                            if (pricingPhase.priceAmountMicros == 0L) {
                                return pricingPhase.billingPeriod
                            }
                        }
                    }
                }
            }
        }
        return billingPeriod
    }

    fun getFormattedPrice(productDetails: ProductDetails): String {
        // Stays as the fallback when subscriptionOfferDetails is null or empty, or when every
        // phase is free.
        var formattedPrice = "Unavailable"
        var lowestPriceFound = Long.MAX_VALUE
        productDetails.subscriptionOfferDetails?.let { offerDetailsList ->
            if (offerDetailsList.isNotEmpty()) {
                for (offerDetails in offerDetailsList) {
                    for (pricingPhase in offerDetails.pricingPhases.pricingPhaseList) {
                        val priceMicros = pricingPhase.priceAmountMicros
                        // The range 1 until lowestPriceFound skips free phases and keeps the
                        // strict minimum. For example, phases of 0, 4990000 and 2990000 micros
                        // yield the formatted price of the 2990000 phase.
                        if (priceMicros in 1 until lowestPriceFound) {
                            lowestPriceFound = priceMicros
                            formattedPrice = pricingPhase.formattedPrice
                        }
                    }
                }
            }
        }
        return formattedPrice
    }

    /**
     * These three fields stay null until setupLifecycle copies them from the wrapper in onCreate.
     */
    var purchasesData: MutableLiveData<List<Purchase>>? = null
    var productDetailsMap: MutableLiveData<Map<String, ProductDetails>>? = null
    var purchasesLiveData: LiveData<List<Purchase>>? = null

    /**
     * The subscription is registered in the wrapper's disposables, the query runs on io, and the
     * result is emitted on the main thread.
     */
    fun getProductDetails2(productId: String, productType: String): Single<ProductDetails> {
        return billingClientLifecycle.queryProductDetails(productId, productType)
            .doOnSubscribe { d: Disposable -> billingClientLifecycle.disposables().add(d) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getProductDetailsList(
        productIds: List<String>,
        productType: String
    ): Single<List<ProductDetails>> {
        // Same threading and disposable tracking as getProductDetails2, but for several IDs of one
        // product type.
        return billingClientLifecycle.queryProductDetailsList(productIds, productType)
            .doOnSubscribe { d: Disposable -> billingClientLifecycle.disposables().add(d) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    val isIabServiceAvailable: Boolean
        get() {
            // Reading this before the wrapper finishes initializing throws instead of returning
            // false.
            if (!billingClientLifecycle.isInitialized) throw  RuntimeException(
                "Cannot call isIabServiceAvailable while Billing Client Initializer not finish!"
            )
            val responseCode = billingClientLifecycle.billingResponseCode()
            return responseCode == BillingClient.BillingResponseCode.OK
        }

    val isBillingReady: Boolean
        get() {
            return billingClientLifecycle.isReady
        }
}
