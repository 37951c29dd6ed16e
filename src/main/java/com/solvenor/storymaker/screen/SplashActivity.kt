/*
 * Supplies the app-specific hooks for a splash screen with onboarding. Intro and setup flags from
 * AppPreferences decide whether onboarding runs, purchase and ad settings decide whether the Pro
 * paywall is offered, and navigation opens the main screen. initServices starts a Remote Config
 * fetch and the analytics and consent trackers; a successful fetch copies its values into
 * TemplateDownloadManager, ExitAdsManager and AppPreferences. observeLiveData copies the current
 * purchase state into AdUnitConfig and SettingsStore, which the paywall check also reads.
 */
package com.solvenor.storymaker.screen

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.lanbenix.adsmodule.AdSettings
import com.lanbenix.adsmodule.AdUnitConfig
import com.lanbenix.billing.Billing
import com.lanbenix.languagepicker.model.OnboardingItem
import com.lanbenix.languagepicker.splash.BaseSplashWithOnboardingActivity
import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.solvenor.storymaker.R
import com.solvenor.storymaker.screen.mainscreen.NewMainActivity
import com.solvenor.storymaker.screen.purchase.ProPurchaseActivity
import com.solvenor.storymaker.util.ExitAdsManager
import com.solvenor.storymaker.util.TemplateDownloadManager
import com.solvenor.storymaker.util.AppPreferences
import app.display.SettingsStore
import tracking.AnalyticsTracker
import consent.ConsentTracker

class SplashActivity : BaseSplashWithOnboardingActivity() {

    override fun getIconRes(): Int = R.drawable.splash_icon
    override fun getAppNameRes(): Int = R.string.app_name

    // ── Onboarding ────────────────────────────────────────────────────
    override fun isOnboardingNeeded(): Boolean {
        // Onboarding depends only on the intro flag, while shouldShowIntro also turns false once
        // setup is done.
        return !AppPreferences.getInstance(this).isIntroShown()
    }

    override fun shouldShowIntro(): Boolean {
        val appPref = AppPreferences.getInstance(this)
        // True only when neither flag is set, so either markIntroShown or markSetupDone makes it
        // false.
        return !(appPref.isIntroShown() || appPref.isSetupDone())
    }

    override fun getOnboardingItems(): ArrayList<OnboardingItem> = arrayListOf(
        OnboardingItem(
            getString(R.string.title_intro_1),
            getString(R.string.description_intro_1),
            R.drawable.img_intro_1
        ),
        OnboardingItem(
            getString(R.string.title_intro_2),
            getString(R.string.description_intro_2),
            R.drawable.img_intro_2
        ),
        OnboardingItem(
            getString(R.string.title_intro_3),
            getString(R.string.description_intro_3),
            R.drawable.img_intro_3
        )
    )

    // ── Purchase ─────────────────────────────────────────────────────
    /** The Pro paywall is only shown to users without a purchase when the ad settings allow it. */
    private fun shouldShowProPurchase(): Boolean = !isPurchased()
        && !AdUnitConfig.isPurchased
        && !SettingsStore.getBooleanSetting(this)
        && AdSettings.isPurchaseScreenEnabled(this)

    override fun getPurchaseActivityClass(): Class<out Activity>? {
        // A null class means the paywall step is skipped, and any one of the four checks in
        // shouldShowProPurchase failing is enough to return null.
        return if (shouldShowProPurchase()) ProPurchaseActivity::class.java else null
    }

    override fun getPurchaseFeatures(): List<String> = ProPurchaseActivity.getPurchaseFeatures()
    override fun getPurchaseBenefits(): List<String> = ProPurchaseActivity.getPurchaseBenefits()

    override fun initAdSdk() {
        try {
            // Exceptions thrown during SDK setup are logged and swallowed rather than ending the
            // splash flow.
            AdSettings.initialize(
                this,
                false,
                false,
                true,
            ) { _, _ -> }
        } catch (ex: Exception) {
            Log.e(TAG, "handleInitializeAdSdk failed", ex)
        }
    }

