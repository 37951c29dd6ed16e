package com.solvenor.storyview.widget;

import com.solvenor.storyview.Sticker;

import java.util.List;

/** The layer list's view of a StoryView's stickers. */
public final class StickerLayers {

    private StickerLayers() {
    }

    /** Told when stickers are added, removed or reordered, and when one is selected (or none). */
    public interface StickerStateListener {

        void onStickersChanged(List<Sticker> stickers);

        void onStickerSelected(Sticker sticker);
    }
}
