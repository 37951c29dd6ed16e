/*
 * Shared string keys, file and folder names, package names of other apps, template asset folders
 * and small numeric values.
 */
package com.solvenor.storymaker.util;

/**
 * Defines application-wide constants.
 * Only static members
 */
public class Constants {

    public final static String APP_NAME = "StoryMaker";
    public final static String DESIGN_FILE = "design_file";
    public final static String STORY_FILE = "story_file";
    public final static String ALBUM_NAME = "Stories4U";
    /**
     * ZipExtractor sizes its copy buffer from this.
     */
    public final static int BUFFER_SIZE = 1024;
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String INSTAGRAM_PACKAGE = "com.instagram.android";
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final String TIKTOK_PACKAGE = "com.ss.android.ugc.trill";
    public static final String SNAPCHAT_PACKAGE = "com.snapchat.android";
    public static final String WHATSAPP_PACKAGE = "com.whatsapp";
    public static final String TELEGRAM_PACKAGE = "org.telegram.messenger";
    public static final String PINTEREST_PACKAGE = "com.pinterest";
    public static final String STATIC_TYPE = "static";
    public static final String ANIMATED_TYPE = "animated";
    /**
     * These paths end in the values of STATIC_TYPE and ANIMATED_TYPE.
     */
    public static final String STATIC_TEMPLATES_PATH = "assets_sdk/templates/static";
    public static final String ANIMATED_TEMPLATES_PATH = "assets_sdk/templates/animated";

    /**
     * Equals the count of the TYPE_ values, which run from 0 to 2.
     */
    public static final int ITEM_COUNT = 3;
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;
    /**
     * Holds the same value as the separate PREFS_NAME in SharedPreferencesHelper; changing only
     * one makes them point at different files.
     */
    public static final String SHARED_PREFS_NAME = "story_maker";

    public static final String LICENSE_KEY = "YOUR_LICENSE_KEY";

}
