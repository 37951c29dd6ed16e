/*
 * Provides an abstract activity that opens a billing connection and fits its layout around the
 * system bars. onCreate sets the subclass's content view, builds a BillingActivityLifeCycle,
 * installs the subclass's BillingCallback and starts that callback's connection. The billing
 * helpers forward to this lifeCycle and fall back to null, false, 0 or "Unavailable" while it is
 * absent. The insets listeners adjust margins and then schedule a debounced onDelayedUpdate on the
 * main thread, which onDestroy cancels.
 */
package com.lanbenix.billing.base

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LiveData
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lanbenix.billing.BillingManager
import com.lanbenix.billing.billing.BillingActivityLifeCycle
import com.lanbenix.billing.billing.BillingCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.time.Period

abstract class BaseBillingActivity : AppCompatActivity() {

    /**
     * Stays null until onCreate runs, so helpers called earlier return null or false, or do
     * nothing.
     */
    protected var lifeCycle: BillingActivityLifeCycle? = null

    protected val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Keeps the last posted check so that it can be removed before a new one is posted, and again
     * in onDestroy.
     */
    protected var pendingRunnable: Runnable? = null

    protected abstract fun createContentView(): View
    protected abstract fun createBillingConfig(): BillingCallback

    protected open fun onDelayedUpdate() {}

