/*
 * Maps one entry of a collection list file through Gson, which fills the fields by reflection from
 * the keys named in @SerializedName. There are no setters, so an instance is read-only after
 * parsing. A key absent from the file leaves its field null, or false for pro.
 */
package com.solvenor.storymaker.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One entry of a collection list file (asset, cloud, static, highlight or animated), as read by
 * TemplateDownloadManager.readCollectionList.
 */
public class GsonCollection {
    @SerializedName("title")
    private String title;
    @SerializedName("keywords")
    private List<String> keywords;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("thumbnail_in_store")
    private String thumbnailInStore;
    @SerializedName("folder")
    private String folder;
    /**
     * When the pro key is missing, this stays false, so the collection reads as free.
     */
    @SerializedName("pro")
    private boolean pro;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("templates")
    private String templates;
    /**
     * Null when the file has no sub_collections key. hasSubCollections guards against that before
     * the list is used.
     */
    @SerializedName("sub_collections")
    private List<GsonSubCollection> subCollections;

    public String getTitle() {
        return title;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getThumbnailInStore() {
        return thumbnailInStore;
    }

    public String getFolder() {
        return folder;
    }

    public boolean getPro() {
        return pro;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * The name of the JSON file that lists this collection's template zips.
     */
    public String getTemplates() {
        return templates;
    }

    public boolean hasSubCollections() {
        return subCollections != null && !subCollections.isEmpty();
    }

    public List<GsonSubCollection> getSubCollections() {
        return subCollections;
    }
}
