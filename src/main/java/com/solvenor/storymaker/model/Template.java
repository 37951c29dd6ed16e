package com.solvenor.storymaker.model;

import android.net.Uri;

import com.solvenor.storymaker.util.TemplateDownloadManager;

import java.io.Serializable;

/**
 * A template of a collection, named by its zip ("t1.zip"); it unpacks into folder/name ("t1").
 * The kind (asset, cloud, animated) is the subclass.
 */
public abstract class Template implements Serializable {
    private final Collection collection;
    private final String zipName;

    public Template(Collection collection, String zipName) {
        this.collection = collection;
        this.zipName = zipName;
    }

    public Collection getCollection() {
        return collection;
    }

    public String getZipName() {
        return zipName;
    }

    public String getName() {
        return zipName.endsWith(".zip") ? zipName.substring(0, zipName.length() - 4) : zipName;
    }

    /**
     * "/folder/name", under a templates root.
     */
    public String getAbsolutePath() {
        return "/" + collection.getFolder() + "/" + getName();
    }

    public String getZipAbsPath() {
        return "/" + collection.getFolder() + "/" + zipName;
    }

    /**
     * The preview inside the unpacked template folder.
     */
    public String getLocalPreviewFileName() {
        return "preview.png";
    }

    /**
     * The remote preview, story-maker/templates/folder/name.webp in storage, as its download URL.
     */
    public String getPreviewFileName() {
        return storageUrl("story-maker/templates/" + collection.getFolder() + "/" + getName() + ".webp");
    }

    /**
     * The download URL of a file in the app's storage bucket, on TemplateDownloadManager.STORAGE_BASE_URL.
     */
    public static String storageUrl(String path) {
        return TemplateDownloadManager.STORAGE_BASE_URL + "/v0/b/storymaker.appspot.com/o/" + Uri.encode(path) + "?alt=media";
    }
}
