package com.solvenor.storyview.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.solvenor.storyview.StickerIcon;

/** A selection icon for image stickers: the drawable alone, without the disc behind it. */
public class ImageIcon extends StickerIcon {

    public ImageIcon(Drawable drawable, int position) {
        super(drawable, position);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        draw(canvas);
    }
}
