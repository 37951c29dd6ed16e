package app.transition;

import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.transition.Transition;
import androidx.transition.TransitionSet;
import androidx.transition.d_2;
import androidx.transition.k_2;

import com.solvenor.storymaker.R;

import androidx.annotation.NonNull;

public final class SlideBottomTransition implements TransitionProvider {

    @NonNull
    @Override
    public Transition createTransition() {
        TransitionSet set = new TransitionSet();
        com.solvenor.storymaker.R(0);
        k_2 slide = new k_2();
        slide.setDuration(300);
        // Only the bottom panel slides. The second part has no target and so covers all views.
        slide.addTarget(R.id.bottom_panel);
        set.A(slide);

        d_2 fade = new d_2();
        // Matches the 300 ms of the first part.
        fade.setDuration(300);
        fade.setInterpolator(new AccelerateDecelerateInterpolator());
        set.A(fade);
        return set;
    }
}
