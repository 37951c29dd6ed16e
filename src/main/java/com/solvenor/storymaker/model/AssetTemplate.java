/*
 * A template of a bundled collection. All of its paths come from Template.
 */
package com.solvenor.storymaker.model;

public class AssetTemplate extends Template {
    public AssetTemplate(Collection collection, String zipName) {
        super(collection, zipName);
    }
}
