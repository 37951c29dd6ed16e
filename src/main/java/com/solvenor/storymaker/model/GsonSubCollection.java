/*
 * Maps one sub_collections entry: title, folder and template list file name. Gson leaves the field
 * of any absent key null.
 */
package com.solvenor.storymaker.model;

import com.google.gson.annotations.SerializedName;

public class GsonSubCollection {
    @SerializedName("title")
    private String title;
    @SerializedName("folder")
    private String folder;
    @SerializedName("templates")
    private String templates;

    public String getTitle() {
        return title;
    }

    public String getFolder() {
        return folder;
    }

    public String getTemplates() {
        return templates;
    }
}
