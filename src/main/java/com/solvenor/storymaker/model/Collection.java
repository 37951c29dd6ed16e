/*
 * Holds a collection's metadata and, once a caller fills it, its templates. Subclasses set the
 * kind. It is Serializable, so templates travel with their collection; each Template points back
 * to it, and Java serialization keeps that cycle intact.
 */
package com.solvenor.storymaker.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named group of templates. The kind (asset, cloud, animated) is the subclass; the template file
 * names the JSON list of its template zips, and is empty when sub-collections list them instead.
 */
public abstract class Collection implements Serializable {
    private String name;
    private boolean pro;
    private String folder;
    private String thumbnail_name;
    private String thumbnail_in_store;
    private String product_id;
    private String template;
    /**
     * Starts empty, but the setter may store null. Callers of getKeywords must allow for that.
     */
    private List<String> keywords = new ArrayList<>();
    /**
     * Starts empty. hasSubCollections tests for null as well, because the setter may replace the
     * list with null.
     */
    private List<SubCollection> subCollections = new ArrayList<>();
    /**
     * Final, with no setter, so callers add templates through the live list that getTemplateList
     * returns.
     */
    private final List<Template> templateList = new ArrayList<>();

    /**
     * Leaves every field unset except the two lists, which start empty.
     */
    public Collection() {
    }

    public Collection(String name, boolean pro) {
        this.name = name;
        this.pro = pro;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPro() {
        return pro;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getThumbnail_name() {
        return thumbnail_name;
    }

    public void setThumbnail_name(String thumbnail_name) {
        this.thumbnail_name = thumbnail_name;
    }

    public String getThumbnail_in_store() {
        return thumbnail_in_store;
    }

    public void setThumbnail_in_store(String thumbnail_in_store) {
        this.thumbnail_in_store = thumbnail_in_store;
    }

    /**
     * Relative to the static templates folder: folder/thumbnail.
     */
    public String getThumbnailPath() {
        // Joins the raw fields: folder "summer" and thumbnail "t.png" give "summer/t.png". It
        // reads the field rather than getThumbnail_name, so a subclass override of that getter
        // does not change this path. A null folder yields "null/t.png".
        return folder + "/" + thumbnail_name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public boolean hasSubCollections() {
        return subCollections != null && !subCollections.isEmpty();
    }

    public List<SubCollection> getSubCollections() {
        return subCollections;
    }

    public void setSubCollections(List<SubCollection> subCollections) {
        this.subCollections = subCollections;
    }

    public List<Template> getTemplateList() {
        return templateList;
    }
}
