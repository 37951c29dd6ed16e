/*
 * Acts as a download target for a single thumbnail file, tagged with one of the type codes below.
 * It reports progress through ThumbnailDownloadEvent and sets downloadState to SUCCESS once
 * progress is exactly 100.
 */
package com.solvenor.storymaker.animatedstory.bean.config;

import com.solvenor.storymaker.animatedstory.bean.DownloadTarget;
import com.solvenor.storymaker.animatedstory.bean.enums.DownloadState;
import com.solvenor.storymaker.animatedstory.bean.event.ThumbnailDownloadEvent;

public class ThumbnailDownloadConfig extends DownloadTarget {

    /**
     * Codes for the type field, which the constructor takes as given without checking.
     */
    public static final int THUMB_STORY = 1;
    public static final int THUMB_FEED = 2;
    public static final int THUMB_BG = 3;//背景
    public static final int THUMB_STICKER = 4;//贴纸
    public static final int THUMB_MATERAL = 5;//材质
    public static final int THUMB_FRAME = 6;//边框
    public static final int THUMB_FILTER = 7;//滤镜
    public static final int THUMB_HIGHLIGHT = 8;//高光
    public static final int THUMB_FONT = 9;//字体
    public static final int THUMB_DYNAMIC = 10;//动态贴纸

    public String filename;
    public int type;

    /**
     * Neither setPercent overload sets this flag; success is recorded in downloadState.
     */
    public boolean downloaded = false;

    public ThumbnailDownloadConfig(String filename, int type) {
        this.filename = filename;
        this.type = type;
    }

    @Override
    public Class getDownloadEventClass() {
        return ThumbnailDownloadEvent.class;
    }

    @Override
    public void setPercent(int percent) {
        super.setPercent(percent);
        if (percent == 100) {
            downloadState = DownloadState.SUCCESS;
        }
    }

    @Override
    public void setPercent(int percent, Object object) {
        // The extra argument is ignored; progress is handled exactly as in the one-argument
        // overload.
        super.setPercent(percent);
        if (percent == 100) {
            downloadState = DownloadState.SUCCESS;
        }
    }
}
