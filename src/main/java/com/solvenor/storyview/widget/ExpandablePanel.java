/*
 * Inflates a panel of grouped buttons, forwards their clicks to an attached StoryView, and slides
 * a content view in and out with a toggle button. The first button group calls
 * moveCurrentByDirection, the second rotateCurrentByName and the third resizeCurrentByName, each
 * with the clicked button's tag as text. The toggle flips the expanded flag and calls
 * updateConstraints. That method copies the panel's constraints into one reused ConstraintSet,
 * re-anchors the sliding content and applies the set under a short bounds animation.
 */
package com.solvenor.storyview.widget;

import android.content.Context;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.solvenor.storyview.ResourceIds;

public class ExpandablePanel extends ConstraintLayout {

    private ImageView arrowButton;
    /**
     * False means collapsed. Only the toggle button flips it, and each flip runs updateConstraints
     * again.
     */
    private boolean expanded;
    private ConstraintLayout panel;
    /**
     * Reused on every toggle. It is refilled from the panel each time, so nothing left from an
     * earlier toggle carries into the next.
     */
    private ConstraintSet constraints;

    private StoryView storyView;

    public ExpandablePanel(Context context) {
        // Passes null attributes, then builds the same children as the two-argument constructor.
        super(context, null);
        initViews();
    }

    public ExpandablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private static Transition getTransition() {
        // Built fresh on each call: a ChangeBounds that moves views to their new bounds over 200
        // ms at constant speed.
        Transition transition = new ChangeBounds();
        transition.setDuration(200);
        transition.setInterpolator(new LinearInterpolator());
        return transition;
    }

    private void initViews() {
        expanded = false;

        constraints = new ConstraintSet();

        // Attaches the inflated children to this layout. Every findViewById below depends on this
        // running first.
        View.inflate(getContext(), ResourceIds.LayoutRes.expandable_panel, this);


        // Each group shares one listener. The clicked button's tag is turned into the text passed
        // to the StoryView, so every grouped button needs a non-null tag.
        View.OnClickListener onFirstGroupListener = this::onFirstGroupClick;
        this.findViewById(ResourceIds.IdRes.btn_first_group_1).setOnClickListener(onFirstGroupListener);
        this.findViewById(ResourceIds.IdRes.btn_first_group_2).setOnClickListener(onFirstGroupListener);
        this.findViewById(ResourceIds.IdRes.btn_first_group_3).setOnClickListener(onFirstGroupListener);
        this.findViewById(ResourceIds.IdRes.btn_first_group_4).setOnClickListener(onFirstGroupListener);

        View.OnClickListener onSecondGroupListener = this::onSecondGroupClick;
        this.findViewById(ResourceIds.IdRes.btn_second_group_1).setOnClickListener(onSecondGroupListener);
        this.findViewById(ResourceIds.IdRes.btn_second_group_2).setOnClickListener(onSecondGroupListener);

        View.OnClickListener onThirdGroupListener = this::onThirdGroupClick;
        this.findViewById(ResourceIds.IdRes.btn_third_group_1).setOnClickListener(onThirdGroupListener);
        this.findViewById(ResourceIds.IdRes.btn_third_group_2).setOnClickListener(onThirdGroupListener);
        this.findViewById(ResourceIds.IdRes.btn_third_group_3).setOnClickListener(onThirdGroupListener);
        this.findViewById(ResourceIds.IdRes.btn_third_group_4).setOnClickListener(onThirdGroupListener);

        arrowButton = (ImageView) this.findViewById(ResourceIds.IdRes.btn_toggle);
        arrowButton.setOnClickListener(this::onToggleClick);

        panel = (ConstraintLayout) this.findViewById(ResourceIds.IdRes.panel_root);

        // Runs while expanded is still false, so the content starts in its collapsed position.
        updateConstraints();
    }

    private void onFirstGroupClick(View v) {
        // Clicks are ignored until setStoryView supplies a target.
        if (storyView != null) {
            storyView.moveCurrentByDirection(v.getTag().toString());
        }
    }

    private void onSecondGroupClick(View v) {
        if (storyView != null) {
            storyView.rotateCurrentByName(v.getTag().toString());
        }
    }

    private void onThirdGroupClick(View v) {
        if (storyView != null) {
            storyView.resizeCurrentByName(v.getTag().toString());
        }
    }

    private void onToggleClick(View v) {
        expanded = !expanded;
        updateConstraints();
    }

    // Collapsed: the content starts at the panel's end; expanded: it ends at the panel's end.
    private void updateConstraints() {
        // Start from the panel's current constraints, so only the sliding content's horizontal
        // anchor changes.
        constraints.clone(panel);
        if (!expanded) {
            // The opposite side is cleared first. If both START and END stayed set, the content
            // would be held between two anchors instead of pinned by one edge.
            constraints.clear(ResourceIds.IdRes.sliding_content, ConstraintSet.END);
            constraints.connect(ResourceIds.IdRes.sliding_content, ConstraintSet.START, panel.getId(),
                    ConstraintSet.END);
        } else {
            constraints.clear(ResourceIds.IdRes.sliding_content, ConstraintSet.START);
            constraints.connect(ResourceIds.IdRes.sliding_content, ConstraintSet.END, panel.getId(),
                    ConstraintSet.END);
        }
        // Must come before applyTo, so the transition records the old bounds and animates to the
        // new ones.
        TransitionManager.beginDelayedTransition(panel, getTransition());
        constraints.applyTo(panel);
    }

    public void setStoryView(StoryView storyView) {
        // Passing null stops forwarding again, because every click handler checks for null.
        this.storyView = storyView;
    }

}
