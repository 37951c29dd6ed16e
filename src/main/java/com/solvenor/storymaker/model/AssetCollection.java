package com.solvenor.storymaker.model;

/**
 * Bundled with the app and copied from assets.
 */
public class AssetCollection extends Collection {
    public AssetCollection(String name, boolean pro) {
        super(name, pro);
    }
}
