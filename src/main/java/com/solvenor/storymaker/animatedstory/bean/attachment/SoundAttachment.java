/*
 * Holds a sound attachment: its source file, name, volume, speed and fade flags, and a window into
 * the source audio. The time accessors are overridden to work through srcDuration rather than the
 * inherited duration field. getDuration returns srcDuration, setBeginTime and setDuration derive
 * endTime from it, and setEndTime and setBeginAndEndTime recompute it. copy builds a fresh
 * instance and fills both the base and the sound-specific fields.
 */
package com.solvenor.storymaker.animatedstory.bean.attachment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.solvenor.storymaker.animatedstory.bean.music.SoundConfig;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SoundAttachment extends Attachment{

    public SoundConfig soundConfig;

    public int soundId;
    public String filepath;
    public String soundName;
    /**
     * Start time from the original song.
     * * 原歌曲开始位置
     */
    public long srcBeginTime;
    /**
     * Duration of original song.
     * * 原歌曲持续时间
     */
    public long srcDuration;

    public float volume = 1;

    public float speed = 1;

    public boolean fadeIn = true;
    public boolean fadeOut = true;

    public long totalDuration;

    public float[] lines;

    /**
     * Every instance reports the sound type without callers setting it.
     */
    public SoundAttachment(){
        attachmentType = AttachmentType.ATTACHMENT_SOUND;
    }



    public SoundAttachment copy() {
        // Because this is statically a SoundAttachment, the copyValue(SoundAttachment) overload is
        // chosen, so the sound fields are copied along with the base fields.
        SoundAttachment newAttachment = new SoundAttachment();
        newAttachment.copyValue(this);
        return newAttachment;
    }

    /**
     * Copies the base attachment fields, then the sound-specific fields.
     */
    public void copyValue(SoundAttachment attachment) {
        super.copyValue(attachment);
        this.soundConfig = attachment.soundConfig;
        this.soundId = attachment.soundId;
        this.filepath = attachment.filepath;
        this.soundName = attachment.soundName;
        this.srcBeginTime = attachment.srcBeginTime;
        this.srcDuration = attachment.srcDuration;
        this.volume = attachment.volume;
        this.speed = attachment.speed;
        this.fadeIn = attachment.fadeIn;
        this.fadeOut = attachment.fadeOut;
        this.totalDuration = attachment.totalDuration;
        // The soundConfig and the lines array are copied as references, so both attachments share
        // the same objects.
        this.lines = attachment.lines;

    }


    @Override
    public long getBeginTime() {
        return beginTime;
    }

    @Override
    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
        // The end is computed from srcDuration, not the inherited duration. For example, begin
        // 2000 with srcDuration 3000 gives end 5000.
        this.endTime = beginTime + srcDuration;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
        // Both duration fields are updated here, so the inherited field and getDuration agree
        // after this call.
        this.srcDuration = duration;
        this.endTime = this.beginTime + srcDuration;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public void setEndTime(long endTime) {
        this.endTime = endTime;
        // Only srcDuration follows the new end; the inherited duration field keeps its old value.
        // For example, begin 1000 and end 4000 give srcDuration 3000.
        this.srcDuration = endTime - beginTime;
    }

    @Override
    public long getDuration() {
        // Can differ from the inherited duration field after setEndTime or setBeginAndEndTime.
        return srcDuration;
    }


    /**
     * Sets both ends directly instead of deriving the end from the current srcDuration. For
     * example, 500 to 2500 gives srcDuration 2000.
     */
    public void setBeginAndEndTime(long sBeginTime,long sEndTime){
        this.beginTime = sBeginTime;
        this.endTime = sEndTime;
        this.srcDuration = sEndTime-sBeginTime;
    }

}
