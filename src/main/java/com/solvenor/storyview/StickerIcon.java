/*
 * A selection handle that draws a disc of radius iconSize centered at (x, y) and then its drawable
 * as a DrawableSticker. It forwards touch down, move and up events to an IconEvent set on it and
 * ignores them while none is set. The position field only records which handle slot the icon
 * fills. Callers set x, y and iconSize before drawing or hit-testing.
 */
package com.solvenor.storyview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.solvenor.storyview.sticker.DrawableSticker;
import com.solvenor.storyview.widget.StoryView;

import iconevent.IconEvent;

/**
 * A selection icon drawn at one of the positions of StoryView.drawSelection (0 to 3 the corners,
 * 4 to 7 the edge centers) on a disc of radius iconSize; touches on it go to its event.
 */
public class StickerIcon extends DrawableSticker implements IconEvent {

    private final int position;
    private float iconSize;
    private float x;
    private float y;
    /**
     * Null until setIconEvent; touches on the icon do nothing while it is null.
     */
    private IconEvent iconEvent;

    public StickerIcon(Drawable drawable, int position) {
        super(drawable);
        this.position = position;
    }

    /**
     * The disc is drawn first so the drawable lands on top of it; the disc uses the caller's
     * paint.
     */
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawCircle(x, y, iconSize, paint);
        super.draw(canvas);
    }

    @Override
    public void onActionDown(StoryView storyView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionDown(storyView, event);
        }
    }

    @Override
    public void onActionMove(StoryView storyView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionMove(storyView, event);
        }
    }

    @Override
    public void onActionUp(StoryView storyView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionUp(storyView, event);
        }
    }

    /**
     * Equal to the disc radius, so the touch area matches the drawn disc.
     */
    public float getHitRadius() {
        return iconSize;
    }

    public void setIconSize(float iconSize) {
        this.iconSize = iconSize;
    }

    public int getPosition() {
        return position;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public IconEvent getIconEvent() {
        return iconEvent;
    }

    public void setIconEvent(IconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }
}
