package com.solvenor.storymaker.model;

/**
 * Static templates downloaded from storage.
 */
public class CloudCollection extends Collection {
    public CloudCollection(String name, boolean pro) {
        super(name, pro);
    }
}
