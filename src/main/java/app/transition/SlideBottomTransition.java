/*
 * Builds the transition for the bottom panel: a slide and a fade that start together and last 300
 * ms each.
 */
package app.transition;

import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.transition.Transition;
import androidx.transition.TransitionSet;
import androidx.transition.Fade;
import androidx.transition.Slide;

import com.solvenor.storymaker.R;

import androidx.annotation.NonNull;

public final class SlideBottomTransition implements TransitionProvider {

    @NonNull
    @Override
    public Transition createTransition() {
        TransitionSet set = new TransitionSet();
        set.setOrdering(TransitionSet.ORDERING_TOGETHER);
        // Without a gravity argument, Slide uses its default edge, which is the bottom.
        Slide slide = new Slide();
        slide.setDuration(300);
        // Only the slide is targeted, so it moves bottom_panel alone, while the untargeted fade
        // applies to every view in the transition.
        slide.addTarget(R.id.bottom_panel);
        set.addTransition(slide);

        Fade fade = new Fade();
        fade.setDuration(300);
        // The interpolator is set on the fade only, and the slide keeps its own default.
        fade.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addTransition(fade);
        return set;
    }
}
