// Stand-in for the maker's splash base (com.lanbenix.languagepicker, not served): shows the splash,
// starts the app's services, then on first run the onboarding pages and the paywall, then the home
// screen. Its views are built in code; the app's subclass gives the pages, the paywall and the flags.
package com.lanbenix.languagepicker.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbenix.languagepicker.model.OnboardingItem

abstract class BaseSplashWithOnboardingActivity : AppCompatActivity() {
    private var page = 0
    private val prices = MutableLiveData<Map<String, String>?>()

    abstract fun getIconRes(): Int
    abstract fun getAppNameRes(): Int
    abstract fun navigateToMain(isFromSplashScreen: Boolean)
    open fun isOnboardingNeeded(): Boolean = false
    open fun shouldShowIntro(): Boolean = isOnboardingNeeded()
    open fun getOnboardingItems(): ArrayList<OnboardingItem> = arrayListOf()
    open fun getPurchaseActivityClass(): Class<out Activity>? = null
    open fun getPurchaseFeatures(): List<String> = emptyList()
    open fun getPurchaseBenefits(): List<String> = emptyList()
    open fun initAdSdk() {}
    open fun initServices() {}
    open fun observeLiveData() {}
    open fun markIntroShown() {}
    open fun markSetupDone() {}

    /** Nothing is bought: the billing stand-in answers unpaid. */
    fun isPurchased(): Boolean = false

    /** Prices stay unknown here, so this never gets a value. */
    fun getPriceLiveData(): LiveData<Map<String, String>?>? = prices

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(column(ImageView(this).apply { setImageResource(getIconRes()) },
            TextView(this).apply { setText(getAppNameRes()); textSize = 24f }))
        initServices()
        initAdSdk()
        observeLiveData()
        // Billing setup "finishes" once the splash is up; then the flow goes on.
        window.decorView.post { onSetupFinished() }
    }

    private fun onSetupFinished() {
        if (isFinishing) return
        if (shouldShowIntro() && getOnboardingItems().isNotEmpty()) showPage(0) else navigateToMain(true)
    }

    private fun showPage(index: Int) {
        page = index
        val item = getOnboardingItems()[index]
        val next = Button(this).apply {
            text = if (index == getOnboardingItems().lastIndex) "Start" else "Next"
            setOnClickListener { onNext() }
        }
        setContentView(column(ImageView(this).apply { setImageResource(item.imageRes) },
            TextView(this).apply { text = item.title; textSize = 22f },
            TextView(this).apply { text = item.description }, next))
    }

    private fun onNext() {
        if (page < getOnboardingItems().lastIndex) {
            showPage(page + 1)
            return
        }
        markIntroShown()
        markSetupDone()
        val paywall = getPurchaseActivityClass()
        if (paywall == null) {
            navigateToMain(true)
            return
        }
        startActivityForResult(Intent(this, paywall)
            .putStringArrayListExtra(EXTRA_FEATURES, ArrayList(getPurchaseFeatures()))
            .putStringArrayListExtra(EXTRA_BENEFITS, ArrayList(getPurchaseBenefits())), REQUEST_PURCHASE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PURCHASE) navigateToMain(true)
    }

    private fun column(vararg views: android.view.View) = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        views.forEach { addView(it) }
    }

    companion object {
        const val EXTRA_FEATURES = "purchase_features"
        const val EXTRA_BENEFITS = "purchase_benefits"
        private const val REQUEST_PURCHASE = 4101
    }
}
