package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A sticker on the animated editor's canvas that holds a TextStickView. OKStickerView is the one
 * the editor makes.
 */
public abstract class StickerView extends FrameLayout {

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract TextStickView getContentView();

    public abstract void refreshLayout();
}
