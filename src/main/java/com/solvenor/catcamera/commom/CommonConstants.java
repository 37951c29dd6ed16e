package com.solvenor.catcamera.commom;

/**
 * Names shared by the filter editor: where LUT files live and how a LUT filter is written.
 */
public class CommonConstants {
    /** LUT files, under getFilesDir() on the device and under catcamera/ on the server. */
    public static final String LUT_FOLDER = "luts";
    /** A LUT filter's config is this plus the LUT file's name. */
    public static final String LUT_DIR = "@adjust lut " + LUT_FOLDER + "/";
    /** The filter list, in assets. */
    public static final String FILTERS_ASSET = "catcamera/filters.json";
}