    // ── Navigation ────────────────────────────────────────────────────
    override fun navigateToMain(isFromSplashScreen: Boolean) {
        val intent = Intent(this, NewMainActivity::class.java).apply {
            // Together with finish below, these flags keep the splash screen out of the back
            // stack.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
        finish()
    }

    // ── Persistence ───────────────────────────────────────────────────
    override fun markIntroShown() = run {
        AppPreferences.getInstance(this).setIntroShown(true)
    }

    override fun markSetupDone() {
        AppPreferences.getInstance(this).setSetupDone(true)
    }

    // ── Lifecycle ─────────────────────────────────────────────────────
    override fun initServices() {
        fetchRemoteConfig()
        AnalyticsTracker.initialize(this)
        ConsentTracker.initialize(this)
    }


    override fun observeLiveData() {
        // These two writes feed the AdUnitConfig and SettingsStore checks in
        // shouldShowProPurchase.
        AdUnitConfig.isPurchased = isPurchased()
        SettingsStore.setBooleanSetting(this, isPurchased())

        // When getPriceLiveData returns null no observer is attached; otherwise each emitted price
        // is passed to Billing while this activity's lifecycle is active.
        getPriceLiveData()?.observe(this) { price ->
            Billing.setPrices(price!!)
        }
    }

    // ── Remote Config & Analytics ─────────────────────────────────────
    private fun fetchRemoteConfig() {
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600)
            .build()
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        // The XML defaults supply values for any keys that the fetch has not provided.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        // These listeners are tied to the activity and are removed when it stops. The complete
        // listener also fires after a failure or a cancellation.
        mFirebaseRemoteConfig.fetchAndActivate()
            .addOnFailureListener(this) { logFetchFailure(it) }
            .addOnCanceledListener(this) { onFetchCanceled() }
            .addOnCompleteListener(this) { task ->
                applyRemoteConfig(mFirebaseRemoteConfig, this, task)
            }
    }

    private fun applyRemoteConfig(
        config: FirebaseRemoteConfig,
        activity: SplashActivity,
        task: Task<Boolean>
    ) {
        // A successful task may carry false when the fetched values were already active, and the
        // values are applied in either case.
        if (!task.isSuccessful) return

        // Each long is narrowed with toInt, which keeps only the low 32 bits, e.g. 4294967297
        // becomes 1.
        config.getLong("story_template_v3_version").let {
            TemplateDownloadManager.getInstance(activity).position = it.toInt()
        }

        val allowAdsOnExit = config.getBoolean("story_allow_show_ads_on_exit_v53")

        config.getLong("static_template_v1_version").let {
            TemplateDownloadManager.getInstance(activity).lastPosition = it.toInt()
        }

        config.getLong("highlight_template_v1_version").let {
            TemplateDownloadManager.getInstance(activity).selectedIndex = it.toInt()
        }

        config.getLong("animated_template_version").let {
            TemplateDownloadManager.getInstance(activity).targetIndex = it.toInt()
        }

        ExitAdsManager.getInstance().showExitAds = allowAdsOnExit

        config.getBoolean("show_discount_2024").let {
            ExitAdsManager.getInstance().exitAdsShown = it
        }

        // Story UI variant switch
        val uiVariant = config.getString("story_ui_variant")
        // Any value other than "new" keeps the old UI
        val isOldUi = uiVariant != "new"
        // A missing key reads as an empty string and so also stores true; only the exact,
        // case-sensitive "new" stores false.
        AppPreferences.getInstance(activity).setUseOldUi(isOldUi)
        // The raw variant string, even an empty one, is recorded as an analytics user property.
        Firebase.analytics.setUserProperty("story_ui_variant", uiVariant)
    }

    private fun logFetchFailure(exception: Exception) {}
    private fun onFetchCanceled() {}

    companion object {
        /**
         * Log tag used when ad SDK initialization fails.
         */
        const val TAG = "SplashActivity"
    }
}
