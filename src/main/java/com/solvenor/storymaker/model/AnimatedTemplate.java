package com.solvenor.storymaker.model;

import androidx.media3.common.MediaItem;

/**
 * An animated template unpacks into folder/name holding the project file name.json and a video
 * preview.
 */
public class AnimatedTemplate extends Template {
    // A player item is not serializable; a template passed on with its collection leaves it behind.
    private transient MediaItem mediaItem;

    public AnimatedTemplate(Collection collection, String zipName) {
        super(collection, zipName);
    }

    public String getTemplateAbsPath() {
        return getAbsolutePath() + "/" + getName() + ".json";
    }

    @Override
    public String getPreviewFileName() {
        return storageUrl("story-maker/animated/templates/" + getCollection().getFolder() + "/" + getName() + ".webp");
    }

    public String getLocalVideoPreviewFileName() {
        return "preview.mp4";
    }

    public String getVideoPreviewFileName() {
        return getCollection().getFolder() + "/" + getName() + ".mp4";
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }
}
