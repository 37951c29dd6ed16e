/*
 * A named, mutable list of Photo entries plus a checked flag. The photo list starts empty, so
 * getPhotos returns null only after setPhotos(null).
 */
package com.solvenor.storymaker.animatedstory.bean.album;

import java.util.ArrayList;
import java.util.List;

public class AlbumFolder {

    private String albumName;

    private List<Photo> photos = new ArrayList<>();
    private boolean isChecked;


    public AlbumFolder(String albumName) {
        this.albumName = albumName;
    }

    /**
     * Clamps an index past the end so the photo is appended; for example, with size 3 and index 7
     * it inserts at 3. A negative index still throws.
     */
    public void addPhotoToFront(int index, Photo photo) {
        if (index > photos.size()) index = photos.size();
        photos.add(index, photo);
    }

    public void addPhoto(Photo photo) {
        photos.add(photo);
    }

    //region getter
    public String getAlbumName() {
        return albumName;
    }

    /**
     * Returns the live list, so callers that change it change this folder.
     */
    public List<Photo> getPhotos() {
        return photos;
    }

    public boolean isChecked() {
        return isChecked;
    }

    //endregion


    //region setter
    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }
    //endregion
}
