package com.solvenor.storymaker.animatedstory.manager;

import com.solvenor.storymaker.animatedstory.bean.album.Photo;

import java.util.ArrayList;
import java.util.List;

/** The photos picked on the album screen, in the order picked, up to maxCount. */
public class SelectionManager {
    private static final SelectionManager INSTANCE = new SelectionManager();

    private final List<Photo> selected = new ArrayList<>();
    private int maxCount;

    public static SelectionManager getInstance() {
        return INSTANCE;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /** 1-based place of the photo in the selection, 0 when not selected. */
    public int indexOf(Photo photo) {
        return selected.indexOf(photo) + 1;
    }

    /** Picks or unpicks the photo; false when a pick would pass maxCount. */
    public boolean toggle(Photo photo) {
        if (selected.remove(photo)) {
            return true;
        }
        if (selected.size() >= maxCount) {
            return false;
        }
        selected.add(photo);
        return true;
    }

    public void clear() {
        selected.clear();
    }
}
