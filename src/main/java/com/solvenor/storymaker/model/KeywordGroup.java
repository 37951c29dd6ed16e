/*
 * Pairs a keyword with its collections. The list is stored as given, not copied, so later changes
 * to it show through getCollections.
 */
package com.solvenor.storymaker.model;

import java.util.List;

/**
 * The collections shown under one keyword.
 */
public class KeywordGroup {
    private final String keyword;
    private final List<Collection> collections;

    public KeywordGroup(String keyword, List<Collection> collections) {
        this.keyword = keyword;
        this.collections = collections;
    }

    public String getKeyword() {
        return keyword;
    }

    public List<Collection> getCollections() {
        return collections;
    }
}
