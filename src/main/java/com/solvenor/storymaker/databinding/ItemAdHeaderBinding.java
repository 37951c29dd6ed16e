/*
 * Wraps a layout whose FrameLayout root holds a single MySmallNativeView. inflate loads
 * R.layout.item_ad_header, attaches it to a parent if asked, and calls bind. bind requires that
 * one child to exist under the root and throws a NullPointerException naming nativeAds when it is
 * absent.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MySmallNativeView;
import com.solvenor.storymaker.R;

public final class ItemAdHeaderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The only child reference; bind never stores null here.
     */
    @NonNull
    public final MySmallNativeView nativeAds;

    private ItemAdHeaderBinding(@NonNull FrameLayout rootView, @NonNull MySmallNativeView nativeAds) {
        this.rootView = rootView;
        this.nativeAds = nativeAds;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAdHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root's XML layout params are not applied and the caller must set
        // its own.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAdHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, shapes the generated layout params; it does not receive the view
        // unless attachToParent is true.
        View root = inflater.inflate(R.layout.item_ad_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAdHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.nativeAds;
            // The lookup covers the root's children, so a root that itself carries the nativeAds
            // ID would not satisfy it.
            MySmallNativeView nativeAds = ViewBindings.findChildViewById(rootView, id);
            if (nativeAds == null) {
                break missingId;
            }

            // The cast to FrameLayout fails with a ClassCastException if the inflated root is a
            // different type.
            return new ItemAdHeaderBinding((FrameLayout) rootView, nativeAds);
        }
        // Reached only through the break, with id still set to R.id.nativeAds.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
