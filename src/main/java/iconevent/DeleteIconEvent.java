/*
 * Implements IconEvent with press and move left empty, so the current sticker is removed only when
 * the finger lifts from the icon.
 */
package iconevent;

import android.view.MotionEvent;

import com.solvenor.storyview.widget.StoryView;

/** Deletes the current sticker. */
public class DeleteIconEvent implements IconEvent {

    @Override
    public void onActionDown(StoryView storyView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StoryView storyView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StoryView storyView, MotionEvent event) {
        storyView.removeCurrentSticker();
    }
}
