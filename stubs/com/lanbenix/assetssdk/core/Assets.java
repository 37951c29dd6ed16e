package com.lanbenix.assetssdk.core;

import download.AssetType;

/**
 * Stands in for the maker's assets SDK (com.lanbenix.assetssdk, not served): a request for one
 * file of an asset pack, by category ("static" or "animated"), folder and file name.
 */
public class Assets {
    final String project;
    final AssetType type;
    final String category;
    final String packName;
    final String folder;
    final String fileName;

    private Assets(Builder builder) {
        project = builder.project;
        type = builder.type;
        category = builder.category;
        packName = builder.packName;
        folder = builder.folder;
        fileName = builder.fileName;
    }

    public static class Builder {
        private String project;
        private AssetType type;
        private String category;
        private String packName;
        private String folder;
        private String fileName;

        public Builder setProject(String project) {
            this.project = project;
            return this;
        }

        public Builder setType(AssetType type) {
            this.type = type;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setPackName(String packName) {
            this.packName = packName;
            return this;
        }

        public Builder setFolder(String folder) {
            this.folder = folder;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Assets build() {
            return new Assets(this);
        }
    }
}
