/*
 * Maps one sticker of the sticker list. Gson fills name, thumb and full from the file. folder and
 * both storage references are transient, so Gson skips them; they stay null until set afterward.
 */
package com.solvenor.storymaker.model.addsticker;

import com.google.firebase.storage.StorageReference;
import com.google.gson.annotations.SerializedName;

/**
 * A sticker of the sticker list file. StickerLoader sets the folder and the storage references
 * from its category.
 */
public class FirebaseSticker {
    @SerializedName("name")
    private String name;
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("full")
    private String full;
    private transient String folder;
    private transient StorageReference storageReference;
    private transient StorageReference thumbReference;

    /**
     * Gives Gson a no-argument constructor to create instances with before it fills the annotated
     * fields.
     */
    public FirebaseSticker() {
    }

    /** A sticker already kept under filesDir/stickers/folder (recent and custom history). */
    public FirebaseSticker(String folder, String name) {
        // With this constructor, thumb, full and both storage references stay null. Only name and
        // folder are known.
        this.folder = folder;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getFull() {
        return full;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public StorageReference getStorageReference() {
        return storageReference;
    }

    public void setStorageReference(StorageReference storageReference) {
        this.storageReference = storageReference;
    }

    public StorageReference getThumbReference() {
        return thumbReference;
    }

    public void setThumbReference(StorageReference thumbReference) {
        this.thumbReference = thumbReference;
    }
}
