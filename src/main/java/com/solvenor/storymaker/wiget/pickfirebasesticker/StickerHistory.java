/*
 * Stores two ordered lists of sticker entries as newline-joined strings in a private preferences
 * file. add moves an entry to the front, drops its duplicate and trims the list to a maximum. read
 * turns each "folder/name" line back into a FirebaseSticker and keeps only those whose file is
 * present. Recent entries are capped at 30; custom ones have no cap, and their image is first
 * copied into the custom sticker folder.
 */
package com.solvenor.storymaker.wiget.pickfirebasesticker;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvenor.storymaker.model.addsticker.FirebaseSticker;
import com.solvenor.storymaker.util.StickerLoader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The recent and custom stickers, kept in preferences as "folder/name" lines, newest first. Their
 * files lie under filesDir/stickers: a custom sticker is copied into its "custom" folder.
 */
public final class StickerHistory {
    private static final String PREFS = "sticker_history";
    private static final String KEY_RECENT = "recent";
    private static final String KEY_CUSTOM = "custom";
    static final String CUSTOM_FOLDER = "custom";
    private static final int MAX_RECENT = 30;

    private StickerHistory() {
    }

    public static void addRecentSticker(Context context, String folder, String name, String path) {
        // A null folder is stored as an empty folder part, as in "/a.png", which read turns back
        // into a null folder.
        add(context, KEY_RECENT, (folder == null ? "" : folder) + "/" + name, MAX_RECENT);
    }

    public static void addCustomSticker(Context context, String path) {
        if (path == null) {
            return;
        }
        File source = new File(path);
        File target = new File(StickerLoader.getStickerFolder(context, CUSTOM_FOLDER), source.getName());
        try {
            // Comparing canonical paths skips the copy when the source already is the target file;
            // an existing file with the same name is overwritten.
            if (!source.getCanonicalPath().equals(target.getCanonicalPath())) {
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // Integer.MAX_VALUE as the cap keeps every custom sticker. A failed copy throws before
            // this line, so no entry is stored.
            add(context, KEY_CUSTOM, CUSTOM_FOLDER + "/" + target.getName(), Integer.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static List<FirebaseSticker> getRecentStickers(Context context) {
        return read(context, KEY_RECENT);
    }

    public static List<FirebaseSticker> getCustomStickers(Context context) {
        return read(context, KEY_CUSTOM);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static List<String> lines(Context context, String key) {
        String value = prefs(context).getString(key, "");
        // An empty stored string means no entries, because splitting "" would yield one empty
        // line.
        return value.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(value.split("\n")));
    }

    private static void add(Context context, String key, String entry, int max) {
        List<String> entries = lines(context, key);
        // Removing the entry first makes a re-added entry move to the front instead of being
        // listed twice.
        entries.remove(entry);
        entries.add(0, entry);
        // Drops the oldest entries from the end; a 31st recent sticker, for example, pushes out
        // the last of the 30.
        while (entries.size() > max) {
            entries.remove(entries.size() - 1);
        }
        prefs(context).edit().putString(key, String.join("\n", entries)).apply();
    }

    /** Entries whose file is gone are left out. */
    private static List<FirebaseSticker> read(Context context, String key) {
        List<FirebaseSticker> stickers = new ArrayList<>();
        for (String entry : lines(context, key)) {
            int slash = entry.lastIndexOf('/');
            // Splitting at the last slash keeps any slashes inside the folder part; add always
            // builds entries as folder + "/" + name, so every entry has one.
            String folder = entry.substring(0, slash);
            FirebaseSticker sticker = new FirebaseSticker(folder.isEmpty() ? null : folder, entry.substring(slash + 1));
            if (StickerLoader.isStickerDownloaded(context, sticker)) {
                stickers.add(sticker);
            }
        }
        return stickers;
    }
}
