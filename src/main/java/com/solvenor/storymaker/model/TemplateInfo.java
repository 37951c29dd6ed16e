package com.solvenor.storymaker.model;

/**
 * Which template a story was made from: the collection (its name, or its folder for animated
 * ones) and the template zip name.
 */
public class TemplateInfo {
    private final String collection;
    private final String template;

    public TemplateInfo(String collection, String template) {
        this.collection = collection;
        this.template = template;
    }

    public String getCollection() {
        return collection;
    }

    public String getTemplate() {
        return template;
    }
}
