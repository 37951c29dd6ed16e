package com.solvenor.storymaker.animatedstory.bean.event;

import com.solvenor.storymaker.animatedstory.bean.DownloadTarget;

/**
 * Progress of one download: the file's name and its target, whose downloadState and percent
 * the subscribers read.
 */
public class DownloadEvent {
    public final String name;
    public final DownloadTarget target;

    public DownloadEvent(String name, DownloadTarget target) {
        this.name = name;
        this.target = target;
    }
}
