/*
 * Holds typed references to the views of the purchase screen layout, so callers reach them without
 * their own id lookups. Callers get an instance from one of the inflate methods, which build the
 * view tree and hand its root to bind, or they call bind directly on a root that is already
 * inflated. bind looks up ten child views by id in a fixed order and throws on the first one it
 * cannot find, so an instance exists only when every field is set. getRoot returns the
 * ConstraintLayout at the top of the tree.
 */
package com.solvenor.storymaker.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.wiget.PlanChoiceView;

public final class ActivityPurchaseBinding implements ViewBinding {
    /**
     * The top view of the inflated layout; it stays private and is exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatButton btnSubmit;
    /**
     * Each of the five PlanChoiceView fields holds one plan option that bind finds by its own id.
     */
    @NonNull
    public final PlanChoiceView choiceAdReward;
    @NonNull
    public final PlanChoiceView choiceAll;
    @NonNull
    public final PlanChoiceView choiceCollection;
    @NonNull
    public final PlanChoiceView choiceMonth;
    @NonNull
    public final PlanChoiceView choiceYear;
    @NonNull
    public final AppCompatImageView imgClose;
    @NonNull
    public final ConstraintLayout layoutBanner;
    @NonNull
    public final LinearLayout layoutSubmit;
    @NonNull
    public final TextView tvUnlockThisCollection;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so no argument is null
     * here.
     */
    private ActivityPurchaseBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btnSubmit,
            @NonNull PlanChoiceView choiceAdReward,
            @NonNull PlanChoiceView choiceAll,
            @NonNull PlanChoiceView choiceCollection,
            @NonNull PlanChoiceView choiceMonth,
            @NonNull PlanChoiceView choiceYear,
            @NonNull AppCompatImageView imgClose,
            @NonNull ConstraintLayout layoutBanner,
            @NonNull LinearLayout layoutSubmit,
            @NonNull TextView tvUnlockThisCollection) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.choiceAdReward = choiceAdReward;
        this.choiceAll = choiceAll;
        this.choiceCollection = choiceCollection;
        this.choiceMonth = choiceMonth;
        this.choiceYear = choiceYear;
        this.imgClose = imgClose;
        this.layoutBanner = layoutBanner;
        this.layoutSubmit = layoutSubmit;
        this.tvUnlockThisCollection = tvUnlockThisCollection;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityPurchaseBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is not
        // attached to anything.
        return inflate(inflater, (android.view.ViewGroup)null, false);
    }

    @NonNull
    public static ActivityPurchaseBinding inflate(@NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        // Passes false even when attaching, because with true the inflater would return the parent
        // instead of the layout root and bind would search the wrong view; a non-null parent is
        // still used to build the root's layout params.
        android.view.View root = inflater.inflate(R.layout.activity_purchase, parent, false);
        // Attaching requires a non-null parent; passing true with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPurchaseBinding bind(@NonNull android.view.View rootView) {
        // Leaves the block with the id of the first missing view, which is reported below.
        int id;
        missingId: {
            // Each step sets id before its lookup so that, after a break, id names the view that
            // was not found; for example, if choiceAll is absent, the btnSubmit and choiceAdReward
            // lookups succeed and the error names choiceAll.
            id = R.id.btnSubmit;
            AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }
            id = R.id.choiceAdReward;
            PlanChoiceView choiceAdReward = ViewBindings.findChildViewById(rootView, id);
            if (choiceAdReward == null) {
                break missingId;
            }
            id = R.id.choiceAll;
            PlanChoiceView choiceAll = ViewBindings.findChildViewById(rootView, id);
            if (choiceAll == null) {
                break missingId;
            }
            id = R.id.choiceCollection;
            PlanChoiceView choiceCollection = ViewBindings.findChildViewById(rootView, id);
            if (choiceCollection == null) {
                break missingId;
            }
            id = R.id.choiceMonth;
            PlanChoiceView choiceMonth = ViewBindings.findChildViewById(rootView, id);
            if (choiceMonth == null) {
                break missingId;
            }
            id = R.id.choiceYear;
            PlanChoiceView choiceYear = ViewBindings.findChildViewById(rootView, id);
            if (choiceYear == null) {
                break missingId;
            }
            id = R.id.imgClose;
            AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
            if (imgClose == null) {
                break missingId;
            }
            id = R.id.layout_banner;
            ConstraintLayout layoutBanner = ViewBindings.findChildViewById(rootView, id);
            if (layoutBanner == null) {
                break missingId;
            }
            id = R.id.layout_submit;
            LinearLayout layoutSubmit = ViewBindings.findChildViewById(rootView, id);
            if (layoutSubmit == null) {
                break missingId;
            }
            id = R.id.tvUnlockThisCollection;
            TextView tvUnlockThisCollection = ViewBindings.findChildViewById(rootView, id);
            if (tvUnlockThisCollection == null) {
                break missingId;
            }
            // The cast requires the root to be a ConstraintLayout, which holds for a root made by
            // inflate from this layout; any other root type throws ClassCastException.
            return new ActivityPurchaseBinding((ConstraintLayout) rootView, btnSubmit, choiceAdReward,
                    choiceAll, choiceCollection, choiceMonth, choiceYear, imgClose, layoutBanner,
                    layoutSubmit, tvUnlockThisCollection);
        }
        // Reached only through a break; getResourceName turns the numeric id into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
