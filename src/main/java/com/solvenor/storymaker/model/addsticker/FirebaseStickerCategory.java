/*
 * Maps one category of the sticker list file. Gson fills folder, thumb and the stickers list. The
 * transient thumbReference is skipped by Gson and stays null until setThumbReference is called.
 */
package com.solvenor.storymaker.model.addsticker;

import com.google.firebase.storage.StorageReference;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A category of the sticker list file: its storage folder, thumb and stickers.
 */
public class FirebaseStickerCategory {
    @SerializedName("folder")
    private String folder;
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("stickers")
    private List<FirebaseSticker> stickers;
    /**
     * Transient, so Gson neither reads nor writes it.
     */
    private transient StorageReference thumbReference;

    public String getFolder() {
        return folder;
    }

    public String getThumb() {
        return thumb;
    }

    public List<FirebaseSticker> getStickers() {
        return stickers;
    }

    public StorageReference getThumbReference() {
        return thumbReference;
    }

    public void setThumbReference(StorageReference thumbReference) {
        this.thumbReference = thumbReference;
    }
}
