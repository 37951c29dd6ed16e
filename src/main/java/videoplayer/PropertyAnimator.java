/*
 * Animator built on the shared view-animator base for a view, duration and speed.
 */
package videoplayer;

import android.view.View;

import com.solvenor.storymaker.animatedstory.animation.viewAnimator.BaseViewAnimator;
import com.solvenor.storymaker.animatedstory.bean.animation.AnimationProperty;

public class PropertyAnimator extends BaseViewAnimator {


    /**
     * Passes the view, duration and speed to the base, with null as the second argument.
     */
    public PropertyAnimator(View view, AnimationProperty animationProperty, long animationDuration, float speed) {
        super(view, null, animationDuration, speed);

    }
}
