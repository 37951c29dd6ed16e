/*
 * A template of a downloaded static collection. All of its paths come from Template.
 */
package com.solvenor.storymaker.model;

public class CloudTemplate extends Template {
    public CloudTemplate(Collection collection, String zipName) {
        super(collection, zipName);
    }
}
