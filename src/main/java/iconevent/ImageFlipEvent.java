/*
 * On release, mirrors only a BitmapSticker that holds a bitmap; for any other sticker, or none,
 * the event does nothing at all, not even a redraw.
 */
package iconevent;

import android.view.MotionEvent;

import com.solvenor.storyview.Sticker;
import com.solvenor.storyview.sticker.BitmapSticker;
import com.solvenor.storyview.widget.StoryView;

/** Mirrors the bitmap of the current image sticker left to right. */
public class ImageFlipEvent implements IconEvent {

    @Override
    public void onActionDown(StoryView storyView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StoryView storyView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StoryView storyView, MotionEvent event) {
        Sticker sticker = storyView.getCurrentSticker();
        if (sticker instanceof BitmapSticker && ((BitmapSticker) sticker).getBitmap() != null) {
            ((BitmapSticker) sticker).flipHorizontal();
            // The redraw and change notice sit inside the check, so they happen only after a flip
            // actually took place.
            storyView.invalidate();
            storyView.notifyStickerChanged();
        }
    }
}
