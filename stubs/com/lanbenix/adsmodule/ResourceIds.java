// Stand-in for the ads library's resource holder (com.lanbenix.adsmodule, not served): its groups
// read the app's R, whose layouts and ids the ad bindings in app/databinding name.
package com.lanbenix.adsmodule;

import com.solvenor.storymaker.R;

public final class ResourceIds {
    private ResourceIds() {
    }

    public static final class Layouts {
        public static final int exitNative = R.layout.exit_native;
        public static final int frameLayout = R.layout.frame_layout;
        public static final int nativeAdCompact = R.layout.native_ad_compact;
        public static final int nativeAdFull = R.layout.native_ad_full;
        public static final int nativeAdRating = R.layout.native_ad_rating;
        public static final int nativeAdShape = R.layout.native_ad_shape;
        public static final int nativeAdShimmer = R.layout.native_ad_shimmer;
        public static final int secondFrameLayout = R.layout.second_frame_layout;
        public static final int banner = R.layout.banner;
        public static final int nativeAd = R.layout.native_ad;
        public static final int exitNativeAd = R.layout.exit_native_ad;
    }

    public static final class Ids {
        public static final int adContainer = R.id.adContainer;
        public static final int advertiser = R.id.advertiser;
        public static final int bannerContainer = R.id.bannerContainer;
        public static final int body = R.id.body;
        public static final int callToAction = R.id.callToAction;
        public static final int closeButton = R.id.closeButton;
        public static final int container = R.id.container;
        public static final int contentLayout = R.id.contentLayout;
        public static final int exitNativeView = R.id.exitNativeView;
        public static final int guideline = R.id.guideline;
        public static final int headline = R.id.headline;
        public static final int icon = R.id.icon;
        public static final int infoLayout = R.id.infoLayout;
        public static final int leftLayout = R.id.leftLayout;
        public static final int mediaView = R.id.mediaView;
        public static final int placeholderLayout = R.id.placeholderLayout;
        public static final int price = R.id.price;
        public static final int ratingBar = R.id.ratingBar;
        public static final int rightLayout = R.id.rightLayout;
        public static final int shimmerLayout = R.id.shimmerLayout;
        public static final int subHeadline = R.id.subHeadline;
    }

    public static final class Styleable {
        public static final int[] CollapsibleBannerView = R.styleable.CollapsibleBannerView;
        public static final int collapsiblePosition = R.styleable.CollapsibleBannerView_collapsiblePosition;
        public static final int[] NativeView = R.styleable.NativeView;
        public static final int NativeView_background = R.styleable.NativeView_background;
        public static final int NativeView_textColor = R.styleable.NativeView_textColor;
        public static final int NativeView_tintColor = R.styleable.NativeView_tintColor;
        public static final int NativeView_reloadPending = R.styleable.NativeView_reloadPending;
        public static final int[] ExitNativeView = R.styleable.ExitNativeView;
        public static final int ExitNativeView_background = R.styleable.ExitNativeView_background;
        public static final int ExitNativeView_textColor = R.styleable.ExitNativeView_textColor;
        public static final int ExitNativeView_tintColor = R.styleable.ExitNativeView_tintColor;
    }
}
