/*
 * Slide-out control strip that relays button taps to a StoryView. Each style, move and transform
 * button passes its layout tag string to one StoryView method that acts on the current item. A
 * toggle button flips the expanded flag, and updateLayout re-anchors the controls with a 200 ms
 * animated bounds change. The buttons do nothing until setStoryView supplies a target, and they
 * act on whichever StoryView was last set.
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

import com.solvenor.storymaker.R;

public class ControlView extends ConstraintLayout {
    /**
     * Starts false in initViews, so the strip first appears collapsed.
     */
    private boolean expanded;
    private ConstraintLayout container;
    /**
     * Reused for every layout update; it is re-cloned from the container each time, so earlier
     * edits do not linger.
     */
    private ConstraintSet constraintSet;
    private ImageView toggleButton;
    private StoryView storyView;

    public ControlView(Context context) {
        super(context, null);
        initViews();
    }

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        this.expanded = false;
        this.constraintSet = new ConstraintSet();
        // Inflation must come before the findViewById calls below, which search the inflated
        // layout now attached to this view.
        inflate(getContext(), R.layout.layout_control_view, this);
        // One listener is shared by the four style buttons, and which one was tapped is told apart
        // only by its tag.
        View.OnClickListener styleListener = this::onStyleClick;
        findViewById(R.id.imgStyleLeft).setOnClickListener(styleListener);
        findViewById(R.id.imgStyleTop).setOnClickListener(styleListener);
        findViewById(R.id.imgStyleRight).setOnClickListener(styleListener);
        findViewById(R.id.imgStyleBottom).setOnClickListener(styleListener);

        View.OnClickListener moveListener = this::onMoveClick;
        findViewById(R.id.imgMoveBackward).setOnClickListener(moveListener);
        findViewById(R.id.imgMoveForward).setOnClickListener(moveListener);

        View.OnClickListener transformListener = this::onTransformClick;
        findViewById(R.id.imgTransformLeft).setOnClickListener(transformListener);
        findViewById(R.id.imgTransformTop).setOnClickListener(transformListener);
        findViewById(R.id.imgTransformRight).setOnClickListener(transformListener);
        findViewById(R.id.imgTransformBottom).setOnClickListener(transformListener);

        toggleButton = findViewById(R.id.imgToggle);
        toggleButton.setOnClickListener(this::toggleExpanded);
        container = findViewById(R.id.layoutContainer);
        // Runs after container is found, since updateLayout clones it; this first call places the
        // strip in its collapsed position.
        updateLayout();
    }

    private void onStyleClick(View view) {
        if (storyView != null) {
            // The tag string goes to moveCurrentByDirection; a button without a tag would throw
            // NullPointerException at getTag().toString().
            storyView.moveCurrentByDirection(view.getTag().toString());
        }
    }

    private void onMoveClick(View view) {
        if (storyView != null) {
            // The move buttons' tags are passed to rotateCurrentByName.
            storyView.rotateCurrentByName(view.getTag().toString());
        }
    }

    private void onTransformClick(View view) {
        if (storyView != null) {
            // The transform buttons' tags are passed to resizeCurrentByName.
            storyView.resizeCurrentByName(view.getTag().toString());
        }
    }

    private static Transition getTransition() {
        // A new transition is built on each call: ChangeBounds animates size and position changes
        // over 200 ms at constant speed.
        Transition autoTransition = new ChangeBounds();
        autoTransition.setDuration(200);
        autoTransition.setInterpolator(new LinearInterpolator());
        return autoTransition;
    }

    private void toggleExpanded(View view) {
        expanded = !expanded;
        updateLayout();
    }

    // When collapsed the controls are pushed past the container's end edge.
    private void updateLayout() {
        // Cloning first copies the container's current constraints, so only the horizontal anchor
        // of layoutControls is changed below.
        constraintSet.clone(container);
        if (!this.expanded) {
            // The opposite side is cleared before connecting, so layoutControls is never left
            // constrained on both START and END at once.
            constraintSet.clear(R.id.layoutControls, ConstraintSet.END);
            constraintSet.connect(R.id.layoutControls, ConstraintSet.START, container.getId(), ConstraintSet.END);
        } else {
            constraintSet.clear(R.id.layoutControls, ConstraintSet.START);
            // Expanded: the controls' end edge meets the container's end edge, so they sit fully
            // inside at that end.
            constraintSet.connect(R.id.layoutControls, ConstraintSet.END, container.getId(), ConstraintSet.END);
        }
        // beginDelayedTransition must come before applyTo so the constraint change is animated
        // rather than applied at once.
        TransitionManager.beginDelayedTransition(container, getTransition());
        constraintSet.applyTo(container);
    }

    public void setStoryView(StoryView storyView) {
        // A new target takes effect on the next tap, and passing null makes the buttons inert
        // again.
        this.storyView = storyView;
    }
}
