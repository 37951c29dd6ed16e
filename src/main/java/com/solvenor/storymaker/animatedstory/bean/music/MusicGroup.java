package com.solvenor.storymaker.animatedstory.bean.music;

import com.solvenor.storymaker.animatedstory.manager.MediaFileManager;

import java.util.List;

/**
 * One group of config/musics.json; thumb is the group's picture in the music thumbnail folder.
 */
public class MusicGroup {
    public String name;
    public String thumb;
    public List<SoundConfig> musicList;

    public String getThumbPath() {
        return MediaFileManager.getInstance().getMusicThumbnailPath(thumb);
    }
}
