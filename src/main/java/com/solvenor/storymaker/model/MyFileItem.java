package com.solvenor.storymaker.model;

import java.io.File;

/**
 * A saved story folder, with whether it is animated and whether its template is downloaded.
 */
public class MyFileItem extends File {
    public boolean isAnimated;
    public boolean isDownloaded;

    public MyFileItem(String path) {
        super(path);
    }
}
