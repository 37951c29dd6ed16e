/*
 * Wraps one sticker item layout, whose root is a MaterialCardView that holds a SquareImageView.
 * The inflate methods build the tree and delegate to bind. bind finds the image by id and throws
 * with its resource name if it is absent, so every instance carries both views.
 */
package com.solvenor.storymaker.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.wiget.pickfirebasesticker.SquareImageView;

public final class ItemFirebaseStickerCustomBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;
    @NonNull
    public final SquareImageView imgSticker;

    private ItemFirebaseStickerCustomBinding(@NonNull MaterialCardView rootView,
            @NonNull SquareImageView imgSticker) {
        this.rootView = rootView;
        this.imgSticker = imgSticker;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemFirebaseStickerCustomBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, (android.view.ViewGroup)null, false);
    }

    @NonNull
    public static ItemFirebaseStickerCustomBinding inflate(@NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        // Inflating unattached and then calling addView means bind receives the item's own root
        // rather than the parent.
        android.view.View root = inflater.inflate(R.layout.item_firebase_sticker_custom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFirebaseStickerCustomBinding bind(@NonNull android.view.View rootView) {
        // Leaves the block with the id of the missing view, which is reported below.
        int id;
        missingId: {
            // This is the only required view, so a break here always reports the imgSticker id.
            id = R.id.imgSticker;
            SquareImageView imgSticker = ViewBindings.findChildViewById(rootView, id);
            if (imgSticker == null) {
                break missingId;
            }
            // The root must be a MaterialCardView, or this cast throws ClassCastException.
            return new ItemFirebaseStickerCustomBinding((MaterialCardView) rootView, imgSticker);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
