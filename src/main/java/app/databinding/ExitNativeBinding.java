/*
 * Gives typed access to the views of the exitNative layout. inflate or inflateWithParent builds
 * the view tree and hands its root to bind, which looks up each required child by id and wraps the
 * root and children in an immutable holder. A missing child stops binding with a
 * NullPointerException, so a caller gets either every field non-null or no binding at all.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanbenix.adsmodule.MyExitNativeView;
import com.lanbenix.adsmodule.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExitNativeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final MyExitNativeView exitNativeView;
    @NonNull
    public final Button closeButton;

    private ExitNativeBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull MyExitNativeView exitNativeView,
            @NonNull Button closeButton
    ) {
        this.rootView = rootView;
        this.exitNativeView = exitNativeView;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExitNativeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ExitNativeBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the inflated view, not parent, which is
        // what bind must receive; attaching, when asked for, happens below. parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(ResourceIds.Layouts.exitNative, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static ExitNativeBinding bind(@NonNull View rootView) {
        int idExitNativeView = ResourceIds.Ids.exitNativeView;
        MyExitNativeView exitNativeView = ViewBindings.findChildViewById(rootView, idExitNativeView);
        if (exitNativeView == null) {
            // getResourceName turns the int id into its package:type/entry name for the message;
            // an id the resources do not know makes it throw NotFoundException instead.
            String missingId = rootView.getResources().getResourceName(idExitNativeView);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Checked only after exitNativeView is found, so a layout missing both views reports just
        // exitNativeView.
        int idCloseButton = ResourceIds.Ids.closeButton;
        Button closeButton = ViewBindings.findChildViewById(rootView, idCloseButton);
        if (closeButton == null) {
            String missingId = rootView.getResources().getResourceName(idCloseButton);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast without a check and must be a ConstraintLayout, or this throws
        // ClassCastException even though both lookups succeeded.
        return new ExitNativeBinding((ConstraintLayout) rootView, exitNativeView, closeButton);
    }
}
