/*
 * Implements IconEvent by passing each move to rotateCurrentByTouch and calling
 * notifyStickerChanged once on release; press does nothing.
 */
package iconevent;

import android.view.MotionEvent;

import com.solvenor.storyview.widget.StoryView;

/** Rotates a downloaded (cloud) sticker about its center. */
public class CloudIconEvent implements IconEvent {

    @Override
    public void onActionDown(StoryView storyView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StoryView storyView, MotionEvent event) {
        // Runs on every move event, while the change notice waits for release.
        storyView.rotateCurrentByTouch(event);
    }

    @Override
    public void onActionUp(StoryView storyView, MotionEvent event) {
        storyView.notifyStickerChanged();
    }
}
