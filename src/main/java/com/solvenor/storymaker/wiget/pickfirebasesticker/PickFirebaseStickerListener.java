package com.solvenor.storymaker.wiget.pickfirebasesticker;

import com.solvenor.storymaker.model.addsticker.FirebaseSticker;

/** The sticker panel's listener of the sticker picker. */
public interface PickFirebaseStickerListener {
    void onDismiss();

    void onStickerSelected(FirebaseSticker firebaseSticker);
}
