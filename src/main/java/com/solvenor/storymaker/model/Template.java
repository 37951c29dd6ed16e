package com.solvenor.storymaker.model;

/**
 * A template of a collection, named by its zip ("t1.zip"); it unpacks into folder/name ("t1").
 * The kind (asset, cloud, animated) is the subclass.
 */
public abstract class Template {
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
     * The remote preview, relative to the templates folder of storage: folder/name.png.
     */
    public String getPreviewFileName() {
        return collection.getFolder() + "/" + getName() + ".png";
    }
}
