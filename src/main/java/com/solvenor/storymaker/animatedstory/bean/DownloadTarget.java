package com.solvenor.storymaker.animatedstory.bean;

import com.solvenor.storymaker.animatedstory.bean.enums.DownloadState;

/**
 * Something that is downloaded with progress. The state starts as FAIL, meaning not on disk.
 */
public abstract class DownloadTarget {

    public DownloadState downloadState = DownloadState.FAIL;

    private int percent;

    /**
     * The event class posted for this target's progress.
     */
    public abstract Class getDownloadEventClass();

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setPercent(int percent, Object object) {
        setPercent(percent);
    }
}
