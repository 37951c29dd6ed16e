/*
 * Contract for storing SourceInfo by URL, reading it back, and releasing the store.
 */
package com.solvenor.storymaker.animatedstory.videocache.sourcestorage;

import com.solvenor.storymaker.animatedstory.videocache.SourceInfo;

public interface SourceStorage {
    void put(String url, SourceInfo sourceInfo);

    SourceInfo get(String url);

    void release();
}
