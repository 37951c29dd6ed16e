/*
 * Maps font, thumbnail and music names to File paths under the app's internal files directory, and
 * creates each subdirectory before returning a path into it. The single instance is built when the
 * class is first loaded. If App has no context at that point, the constructor ends the process
 * instead of continuing without a filesDir.
 */
package com.solvenor.storymaker.animatedstory.manager;

import android.os.Process;

import com.solvenor.storymaker.animatedstory.bean.enums.DownloadState;
import com.solvenor.storymaker.animatedstory.util.FileUtil;
import com.solvenor.storymaker.animatedstory.util.TypefaceCache;
import com.solvenor.storymaker.base.App;

import java.io.File;

public class MediaFileManager {

    private static final MediaFileManager instance = new MediaFileManager();
    public File filesDir;

    public static final String FONTS_DIR = "fonts";
    public static final String FONT_THUMBNAIL_DIR = "font_thumbnail";
    public static final String MUSIC_THUMBNAIL_DIR = "music_thumbnail";
    public static final String MUSIC_DIR = "music";
    public static final String IMPORT_MUSIC_DIR = "import_music";

    private MediaFileManager() {
        if (App.getAppContext() == null) {
            Process.killProcess(Process.myPid());
            System.exit(0);
        } else {
            filesDir = App.getAppContext().getFilesDir();
        }
    }

    public static MediaFileManager getInstance() {
        return instance;
    }

    /**
     * The file name comes from TypefaceCache.getRealName, so it can differ from the fontName
     * passed in. The name is passed as given, with no extension added here.
     */
    public File getFontFile(String fontName) {
        FileUtil.createDirectory(filesDir + "/" + FONTS_DIR);
        return new File(
                filesDir,
                FONTS_DIR + "/" + TypefaceCache.getInstance().getRealName(fontName)
        );
    }

    /**
     * Counts a font as SUCCESS if its file exists or TypefaceCache reports it available.
     * ConfigManager.updateFontStates checks the file alone.
     */
    public DownloadState getFontState(String fontName) {
        return (getFontFile(fontName).exists() || TypefaceCache.getInstance().isFontAvailable(fontName))
                ? DownloadState.SUCCESS :
                DownloadState.FAIL;
    }

    /**
     * Adds ".png" to the category name. getMusicThumbnailPath adds no extension, so its callers
     * pass the full name.
     */
    public File getFontThumbnailFile(String fontCategory) {
        FileUtil.createDirectory(filesDir + "/" + FONT_THUMBNAIL_DIR);
        return new File(
                filesDir,
                FONT_THUMBNAIL_DIR + "/" + fontCategory + ".png"
        );
    }
    public File getImportMusicFile(String musicName){
        FileUtil.createDirectory(filesDir + "/" + IMPORT_MUSIC_DIR);
        return new File(
                filesDir,
                IMPORT_MUSIC_DIR + "/" + musicName
        );
    }

    public File getMusicFile(String musicName) {
        FileUtil.createDirectory(filesDir + "/" + MUSIC_DIR);
        return new File(
                filesDir,
                MUSIC_DIR + "/" + musicName
        );
    }

    public String getMusicThumbnailPath(String musicCategory) {
        FileUtil.createDirectory(filesDir + "/" + MUSIC_THUMBNAIL_DIR);
        return new File(
                filesDir,
                MUSIC_THUMBNAIL_DIR + "/" + musicCategory
        ).getPath();
    }

    /**
     * Uses a "tmp_music" directory that has no constant, unlike the other directories.
     */
    public File getTmpMusicFile(String musicFilename) {
        FileUtil.createDirectory(filesDir + "/tmp_music/");
        return new File(
                filesDir,
                "tmp_music/" + musicFilename
        );
    }
}
