/*
 * SoundConfig names this class for its progress; it marks the end of its ING state.
 */
package com.solvenor.storymaker.animatedstory.bean.event;

import com.solvenor.storymaker.animatedstory.bean.DownloadTarget;

public class SoundDownloadEvent extends DownloadEvent {

    public SoundDownloadEvent(String name, DownloadTarget target) {
        super(name, target);
    }
}
