/*
 * Wraps the nativeAdRating layout, a NativeAdView root with nine required children that include a
 * MediaView, a RatingBar, a ShimmerFrameLayout and a Guideline. inflate or inflateWithParent
 * produces the tree, and bind resolves the children in field order. The first absent id ends
 * binding with a NullPointerException carrying its resource name, so the holder only ever exists
 * with every field filled. Two fields draw on differently named ids: advertiser comes from
 * subHeadline and leftLayout from infoLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Guideline;

import com.lanbenix.adsmodule.ResourceIds;
import com.lanbenix.adsmodule.shimmer.ShimmerFrameLayout;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NativeAdRatingBinding implements ViewBinding {
    @NonNull
    private final NativeAdView rootView;
    @NonNull
    public final TextView headline;
    /**
     * Filled from the subHeadline id; in the full binding, that same id fills headline instead.
     */
    @NonNull
    public final TextView advertiser;
    @NonNull
    public final AppCompatButton callToAction;
    @NonNull
    public final TextView body;
    @NonNull
    public final MediaView mediaView;
    @NonNull
    public final RatingBar ratingBar;
    /**
     * A ShimmerFrameLayout must be present under shimmerLayout; any other view type there fails
     * the implicit cast in bind.
     */
    @NonNull
    public final ShimmerFrameLayout shimmerLayout;
    /**
     * Resolved from the infoLayout id, the same id that the full binding stores as iconLayout.
     */
    @NonNull
    public final LinearLayout leftLayout;
    @NonNull
    public final Guideline guideline;

    private NativeAdRatingBinding(
            @NonNull NativeAdView rootView,
            @NonNull TextView headline,
            @NonNull TextView advertiser,
            @NonNull AppCompatButton callToAction,
            @NonNull TextView body,
            @NonNull MediaView mediaView,
            @NonNull RatingBar ratingBar,
            @NonNull ShimmerFrameLayout shimmerLayout,
            @NonNull LinearLayout leftLayout,
            @NonNull Guideline guideline
    ) {
        this.rootView = rootView;
        this.headline = headline;
        this.advertiser = advertiser;
        this.callToAction = callToAction;
        this.body = body;
        this.mediaView = mediaView;
        this.ratingBar = ratingBar;
        this.shimmerLayout = shimmerLayout;
        this.leftLayout = leftLayout;
        this.guideline = guideline;
    }

    @Override
    @NonNull
    public NativeAdView getRoot() {
        return rootView;
    }

    /**
     * Creates the tree with no parent; the root is returned detached.
     */
    @NonNull
    public static NativeAdRatingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static NativeAdRatingBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflated root, not parent, reaches bind; a true
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(ResourceIds.Layouts.nativeAdRating, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static NativeAdRatingBinding bind(@NonNull View rootView) {
        // Lookups run top to bottom; with headline present but subHeadline absent, the exception
        // names subHeadline, and nothing after it is checked.
        int idHeadline = ResourceIds.Ids.headline;
        TextView headline = ViewBindings.findChildViewById(rootView, idHeadline);
        if (headline == null) {
            String missingId = rootView.getResources().getResourceName(idHeadline);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Stored as advertiser even though the id is subHeadline; renaming the layout id means
        // changing this ResourceIds reference.
        int idAdvertiser = ResourceIds.Ids.subHeadline;
        TextView advertiser = ViewBindings.findChildViewById(rootView, idAdvertiser);
        if (advertiser == null) {
            String missingId = rootView.getResources().getResourceName(idAdvertiser);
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
        MediaView mediaView = ViewBindings.findChildViewById(rootView, idMediaView);
        if (mediaView == null) {
            String missingId = rootView.getResources().getResourceName(idMediaView);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        int idRatingBar = ResourceIds.Ids.ratingBar;
        RatingBar ratingBar = ViewBindings.findChildViewById(rootView, idRatingBar);
        if (ratingBar == null) {
            String missingId = rootView.getResources().getResourceName(idRatingBar);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        int idShimmerLayout = ResourceIds.Ids.shimmerLayout;
        ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, idShimmerLayout);
        if (shimmerLayout == null) {
            String missingId = rootView.getResources().getResourceName(idShimmerLayout);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The field is leftLayout, but the id looked up is infoLayout.
        int idLeftLayout = ResourceIds.Ids.infoLayout;
        LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, idLeftLayout);
        if (leftLayout == null) {
            String missingId = rootView.getResources().getResourceName(idLeftLayout);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        int idGuideline = ResourceIds.Ids.guideline;
        Guideline guideline = ViewBindings.findChildViewById(rootView, idGuideline);
        if (guideline == null) {
            String missingId = rootView.getResources().getResourceName(idGuideline);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The argument order matches the constructor; the root must be a NativeAdView, or this
        // cast throws after all nine children were found.
        return new NativeAdRatingBinding((NativeAdView) rootView, headline, advertiser, callToAction, body, mediaView,
                ratingBar, shimmerLayout, leftLayout, guideline);
    }
}
