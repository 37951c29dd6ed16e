/*
 * Tracks the download of one font file: its progress is reported as FontDownloadEvent, and
 * reaching 100 percent marks it SUCCESS.
 */
package com.solvenor.storymaker.animatedstory.bean;

import com.solvenor.storymaker.animatedstory.bean.enums.DownloadState;
import com.solvenor.storymaker.animatedstory.bean.event.FontDownloadEvent;

/**
 * Download state of one font file.
 */
public class FontConfig extends DownloadTarget {

    public String filename;
    public Font owner;
    public boolean downloaded = false;

    @Override
    public Class getDownloadEventClass() {
        return FontDownloadEvent.class;
    }

    @Override
    public void setPercent(int percent) {
        super.setPercent(percent);
        // The two-argument setPercent of DownloadTarget also ends up here, so it marks SUCCESS
        // too; below 100 the state is left unchanged.
        if (percent == 100) {
            downloadState = DownloadState.SUCCESS;
        }
    }
}
