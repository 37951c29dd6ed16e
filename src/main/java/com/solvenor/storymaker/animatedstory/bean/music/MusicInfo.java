package com.solvenor.storymaker.animatedstory.bean.music;

import com.solvenor.storymaker.animatedstory.bean.attachment.SoundAttachment;

/**
 * The track the music library edits, with its cut. Times are microseconds of the source file:
 * the cut runs from beginTime to endTime, and maxDuration is how long the project can play.
 */
public class MusicInfo {
    private SoundConfig soundConfig;
    private long beginTime;
    private long endTime;
    private long maxDuration;
    private float volume = 1;
    private boolean fadeIn;
    private boolean fadeOut;

    /**
     * The cut starts where the attachment's does and lasts maxDuration.
     */
    public static MusicInfo createWithAttachment(SoundAttachment attachment, long maxDuration) {
        MusicInfo info = new MusicInfo();
        info.soundConfig = attachment.soundConfig;
        info.beginTime = attachment.srcBeginTime;
        info.maxDuration = maxDuration;
        info.endTime = info.beginTime + maxDuration;
        info.volume = attachment.volume;
        info.fadeIn = attachment.fadeIn;
        info.fadeOut = attachment.fadeOut;
        return info;
    }

    /**
     * Writes the track, the cut's start, the volume and the fades back to the attachment.
     */
    public void syncToAttachment(SoundAttachment attachment) {
        attachment.soundConfig = soundConfig;
        attachment.srcBeginTime = beginTime;
        attachment.volume = volume;
        attachment.fadeIn = fadeIn;
        attachment.fadeOut = fadeOut;
    }

    public SoundConfig getSoundConfig() {
        return soundConfig;
    }

    public void setSoundConfig(SoundConfig soundConfig) {
        this.soundConfig = soundConfig;
    }

    public String getFilePath() {
        return soundConfig == null ? null : soundConfig.getFilePath();
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Length of the cut.
     */
    public long getDuration() {
        return endTime - beginTime;
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    /**
     * Where playback of the cut stops: maxDuration after its start.
     */
    public long getPlayingEndTime() {
        return beginTime + maxDuration;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public boolean isFadeIn() {
        return fadeIn;
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    public boolean isFadeOut() {
        return fadeOut;
    }

    public void setFadeOut(boolean fadeOut) {
        this.fadeOut = fadeOut;
    }
}
