/*
 * Keeps the user's imported sounds in one group. The group's list is loaded from a JSON file when
 * the single instance is first built, and rewritten after every import. importSound picks a name
 * and rejects it if the name is already saved or still being copied. Otherwise it marks the name
 * pending and hands the work to a background thread. There addImportedSound copies the audio into
 * app storage, puts a new SoundConfig at the front of the list, saves the list, clears the pending
 * mark and reports to the caller on the UI thread. Views share the group through getGroup, and its
 * copy-on-write list can be read while an import adds to it.
 */
package com.solvenor.storymaker.animatedstory.music;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solvenor.storymaker.animatedstory.bean.music.MusicGroup;
import com.solvenor.storymaker.animatedstory.bean.music.SoundConfig;
import com.solvenor.storymaker.animatedstory.manager.MediaFileManager;
import com.solvenor.storymaker.animatedstory.util.CollectionUtils;
import com.solvenor.storymaker.animatedstory.util.FileUtil;
import com.solvenor.storymaker.animatedstory.util.ThreadUtils;
import com.solvenor.storymaker.util.UriPathUtils;
import com.solvenor.storymaker.base.App;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicImportManager {
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile MusicImportManager instance;
    public static String DEFAULT_GROUP_NAME = "My Music";
    private static final String TAG = "MusicImportManager";
    private final MusicGroup importGroup;
    /**
     * Names whose copy is still running. Together with the duplicate check in importSound, and
     * guarded by this instance's monitor, it stops two quick imports of the same name from both
     * passing.
     */
    private final Set<String> pendingNames = new HashSet<>();

    private MusicImportManager() {
        this.importGroup = new MusicGroup();
        this.importGroup.name = DEFAULT_GROUP_NAME;
        this.importGroup.thumb = "default.webp";
        this.importGroup.musicList = new CopyOnWriteArrayList<>();

        // If reading or parsing fails, the error is only logged and the group keeps the empty list
        // made above.
        try {
            String jsonString = FileUtil.readProjectJson(getImportFile().getPath());
            if (!TextUtils.isEmpty(jsonString)) {
                List<SoundConfig> list = JSON.parseArray(jsonString, SoundConfig.class);
                if (list != null) {
                    this.importGroup.musicList = new CopyOnWriteArrayList<>(list);
                }
            }
            // Saving right after loading rewrites the file from the parsed list and, on non-scoped
            // storage, refreshes the second copy kept in external files.
            saveImportedList();
        } catch (Exception e) {
            Log.e(TAG, "MusicImportManager: " + e);
        }
    }

    /**
     * On scoped storage the list lives in the external app files directory, otherwise in internal
     * files, with saveImportedList also keeping a copy in external files.
     */
    private File getImportFile() {
        if (FileUtil.isScopedStorage()) {
            return new File(App.getContext().getExternalFilesDir(null), "import_music.json");
        } else {
            return new File(App.getContext().getFilesDir(), "import_music.json");
        }
    }

    public static MusicImportManager getInstance() {
        if (instance == null) {
            synchronized (MusicImportManager.class) {
                if (instance == null) {
                    instance = new MusicImportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on a background thread. The file is copied before the list changes, so an entry appears
     * only after its copy call has returned. Adding the entry, saving and clearing the pending
     * name happen under the same lock that importSound holds.
     */
    private void addImportedSound(String filePath, String name, float duration, ImportCallback importCallback) {
        File importMusicPathFile = MediaFileManager.getInstance().getImportMusicFile(name);
        FileUtil.copyFileFromPathOrUri(filePath, importMusicPathFile.getAbsolutePath());
        final SoundConfig soundConfig = new SoundConfig();
        soundConfig.version = 2;
        soundConfig.isImported = true;
        soundConfig.name = name;
        soundConfig.title = name;
        soundConfig.free = true;
        soundConfig.duration = duration;
        synchronized (this) {
            // Index 0 puts the newest import first.
            this.importGroup.musicList.add(0, soundConfig);
            saveImportedList();
            pendingNames.remove(name);
        }
        ThreadUtils.runOnUiThread(() -> {
            if (importCallback != null) {
                importCallback.onImportFinished(true, soundConfig);
            }
        });
    }

    /**
     * Serializes the whole list on each call, deleting the old file before writing it.
     */
    private void saveImportedList() {
        File importFile = getImportFile();
        if (importFile.exists()) {
            importFile.delete();
        }
        FileUtil.writeStringToFile(JSON.toJSONString(this.importGroup.musicList), importFile.getPath());

        if (!FileUtil.isScopedStorage()) {
            File file = new File(App.getContext().getExternalFilesDir(null), "import_music.json");
            if (file.exists()) {
                file.delete();
            }
            FileUtil.copyFileFromPathOrUri(importFile.getPath(), file.getPath());
        }
    }


    public MusicGroup getGroup() {
        return this.importGroup;
    }


    /**
     * The name comes from the display name's last path segment. If that is empty it comes from the
     * source path, and for a scoped-storage content URI from the resolved file path when one is
     * found. Example: display name null and path /sdcard/Music/a.mp3 give 'a.mp3'.
     */
    public synchronized void importSound(String filePath, String displayName, float duration, ImportCallback importCallback) {
        displayName = baseNameOf(displayName);
        if (TextUtils.isEmpty(displayName)) {
            displayName = baseNameOf(filePath);
            if (FileUtil.isScopedStorage() && filePath.startsWith("content")) {
                Uri uri = Uri.parse(filePath);
                String resolvedPath = UriPathUtils.getPath(App.getContext(), uri);
                if (resolvedPath != null) {
                    displayName = baseNameOf(resolvedPath);
                }
            }
        }
        final String name = displayName;
        SoundConfig soundConfig = CollectionUtils.find(this.importGroup.musicList, item -> {
            return item.name != null && item.name.equals(name);
        });
        // A name already saved or still pending fails at once: the callback gets false and null,
        // on the calling thread, and nothing is copied.
        if (soundConfig != null || pendingNames.contains(name)) {
            if (importCallback != null) {
                importCallback.onImportFinished(false, null);
                return;
            }
            return;
        }
        pendingNames.add(name);
        ThreadUtils.runBackground(() -> {
            MusicImportManager.this.addImportedSound(filePath, name, duration, importCallback);
        });
    }

    /**
     * Keeps only the last path segment: '/x/y/song.mp3' gives 'song.mp3'. '.' and '..' become
     * empty, so importSound falls back to the next source of a name.
     */
    private static String baseNameOf(String path) {
        if (path == null) {
            return null;
        }
        String name = new File(path).getName();
        if (".".equals(name) || "..".equals(name)) {
            return "";
        }
        return name;
    }

    public interface ImportCallback {
        void onImportFinished(boolean isSuccess, SoundConfig soundConfig);
    }

}
