/*
 * Implements IconEvent by passing each move event to scaleCurrentWithTouch and calling
 * notifyStickerChanged once on release; press does nothing.
 */
package iconevent;

import android.view.MotionEvent;

import com.solvenor.storyview.widget.StoryView;

/** Stretches the current sticker along its edges with the finger. */
public class ScaleIconEvent implements IconEvent {

    @Override
    public void onActionDown(StoryView storyView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StoryView storyView, MotionEvent event) {
        // Keeps no state of its own, so one instance can serve any number of drags.
        storyView.scaleCurrentWithTouch(event);
    }

    @Override
    public void onActionUp(StoryView storyView, MotionEvent event) {
        storyView.notifyStickerChanged();
    }
}
