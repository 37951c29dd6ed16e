/*
 * Models a timed attachment with an id, a type and a begin/duration/end window that the setters
 * keep consistent. A static set of occupied ids, shared by every subclass, hands out the smallest
 * free positive id. Equality and hashing go by id when one is set.
 */
package com.solvenor.storymaker.animatedstory.bean.attachment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashSet;
import java.util.Set;

/**
 * Event attachments.
 * * 事件依附物
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class Attachment{

    /**
     * Attachment type.
     * * 附属物类型
     */
    public AttachmentType attachmentType;


    public Integer id;
    protected long beginTime;//开始时间
    protected long duration;//持续时间
    protected long endTime;//结束时间


    /**
     * Ids stay reserved until recycleId removes them, whether they were handed out by nextId or
     * registered through occupyId.
     */
    private static final Set<Integer> occupieds = new HashSet<>();

    /**
     * Scans upward from 1 for the lowest unused id and reserves it. For example, with {1, 2, 4}
     * occupied it returns 3 and marks 3 as taken, and a recycled id is reused on a later call.
     */
    public static int nextId() {
        int id = 1;
        while (occupieds.contains(id)) {
            id++;
        }
        occupieds.add(id);
        return id;
    }

    /**
     * Registers an id that was assigned elsewhere so that nextId skips it; adding an id that is
     * already present changes nothing.
     */
    public static void occupyId(Integer id) {
        occupieds.add(id);
    }

    public static void recycleId(Integer id) {
        occupieds.remove(id);
    }


    /**
     * 复制附属物的基本信息
     */
    public void copyValue(Attachment attachment) {
        // The id is copied too, so the copy compares equal to its source.
        this.id = attachment.id;
        this.attachmentType = attachment.attachmentType;
        this.beginTime = attachment.beginTime;
        this.duration = attachment.duration;
        this.endTime = attachment.endTime;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Attachment) {
            Attachment other = (Attachment) obj;
            // With a non-null id, two attachments are equal exactly when their ids match.
            // Otherwise equality falls back to object identity.
            if (id != null) {
                return id.equals(other.id);
            }
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal non-null ids give equal hashes.
        return id != null ? id.hashCode() : super.hashCode();
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
        // Keeps the duration and moves the end. For example, begin 1000 with duration 500 gives
        // end 1500.
        this.endTime = beginTime + duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
        this.endTime = beginTime + duration;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
        // Keeps the begin time and derives the duration, so an end before the begin gives a
        // negative duration.
        this.duration = endTime - beginTime;
    }

}
