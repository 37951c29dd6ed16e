/*
 * Binds the frameLayout resource: a FrameLayout root holding one required FrameLayout child under
 * the container id. The inflate methods build the tree and delegate to bind, which resolves
 * container, throws a NullPointerException carrying its resource name if it is absent, and then
 * casts the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbenix.adsmodule.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout container;

    private FrameLayoutBinding(
            @NonNull FrameLayout rootView,
            @NonNull FrameLayout container
    ) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static FrameLayoutBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout root itself rather than parent,
        // which bind needs; attaching is a separate step.
        View root = inflater.inflate(ResourceIds.Layouts.frameLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static FrameLayoutBinding bind(@NonNull View rootView) {
        int idContainer = ResourceIds.Ids.container;
        // The generic return is cast at assignment, so a view of another type under this id throws
        // ClassCastException here.
        FrameLayout container = ViewBindings.findChildViewById(rootView, idContainer);
        if (container == null) {
            String missingId = rootView.getResources().getResourceName(idContainer);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Unchecked cast: the root passed to bind must itself be a FrameLayout.
        return new FrameLayoutBinding((FrameLayout) rootView, container);
    }
}
