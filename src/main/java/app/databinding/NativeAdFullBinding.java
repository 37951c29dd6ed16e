/*
 * Wraps the nativeAdFull layout in a holder of eight required children under a NativeAdView root,
 * including a MediaView and a ConstraintLayout Guideline. The inflate methods create the tree and
 * pass it to bind, which resolves each id in turn and throws a NullPointerException with the
 * resource name of the first one missing, then casts the root. Two fields take ids with different
 * names: headline comes from subHeadline and iconLayout from infoLayout, so the layout must define
 * those ids, not ones matching the field names.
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
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NativeAdFullBinding implements ViewBinding {
    @NonNull
    private final NativeAdView rootView;
    /**
     * Filled from the subHeadline id, whereas the compact and rating bindings fill their headline
     * from the headline id.
     */
    @NonNull
    public final TextView headline;
    @NonNull
    public final AppCompatButton callToAction;
    @NonNull
    public final TextView body;
    /**
     * A MediaView is required here, so this layout cannot be bound unless it contains one under
     * mediaView.
     */
    @NonNull
    public final MediaView mediaView;
    @NonNull
    public final TextView advertiser;
    @NonNull
    public final RatingBar ratingBar;
    /**
     * Resolved from the infoLayout id; the field name does not match the id.
     */
    @NonNull
    public final LinearLayout iconLayout;
    /**
     * A Guideline draws nothing, yet binding still fails when no view with the guideline id
     * exists.
     */
    @NonNull
    public final Guideline guideline;

    private NativeAdFullBinding(
            @NonNull NativeAdView rootView,
            @NonNull TextView headline,
            @NonNull AppCompatButton callToAction,
            @NonNull TextView body,
            @NonNull MediaView mediaView,
            @NonNull TextView advertiser,
            @NonNull RatingBar ratingBar,
            @NonNull LinearLayout iconLayout,
            @NonNull Guideline guideline
    ) {
        this.rootView = rootView;
        this.headline = headline;
        this.callToAction = callToAction;
        this.body = body;
        this.mediaView = mediaView;
        this.advertiser = advertiser;
        this.ratingBar = ratingBar;
        this.iconLayout = iconLayout;
        this.guideline = guideline;
    }

    @Override
    @NonNull
    public NativeAdView getRoot() {
        return rootView;
    }

    @NonNull
    public static NativeAdFullBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static NativeAdFullBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that the returned view is the layout root; parent, if
        // given, only supplies layout params until addView below.
        View root = inflater.inflate(ResourceIds.Layouts.nativeAdFull, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static NativeAdFullBinding bind(@NonNull View rootView) {
        // First lookup: a layout that defines headline but not subHeadline fails at this step,
        // before any other child is checked.
        int idHeadline = ResourceIds.Ids.subHeadline;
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
        MediaView mediaView = ViewBindings.findChildViewById(rootView, idMediaView);
        if (mediaView == null) {
            String missingId = rootView.getResources().getResourceName(idMediaView);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        int idAdvertiser = ResourceIds.Ids.advertiser;
        TextView advertiser = ViewBindings.findChildViewById(rootView, idAdvertiser);
        if (advertiser == null) {
            String missingId = rootView.getResources().getResourceName(idAdvertiser);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        int idRatingBar = ResourceIds.Ids.ratingBar;
        // Declared as a plain RatingBar, so any RatingBar subclass in the layout passes the
        // implicit cast.
        RatingBar ratingBar = ViewBindings.findChildViewById(rootView, idRatingBar);
        if (ratingBar == null) {
            String missingId = rootView.getResources().getResourceName(idRatingBar);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The local and field names say icon, but the lookup uses infoLayout, and that is the id
        // that must exist.
        int idIconLayout = ResourceIds.Ids.infoLayout;
        LinearLayout iconLayout = ViewBindings.findChildViewById(rootView, idIconLayout);
        if (iconLayout == null) {
            String missingId = rootView.getResources().getResourceName(idIconLayout);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        int idGuideline = ResourceIds.Ids.guideline;
        Guideline guideline = ViewBindings.findChildViewById(rootView, idGuideline);
        if (guideline == null) {
            String missingId = rootView.getResources().getResourceName(idGuideline);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Children are passed in the constructor's parameter order; the root cast throws
        // ClassCastException if the layout root is not a NativeAdView.
        return new NativeAdFullBinding((NativeAdView) rootView, headline, callToAction, body, mediaView, advertiser,
                ratingBar, iconLayout, guideline);
    }
}
