/*
 * Wraps the nativeAdCompact layout, whose root is a NativeAdView, in a holder that exposes nine
 * required children: three text views, a button, an image, a rating bar and three layout
 * containers. inflate and inflateWithParent create the tree, then bind resolves the children one
 * at a time in field order. It stops at the first id it cannot find with a NullPointerException
 * carrying that id's resource name. A root of any other type fails at the final cast, after all
 * the lookups have passed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanbenix.adsmodule.ResourceIds;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NativeAdCompactBinding implements ViewBinding {
    /**
     * Private and reachable only through getRoot, which returns it typed as NativeAdView so
     * callers need no cast.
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
    public final ImageView icon;
    /**
     * Typed as the AppCompat subclass of RatingBar, so the view in the layout under ratingBar must
     * be of that class or a subclass.
     */
    @NonNull
    public final AppCompatRatingBar ratingBar;
    /**
     * This and the two LinearLayout fields are containers; binding requires them to exist even if
     * the caller never touches them.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final LinearLayout leftLayout;
    @NonNull
    public final LinearLayout rightLayout;
    @NonNull
    public final TextView price;

    private NativeAdCompactBinding(
            @NonNull NativeAdView rootView,
            @NonNull TextView headline,
            @NonNull AppCompatButton callToAction,
            @NonNull TextView body,
            @NonNull ImageView icon,
            @NonNull AppCompatRatingBar ratingBar,
            @NonNull ConstraintLayout contentLayout,
            @NonNull LinearLayout leftLayout,
            @NonNull LinearLayout rightLayout,
            @NonNull TextView price
    ) {
        this.rootView = rootView;
        this.headline = headline;
        this.callToAction = callToAction;
        this.body = body;
        this.icon = icon;
        this.ratingBar = ratingBar;
        this.contentLayout = contentLayout;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.price = price;
    }

    @Override
    @NonNull
    public NativeAdView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root is not attached and gets no layout params from a
     * container.
     */
    @NonNull
    public static NativeAdCompactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static NativeAdCompactBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false: with true, inflate would return parent, and bind would search and
        // cast the wrong view.
        View root = inflater.inflate(ResourceIds.Layouts.nativeAdCompact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static NativeAdCompactBinding bind(@NonNull View rootView) {
        // Each lookup runs only after the previous one succeeds, so if both headline and price
        // were absent, the exception would name only headline.
        int idHeadline = ResourceIds.Ids.headline;
        TextView headline = ViewBindings.findChildViewById(rootView, idHeadline);
        if (headline == null) {
            // The resulting message is the fixed prefix followed by a package:id/entry name, which
            // points to the exact view the layout lacks.
            String missingId = rootView.getResources().getResourceName(idHeadline);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        int idCallToAction = ResourceIds.Ids.callToAction;
        // The type is fixed by the declared variable; a plain Button under callToAction throws
        // ClassCastException at this assignment.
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
        ImageView icon = ViewBindings.findChildViewById(rootView, idIcon);
        if (icon == null) {
            String missingId = rootView.getResources().getResourceName(idIcon);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        int idRatingBar = ResourceIds.Ids.ratingBar;
        AppCompatRatingBar ratingBar = ViewBindings.findChildViewById(rootView, idRatingBar);
        if (ratingBar == null) {
            String missingId = rootView.getResources().getResourceName(idRatingBar);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        int idContentLayout = ResourceIds.Ids.contentLayout;
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, idContentLayout);
        if (contentLayout == null) {
            String missingId = rootView.getResources().getResourceName(idContentLayout);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        int idLeftLayout = ResourceIds.Ids.leftLayout;
        LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, idLeftLayout);
        if (leftLayout == null) {
            String missingId = rootView.getResources().getResourceName(idLeftLayout);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        int idRightLayout = ResourceIds.Ids.rightLayout;
        LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, idRightLayout);
        if (rightLayout == null) {
            String missingId = rootView.getResources().getResourceName(idRightLayout);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        int idPrice = ResourceIds.Ids.price;
        TextView price = ViewBindings.findChildViewById(rootView, idPrice);
        if (price == null) {
            String missingId = rootView.getResources().getResourceName(idPrice);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // All nine children were found; what can still fail is the cast, which throws
        // ClassCastException when the layout root is not a NativeAdView.
        return new NativeAdCompactBinding((NativeAdView) rootView, headline, callToAction, body, icon, ratingBar,
                contentLayout, leftLayout, rightLayout, price);
    }
}
