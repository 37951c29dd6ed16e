/*
 * Binds the item_lru_color2 layout: a FrameLayout root containing one CircleImageView under the
 * iv_image id. Callers inflate the layout, or bind an existing tree, and read ivImage from the
 * result.
 */
package com.solvenor.storymaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvenor.storymaker.R;

import de.hdodenhof.circleimageview.CircleImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemLruColor2Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Typed as the CircleImageView from the de.hdodenhof library, so the layout's view with this
     * id must be that class or a subclass.
     */
    @NonNull
    public final CircleImageView ivImage;

    private ItemLruColor2Binding(@NonNull FrameLayout rootView,
            @NonNull CircleImageView ivImage) {
        this.rootView = rootView;
        this.ivImage = ivImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLruColor2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLruColor2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated against parent only to get layout params; attaching happens below
        // when requested.
        View root = inflater.inflate(R.layout.item_lru_color2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLruColor2Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_image;
            CircleImageView ivImage = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            return new ItemLruColor2Binding((FrameLayout) rootView, ivImage);
        }
        // Reached only when the iv_image lookup returns null; the id is turned into its resource
        // name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
