/*
 * Plain entity for one Favorite row: template holds the primary key text and collection the
 * required text column. FavoriteDao reads and writes it through its constructor, getters and
 * setters.
 */
package com.solvenor.storymaker.greendao;

import androidx.annotation.NonNull;

/**
 * Entity mapped to table "Favorite".
 */
public class Favorite {

    private String template;
    @NonNull
    private String collection;

    public Favorite(String template, @NonNull String collection) {
        this.template = template;
        this.collection = collection;
    }

    public String getCollection() {
        return collection;
    }

    public String getTemplate() {
        return template;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    /**
     * Leaves both fields null; collection must be set before saving, because its column is NOT
     * NULL.
     */
    public Favorite() {
    }
}
