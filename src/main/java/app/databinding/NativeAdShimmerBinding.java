/*
 * Wraps the nativeAdShimmer layout: a NativeAdView root with seven required children, which are a
 * headline, a call-to-action button, a body, a MediaView, two ConstraintLayout containers and a
 * ShimmerFrameLayout. The inflate methods build the tree and pass it to bind, which resolves each
 * child by id in field order and throws a NullPointerException with the resource name of the first
 * one missing. The nativeAd field holds the root itself, assigned from a cast rather than from a
 * lookup.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanbenix.adsmodule.ResourceIds;
import com.lanbenix.adsmodule.shimmer.ShimmerFrameLayout;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NativeAdShimmerBinding implements ViewBinding {
    /**
     * Private and exposed through getRoot; nativeAd refers to the same object.
     */
    @NonNull
    private final NativeAdView rootView;
    @NonNull
    public final TextView headline;
    @NonNull
    public final AppCompatButton callToAction;
    @NonNull
    public final TextView body;
    @NonNull
    public final MediaView mediaView;
    @NonNull
    public final ConstraintLayout contentLayout;
    /**
     * Same type as contentLayout; only the id distinguishes the two.
     */
    @NonNull
    public final ConstraintLayout placeholderLayout;
    @NonNull
    public final ShimmerFrameLayout shimmerLayout;
    /**
     * Always identical to rootView, since bind passes the cast root for both.
     */
    @NonNull
    public final NativeAdView nativeAd;

    private NativeAdShimmerBinding(
            @NonNull NativeAdView rootView,
            @NonNull TextView headline,
            @NonNull AppCompatButton callToAction,
            @NonNull TextView body,
            @NonNull MediaView mediaView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull ConstraintLayout placeholderLayout,
            @NonNull ShimmerFrameLayout shimmerLayout,
            @NonNull NativeAdView nativeAd
    ) {
        this.rootView = rootView;
        this.headline = headline;
        this.callToAction = callToAction;
        this.body = body;
        this.mediaView = mediaView;
        this.contentLayout = contentLayout;
        this.placeholderLayout = placeholderLayout;
        this.shimmerLayout = shimmerLayout;
        this.nativeAd = nativeAd;
    }

    @Override
    @NonNull
    public NativeAdView getRoot() {
        return rootView;
    }

    @NonNull
    public static NativeAdShimmerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static NativeAdShimmerBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root rather than parent; attaching,
        // if requested, is a separate addView.
        View root = inflater.inflate(ResourceIds.Layouts.nativeAdShimmer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static NativeAdShimmerBinding bind(@NonNull View rootView) {
        // The first missing id in this sequence is the only one reported; later ids are never
        // looked up.
        int idHeadline = ResourceIds.Ids.headline;
        TextView headline = ViewBindings.findChildViewById(rootView, idHeadline);
        if (headline == null) {
            String missingId = rootView.getResources().getResourceName(idHeadline);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        int idCallToAction = ResourceIds.Ids.callToAction;
        AppCompatButton callToAction = ViewBindings.findChildViewById(rootView, idCallToAction);
        if (callToAction == null) {
            String missingId = rootView.getResources().getResourceName(idCallToAction);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        int idBody = ResourceIds.Ids.body;
        TextView body = ViewBindings.findChildViewById(rootView, idBody);
        if (body == null) {
            String missingId = rootView.getResources().getResourceName(idBody);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        int idMediaView = ResourceIds.Ids.mediaView;
        // The layout must hold a MediaView under mediaView; a different view type there throws
        // ClassCastException on assignment.
        MediaView mediaView = ViewBindings.findChildViewById(rootView, idMediaView);
        if (mediaView == null) {
            String missingId = rootView.getResources().getResourceName(idMediaView);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        int idContentLayout = ResourceIds.Ids.contentLayout;
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, idContentLayout);
        if (contentLayout == null) {
            String missingId = rootView.getResources().getResourceName(idContentLayout);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        int idPlaceholderLayout = ResourceIds.Ids.placeholderLayout;
        ConstraintLayout placeholderLayout = ViewBindings.findChildViewById(rootView, idPlaceholderLayout);
        if (placeholderLayout == null) {
            String missingId = rootView.getResources().getResourceName(idPlaceholderLayout);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        int idShimmerLayout = ResourceIds.Ids.shimmerLayout;
        // Looked up like any other child, so the ShimmerFrameLayout must sit below the root, not
        // be the root.
        ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, idShimmerLayout);
        if (shimmerLayout == null) {
            String missingId = rootView.getResources().getResourceName(idShimmerLayout);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Casting the root here throws ClassCastException before construction when the root is not
        // a NativeAdView.
        NativeAdView nativeAd = (NativeAdView) rootView;

        return new NativeAdShimmerBinding((NativeAdView) rootView, headline, callToAction, body, mediaView,
                contentLayout, placeholderLayout, shimmerLayout, nativeAd);
    }
}
