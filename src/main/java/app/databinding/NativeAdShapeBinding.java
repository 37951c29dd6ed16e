/*
 * Wraps the nativeAdShape layout, a NativeAdView root with eight required children: text views, a
 * button, a ShapeableImageView icon, a MediaView, two ConstraintLayout containers and a
 * ShimmerFrameLayout. inflate and inflateWithParent create the tree, and bind resolves the
 * children by id in field order, throwing a NullPointerException naming the first one missing. The
 * holder also exposes the root a second time as nativeAd, since bind assigns that field from the
 * root rather than from a lookup.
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
import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NativeAdShapeBinding implements ViewBinding {
    /**
     * Private and returned through getRoot; it refers to the same object as the public nativeAd
     * field.
     */
    @NonNull
    private final NativeAdView rootView;
    @NonNull
    public final TextView headline;
    @NonNull
    public final AppCompatButton callToAction;
    @NonNull
    public final TextView body;
    /**
     * Needs a ShapeableImageView in the layout; a plain ImageView under the icon id throws
     * ClassCastException during bind.
     */
    @NonNull
    public final ShapeableImageView icon;
    @NonNull
    public final MediaView mediaView;
    /**
     * contentLayout and placeholderLayout are both ConstraintLayouts and are told apart only by
     * their ids.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ConstraintLayout placeholderLayout;
    @NonNull
    public final ShimmerFrameLayout shimmerLayout;
    /**
     * Not looked up by id: bind fills it with the root view itself, so nativeAd == getRoot() holds
     * for every instance.
     */
    @NonNull
    public final NativeAdView nativeAd;

    private NativeAdShapeBinding(
            @NonNull NativeAdView rootView,
            @NonNull TextView headline,
            @NonNull AppCompatButton callToAction,
            @NonNull TextView body,
            @NonNull ShapeableImageView icon,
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
        this.icon = icon;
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
    public static NativeAdShapeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static NativeAdShapeBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the returned view is the NativeAdView root, which bind needs;
        // with true, it would be parent.
        View root = inflater.inflate(ResourceIds.Layouts.nativeAdShape, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static NativeAdShapeBinding bind(@NonNull View rootView) {
        // Lookups run in order and stop at the first failure; with both headline and shimmerLayout
        // absent, only headline is reported.
        int idHeadline = ResourceIds.Ids.headline;
        TextView headline = ViewBindings.findChildViewById(rootView, idHeadline);
        if (headline == null) {
            // The message pairs a fixed prefix with the id's package:id/entry name; an id unknown
            // to the resources throws NotFoundException here instead.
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

        int idIcon = ResourceIds.Ids.icon;
        // The generic lookup is cast on assignment, so the view under icon must be a
        // ShapeableImageView or a subclass.
        ShapeableImageView icon = ViewBindings.findChildViewById(rootView, idIcon);
        if (icon == null) {
            String missingId = rootView.getResources().getResourceName(idIcon);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        int idMediaView = ResourceIds.Ids.mediaView;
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
        ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, idShimmerLayout);
        if (shimmerLayout == null) {
            String missingId = rootView.getResources().getResourceName(idShimmerLayout);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Reuses the root as a field value; if the root is not a NativeAdView, this cast throws
        // before the constructor is reached.
        NativeAdView nativeAd = (NativeAdView) rootView;

        // rootView and nativeAd are the same object passed twice.
        return new NativeAdShapeBinding((NativeAdView) rootView, headline, callToAction, body, icon, mediaView,
                contentLayout, placeholderLayout, shimmerLayout, nativeAd);
    }
}
