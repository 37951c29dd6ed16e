/*
 * Holds shared string keys and values, plus one integer, as static final compile-time constants.
 * Java copies such constants into the code that uses them when that code is compiled, so changing
 * a value here needs that code to be rebuilt.
 */
package com.example.samplestickerapp.stickermaker.erase.erase;

public class AppConstants {
    public static final String PLACEHOLDER_TEXT = "";
    public static final String EXTRA_SOURCE_KEY = "from_key";
    public static final String SOURCE_CAMERA = "from_camera";

    public static final String SOURCE_GALLERY = "from_gallery";
    public static final String SOURCE_DEEP_LINK = "from_deep";
    public static final String PATH_EXTRA_KEY = "path_key";
    public static final String VIDEO_ALBUM_KEY = "video_album_key";
    public static final String PREVIEW_PATH_KEY = "PREVIEW_PATH";
    public static final String IMAGE_WITH_EFFECT_KEY = "image_with_effect_key";
    public static final String PREMIUM_FLAG_KEY = "premium";
    public static final int TIMEOUT_MILLIS = 3000;
    public static final String PLACEHOLDER_LABEL = "";

    public static final String CARTOON_ME_VALUE = "CartoonMe";

    /**
     * Holds the same string as EXTRA_SOURCE_KEY, so code using either name reads and writes the
     * same key.
     */
    public static final String EXTRA_SOURCE_KEY_ALT = "from_key";

    public static final String SOURCE_LIST = "from_list";
    /**
     * Holds the same string as SOURCE_CAMERA, so a comparison against either constant gives the
     * same result.
     */
    public static final String SOURCE_CAMERA_ALT = "from_camera";

    public static final String BILLING_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

}
