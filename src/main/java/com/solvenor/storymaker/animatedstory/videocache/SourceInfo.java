package com.solvenor.storymaker.animatedstory.videocache;

/**
 * What the video cache keeps about one source url; SourceStorage stores and returns it by url.
 */
public class SourceInfo {
}
