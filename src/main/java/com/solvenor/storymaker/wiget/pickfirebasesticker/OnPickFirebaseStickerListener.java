package com.solvenor.storymaker.wiget.pickfirebasesticker;

import com.solvenor.storymaker.model.addsticker.FirebaseSticker;

/** The editor's listener of the sticker picker: a sticker tapped, or the custom sticker cell. */
public interface OnPickFirebaseStickerListener {
    void onStickerPicked(FirebaseSticker firebaseSticker);

    void onCreateCustomSticker();
}
