/*
 * Holds a sub-collection's name, folder and template list file name, all fixed at construction.
 * Folder and template answer the SubCollection getters.
 */
package com.solvenor.storymaker.model;

public class CloudSubCollection implements SubCollection {
    private final String name;
    private final String folder;
    private final String template;

    public CloudSubCollection(String name, String folder, String template) {
        this.name = name;
        this.folder = folder;
        this.template = template;
    }

    @Override
    public String getFolder() {
        return folder;
    }

    @Override
    public String getTemplate() {
        return template;
    }
}
