package iconevent;

import android.view.MotionEvent;

import com.solvenor.storyview.widget.StoryView;

/** Rotates the current sticker about its center, snapping to right angles. */
public class RotateIconEvent implements IconEvent {

    @Override
    public void onActionDown(StoryView storyView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StoryView storyView, MotionEvent event) {
        storyView.rotateCurrentByTouch(event);
    }

    @Override
    public void onActionUp(StoryView storyView, MotionEvent event) {
        storyView.notifyStickerChanged();
    }
}
