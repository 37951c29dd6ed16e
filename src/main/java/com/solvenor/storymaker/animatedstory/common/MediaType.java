/*
 * Selects which kind of track a MediaDecoder is built for; AudioPlayer passes Audio.
 */
package com.solvenor.storymaker.animatedstory.common;

public enum MediaType {
    Video, Audio
}
