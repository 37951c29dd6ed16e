// Stand-in for the Next-Gen Google Mobile Ads SDK (com.google.android.libraries.ads.mobile.sdk,
// served only from Google's own repository, not from the registry here). Ad services are not
// rebuilt: every request fails to load with NO_FILL, so the callers' no-ad paths run.
package com.google.android.libraries.ads.mobile.sdk.common

interface AdLoadCallback<T> {
    fun onAdLoaded(ad: T) {}

    fun onAdFailedToLoad(adError: LoadAdError) {}
}

class LoadAdError(val code: Int, val message: String) {
    override fun toString(): String = "LoadAdError(code=$code, message=$message)"

    companion object {
        const val NO_FILL = 3

        internal val noAd = LoadAdError(NO_FILL, "No ad in this build")
    }
}

class FullScreenContentError(val code: Int, val message: String)

class AdValue(val valueMicros: Long, val currencyCode: String)
