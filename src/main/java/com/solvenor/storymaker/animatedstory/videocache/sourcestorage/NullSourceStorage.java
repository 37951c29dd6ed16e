/*
 * A SourceStorage that keeps nothing: put and release do nothing and get always returns null, so
 * every lookup misses.
 */
package com.solvenor.storymaker.animatedstory.videocache.sourcestorage;

import com.solvenor.storymaker.animatedstory.videocache.SourceInfo;

public class NullSourceStorage implements SourceStorage {
    @Override
    public void put(String url, SourceInfo sourceInfo) {

    }

    @Override
    public SourceInfo get(String url) {
        return null;
    }

    @Override
    public void release() {

    }
}
