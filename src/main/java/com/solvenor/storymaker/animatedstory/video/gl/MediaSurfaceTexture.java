/*
 * Ties a SurfaceTexture to the GL texture name it streams into and to the MediaElement it belongs
 * to, so code holding the surface texture can look up both.
 */
package com.solvenor.storymaker.animatedstory.video.gl;

import android.graphics.SurfaceTexture;

import com.solvenor.storymaker.animatedstory.bean.element.MediaElement;

public class MediaSurfaceTexture extends SurfaceTexture {

    private final MediaElement mediaElement;
    private int textureId;

    public MediaSurfaceTexture(MediaElement mediaElement, int textureId) {
        super(textureId);
        this.mediaElement = mediaElement;
        this.textureId = textureId;
    }

    public MediaElement getMediaElement() {
        return mediaElement;
    }

    public int getTextureId() {
        return textureId;
    }
}