    protected fun setImmersiveMode(isDarkMode: Boolean) {
        with(window) {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
            if (isDarkMode) decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    protected fun queryProductDetails(ids: List<String>, type: String) =
        lifeCycle?.getProductDetailsList(ids, type)

    protected fun queryProductDetail(id: String, type: String) =
        lifeCycle?.getProductDetails(id, type)

    protected fun observeProductDetails(): LiveData<Map<String, ProductDetails>>? =
        lifeCycle?.getProductDetailsMap()

    protected fun observePurchases() = lifeCycle?.getPurchasesData()

    protected fun observePurchaseHistory() = lifeCycle?.getPurchasesLiveData()

    /**
     * Comparing with true turns a missing lifeCycle into false instead of null.
     */
    protected fun isReady(): Boolean = lifeCycle?.isIabServiceAvailable() == true

    protected fun isBillingConnected() = lifeCycle?.isBillingReady() == true

    protected fun launchPurchaseFlow(
        productDetails: ProductDetails?,
        listener: BillingActivityLifeCycle.PurchaseFlowListener?
    ) {
        // productDetails is force-unwrapped, so it must be non-null whenever lifeCycle is set. A
        // null lifeCycle skips the call entirely.
        lifeCycle?.launchBillingFlow(productDetails!!, listener)
    }

    @SuppressLint("AutoDispose")
    protected fun subscribeBillingEvents() {
        // The init work is subscribed on the io scheduler and its result is delivered on the main
        // thread. BillingEventsObserver ignores completion and errors alike.
        lifeCycle?.initCompletable
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(BillingEventsObserver())
    }

    protected class BillingEventsObserver : CompletableObserver {
        override fun onSubscribe(d: Disposable) {}
        override fun onComplete() {}
        override fun onError(e: Throwable) {}
    }

    protected fun handlePurchases(purchases: List<Purchase>?) {
        if (purchases != null) {
            // An empty list is still passed on for acknowledgement; only a null list skips it.
            lifeCycle?.acknowledgePurchases(purchases)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(PurchasesObserver())
        }
    }

    protected class PurchasesObserver : CompletableObserver {
        override fun onSubscribe(d: Disposable) {}
        override fun onComplete() {}
        override fun onError(e: Throwable) {}
    }

    protected fun hasPurchasedProduct(): Boolean {
        val config = lifeCycle?.getListener() ?: return false
        // Checks the in-app and subscription IDs together. For example, with no in-app IDs and
        // subs ["a", "b"], it returns true as soon as BillingManager reports "a" or "b" as
        // purchased.
        val productIds = config.getInAppIds() + config.getSubsIds()
        if (productIds.isEmpty()) return false

        for (id in productIds) {
            if (BillingManager.getInstance().isProductPurchased(id)) return true
        }
        return false
    }

    protected fun disconnectBilling() {
        lifeCycle?.disconnect()
    }

    /**
     * Debounces inset passes: each call cancels the pending check, so several passes within
     * DELAY_MS lead to a single onDelayedUpdate.
     */
    private fun scheduleDelayedCheck() {
        pendingRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingRunnable = Runnable {
            // The runnable can fire after the activity starts closing, so it checks again before
            // calling the subclass.
            if (!isFinishing && !isDestroyed) {
                onDelayedUpdate()
            }
        }
        mainHandler.postDelayed(pendingRunnable!!, DELAY_MS)
    }

    protected fun setupInsets(rootView: View, scrollView: View?, view: View) {
        // The orientation is read once, when setupInsets is called, and decides which listener is
        // installed.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
                applyInsetsPortrait(scrollView, view, insets)
            }
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
                applyInsetsLandscape(rootView, insets)
            }
        }
    }

    private fun applyInsetsPortrait(
        scrollView: View?,
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        scrollView?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // Lifts the scroll view above the navigation bar. For example, a 48 px bottom inset
            // gives a 48 px bottom margin.
            bottomMargin = systemBars.bottom
        }
        scrollView?.let { scrollViewInstance ->
            scrollViewInstance.post { matchScrollHeight(scrollViewInstance, view) }
        }
        scheduleDelayedCheck()
        // Returning CONSUMED stops child views from receiving these insets.
        return WindowInsetsCompat.CONSUMED
    }

    // Gives the view the scroll view's height once it has been laid out
    private fun matchScrollHeight(scrollView: View, view: View) {
        val scrollHeight = scrollView.height
        if (scrollHeight > 0) {
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                height = scrollHeight
            }
        }
    }

    private fun applyInsetsLandscape(rootView: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // rootView's layout params must be MarginLayoutParams, because updateLayoutParams casts
        // them to that type.
        rootView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin    = systemBars.top
            bottomMargin = systemBars.bottom
            leftMargin   = systemBars.left
            rightMargin  = systemBars.right
        }
        scheduleDelayedCheck()
        return WindowInsetsCompat.CONSUMED
    }

    protected fun getPrice(productDetails: ProductDetails?): String {
        if (productDetails == null) return "Unavailable"
        // In-app products take the price of their one-time offer. Any other type is formatted by
        // lifeCycle.
        if (productDetails.productType == "inapp") {
            return productDetails.oneTimePurchaseOfferDetails?.formattedPrice ?: "Unavailable"
        } else {
            return lifeCycle?.getFormattedPrice(productDetails) ?: "Unavailable"
        }
    }

    protected fun getSubscriptionDays(productDetails: ProductDetails?): Int{
        if (productDetails != null) {
            val billingPeriod = lifeCycle?.getBillingPeriod(productDetails)
            if (!TextUtils.isEmpty(billingPeriod)) {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Period.parse reads an ISO-8601 period, and only its days field is returned.
                    // So "P7D" gives 7, "P1W" gives 7, and "P1M" gives 0 because its value sits in
                    // months. Below API 26, where java.time is absent, the threeten backport does
                    // the same parsing.
                    Period.parse(billingPeriod).days
                } else {
                    org.threeten.bp.Period.parse(billingPeriod).days
                }
            }
        }
        return 0
    }

    protected fun getSubscriptionDaysById(productId: String): Int {
        // Works like getSubscriptionDays, but looks the details up by ID in the BillingManager
        // singleton.
        val productDetails = BillingManager.getInstance().getProductDetails(productId)
        if (productDetails != null) {
            val billingPeriod = lifeCycle?.getBillingPeriod(productDetails)
            if (!TextUtils.isEmpty(billingPeriod)) {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Period.parse(billingPeriod).days
                } else {
                    org.threeten.bp.Period.parse(billingPeriod).days
                }
            }
        }
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must exist before setupInsets or anything else that touches views.
        setContentView(createContentView())
        lifeCycle = BillingActivityLifeCycle(this, application)
        // The listener must be set before getListener reads it back to start the connection.
        lifeCycle?.setListener(createBillingConfig())
        lifeCycle?.getListener()?.startConnection()
    }

    override fun onDestroy() {
        // Removing the callback keeps onDelayedUpdate from running once the activity is destroyed.
        pendingRunnable?.let { mainHandler.removeCallbacks(it) }
        super.onDestroy()
    }

    companion object {
        private const val TAG = "BaseBillingActivity"
        /**
         * The debounce window, in milliseconds, for the post-insets check.
         */
        const val DELAY_MS = 100L
    }
}
