/*
 * Binds the secondFrameLayout resource, a FrameLayout root with one required FrameLayout child
 * under the container id, the same id the frameLayout binding uses. The inflate methods build the
 * tree and pass its root to bind, which finds container or throws a NullPointerException naming
 * the id, then casts the root.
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

public final class SecondFrameLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout container;

    private SecondFrameLayoutBinding(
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

    /**
     * Inflates detached, with no parent to supply layout params.
     */
    @NonNull
    public static SecondFrameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static SecondFrameLayoutBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view the layout root; a true attachToParent with a
        // null parent fails at addView.
        View root = inflater.inflate(ResourceIds.Layouts.secondFrameLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static SecondFrameLayoutBinding bind(@NonNull View rootView) {
        int idContainer = ResourceIds.Ids.container;
        // Found by id under the root; a non-FrameLayout view under container throws
        // ClassCastException at this assignment.
        FrameLayout container = ViewBindings.findChildViewById(rootView, idContainer);
        if (container == null) {
            String missingId = rootView.getResources().getResourceName(idContainer);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root given to bind must itself be a FrameLayout, or the unchecked cast throws.
        return new SecondFrameLayoutBinding((FrameLayout) rootView, container);
    }
}
