package com.solvenor.storymaker.animatedstory.util;

/**
 * The timeline's scale: times in microseconds against frames, the pixel offsets of the scrolled
 * timeline.
 */
public interface PlaybackTimeMapper {

    /**
     * The time under the playhead.
     */
    long getCurrentTime();

    /**
     * Width of the whole project in frames.
     */
    int getFrameCount();

    int timeToFrame(long time);

    long frameToTime(int frame);
}
