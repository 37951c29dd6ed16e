/*
 * Carries nothing beyond DownloadEvent, so subscribers tell these downloads apart by this class
 * alone.
 */
package com.solvenor.storymaker.animatedstory.bean.event;

import com.solvenor.storymaker.animatedstory.bean.DownloadTarget;

public class ThumbnailDownloadEvent extends DownloadEvent {

    public ThumbnailDownloadEvent(String name, DownloadTarget target) {
        super(name, target);
    }
}
