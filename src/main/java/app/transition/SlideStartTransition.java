/*
 * Builds the transition for the controller container: a slide from the start edge and a fade that
 * run together for 300 ms each.
 */
package app.transition;

import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionSet;
import androidx.transition.Fade;

import com.solvenor.storymaker.R;

import androidx.annotation.NonNull;

public final class SlideStartTransition implements TransitionProvider {
    @NonNull
    @Override
    public Transition createTransition() {
        TransitionSet set = new TransitionSet();
        set.setOrdering(TransitionSet.ORDERING_TOGETHER);
        // Gravity.START follows the layout direction, so the slide comes from the left in
        // left-to-right layouts and from the right in right-to-left ones.
        Slide slide = new Slide(Gravity.START);
        slide.setDuration(300);
        // The slide moves controllerContainer only, and the untargeted fade covers all views in
        // the transition.
        slide.addTarget(R.id.controllerContainer);
        set.addTransition(slide);

        Fade fade = new Fade();
        fade.setDuration(300);
        fade.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addTransition(fade);
        return set;
    }
}
