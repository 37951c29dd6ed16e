package com.solvenor.storymaker.animatedstory.bean.music;

import com.solvenor.storymaker.animatedstory.bean.DownloadTarget;
import com.solvenor.storymaker.animatedstory.bean.enums.DownloadState;
import com.solvenor.storymaker.animatedstory.bean.event.SoundDownloadEvent;
import com.solvenor.storymaker.animatedstory.manager.MediaFileManager;
import com.solvenor.storymaker.base.App;
import com.solvenor.storymaker.util.TemplateDownloadManager;

import java.io.File;

/**
 * One track of config/musics.json, or one the user imported. name is the file name (on the
 * server and on disk), title what the list shows, duration its length in seconds.
 */
public class SoundConfig extends DownloadTarget {
    public String name;
    public String title;
    public String thumb;
    public float duration;
    public String link;
    public String copyright;
    public boolean free;
    public int version;
    public boolean isImported;

    @Override
    public Class getDownloadEventClass() {
        return SoundDownloadEvent.class;
    }

    /**
     * Imported tracks live in the import folder, the others in the music folder.
     */
    public String getFilePath() {
        File file = isImported
                ? MediaFileManager.getInstance().getImportMusicFile(name)
                : MediaFileManager.getInstance().getMusicFile(name);
        return file.getPath();
    }

    public String getThumbPath() {
        return MediaFileManager.getInstance().getMusicThumbnailPath(thumb);
    }

    public boolean isLoading() {
        return downloadState == DownloadState.ING;
    }

    public boolean hasLoaded() {
        return downloadState == DownloadState.SUCCESS;
    }

    /**
     * Marks the track SUCCESS when its file is on disk, else FAIL.
     */
    public void updateDownloadState() {
        downloadState = new File(getFilePath()).exists() ? DownloadState.SUCCESS : DownloadState.FAIL;
    }

    /**
     * Starts the download; the state is ING from here until a SoundDownloadEvent reports the end.
     */
    public void tryDownload() {
        downloadState = DownloadState.ING;
        TemplateDownloadManager.getInstance(App.getAppContext()).downloadSound(this);
    }
}
