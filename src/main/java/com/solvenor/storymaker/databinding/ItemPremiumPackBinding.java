/*
 * Binds the item_premium_pack layout, a LinearLayout with eight required children: an
 * AppCompatButton, a MaterialCardView, a HorizontalScrollView, two ImageViews and three TextViews.
 * Callers either inflate the layout or pass an existing root to bind; both routes run the same
 * chain of id lookups in field declaration order, and only a complete set of views produces an
 * instance. A missing view ends the chain and raises a NullPointerException naming that view's
 * resource id.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.card.MaterialCardView;
import com.solvenor.storymaker.R;

public final class ItemPremiumPackBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final AppCompatButton btnJoinPro;

    /**
     * The field names are camelCase, but this view's id is card_is_premium, so searches in the
     * layout must use the snake-case id; hsvFeature likewise maps to hsv_feature.
     */
    @androidx.annotation.NonNull
    public final MaterialCardView cardIsPremium;

    @androidx.annotation.NonNull
    public final HorizontalScrollView hsvFeature;

    @androidx.annotation.NonNull
    public final ImageView imgCrown;

    @androidx.annotation.NonNull
    public final ImageView imgPremiumUser;

    @androidx.annotation.NonNull
    public final TextView tvProDescription;

    @androidx.annotation.NonNull
    public final TextView tvStoryMakerPro;

    @androidx.annotation.NonNull
    public final TextView tvYouArePremium;

    /**
     * Private, so instances come only from bind after all eight lookups have succeeded; no field
     * is ever null.
     */
    private ItemPremiumPackBinding(@androidx.annotation.NonNull LinearLayout rootView,
                                   @androidx.annotation.NonNull AppCompatButton btnJoinPro, @androidx.annotation.NonNull MaterialCardView cardIsPremium, @androidx.annotation.NonNull HorizontalScrollView hsvFeature, @androidx.annotation.NonNull ImageView imgCrown, @androidx.annotation.NonNull ImageView imgPremiumUser, @androidx.annotation.NonNull TextView tvProDescription, @androidx.annotation.NonNull TextView tvStoryMakerPro, @androidx.annotation.NonNull TextView tvYouArePremium) {
        this.rootView = rootView;
        this.btnJoinPro = btnJoinPro;
        this.cardIsPremium = cardIsPremium;
        this.hsvFeature = hsvFeature;
        this.imgCrown = imgCrown;
        this.imgPremiumUser = imgPremiumUser;
        this.tvProDescription = tvProDescription;
        this.tvStoryMakerPro = tvStoryMakerPro;
        this.tvYouArePremium = tvYouArePremium;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ItemPremiumPackBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, giving a standalone root.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ItemPremiumPackBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached even when attachToParent is true, so that bind always
        // receives the layout's own root rather than the parent; addView then attaches it, and a
        // null parent at that point throws.
        View root = inflater.inflate(R.layout.item_premium_pack, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ItemPremiumPackBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // The labeled block ends either in the return below or by falling through when a lookup
        // yields null; for example, if tvStoryMakerPro is absent, the first six views are found,
        // id is left as R.id.tvStoryMakerPro, and tvYouArePremium is never looked up.
        missingId:
        {
            id = R.id.btnJoinPro;
            AppCompatButton btnJoinPro = (AppCompatButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnJoinPro != null) {
                // Each cast below assumes the layout declares this id with the matching class; a
                // view of another type with the same id throws ClassCastException rather than the
                // missing-view error.
                id = R.id.card_is_premium;
                MaterialCardView cardIsPremium = (MaterialCardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (cardIsPremium != null) {
                    id = R.id.hsv_feature;
                    HorizontalScrollView hsvFeature = (HorizontalScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (hsvFeature != null) {
                        id = R.id.imgCrown;
                        ImageView imgCrown = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (imgCrown != null) {
                            id = R.id.imgPremiumUser;
                            ImageView imgPremiumUser = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (imgPremiumUser != null) {
                                id = R.id.tvProDescription;
                                TextView tvProDescription = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                if (tvProDescription != null) {
                                    id = R.id.tvStoryMakerPro;
                                    TextView tvStoryMakerPro = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                    if (tvStoryMakerPro != null) {
                                        id = R.id.tvYouArePremium;
                                        TextView tvYouArePremium = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                        if (tvYouArePremium != null) {
                                            // The root cast requires the layout's top view to be a
                                            // LinearLayout.
                                            return new ItemPremiumPackBinding((LinearLayout) rootView, btnJoinPro, cardIsPremium, hsvFeature, imgCrown, imgPremiumUser, tvProDescription, tvStoryMakerPro, tvYouArePremium);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a failed lookup, so id is an R.id value and getResourceName turns it
        // into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
