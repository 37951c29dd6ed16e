package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.widget.LinearLayout;

/** The row of actions shown for a text sticker; the editor hides it once the sticker is deleted. */
public class StickerActionPanel extends LinearLayout {
    public StickerActionPanel(Context context) {
        super(context);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
