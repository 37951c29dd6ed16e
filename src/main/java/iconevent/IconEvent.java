package iconevent;

import android.view.MotionEvent;

import com.solvenor.storyview.widget.StoryView;

/** What a selection icon does while it is pressed, dragged and released. */
public interface IconEvent {

    void onActionDown(StoryView storyView, MotionEvent event);

    void onActionMove(StoryView storyView, MotionEvent event);

    void onActionUp(StoryView storyView, MotionEvent event);
}
