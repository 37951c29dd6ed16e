// Stand-in for the ads library's exit native ad listener (com.lanbenix.adsmodule, not served): a
// loaded ad is kept for the exit views; a failed load leaves them empty.
package com.lanbenix.adsmodule

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback

class ExitNativeAdListener : NativeAdLoaderCallback {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        MyExitNativeView.loadedAd = nativeAd
    }
}
