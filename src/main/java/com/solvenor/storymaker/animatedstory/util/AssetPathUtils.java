package com.solvenor.storymaker.animatedstory.util;

public class AssetPathUtils {

    /**
     * The address Glide loads a bundled picture from: ("fade_in", "anim") gives
     * "file:///android_asset/anim/fade_in.png".
     */
    public static String getAssetPath(String name, String folder) {
        return "file:///android_asset/" + folder + "/" + name + ".png";
    }
}
