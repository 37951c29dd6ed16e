/*
 * Queries MediaStore for every image id and bucket name, newest added first. It appends to the
 * caller's list an "All" folder, then one folder per bucket in the order buckets first appear.
 * Each photo is turned into a content URI and added both to "All" and to its bucket's folder.
 */
package com.solvenor.storymaker.animatedstory.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.solvenor.storymaker.animatedstory.bean.album.AlbumFolder;
import com.solvenor.storymaker.animatedstory.bean.album.Photo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the gallery's images, newest first, into folders: "All" first with every photo, then one
 * folder per gallery bucket.
 */
public class AlbumLoader {

    public static void load(Context context, List<AlbumFolder> folders) {
        AlbumFolder all = new AlbumFolder("All");
        // LinkedHashMap keeps buckets in first-seen order, so the bucket holding the newest photo
        // comes first.
        Map<String, AlbumFolder> buckets = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(base, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor skips the loop, leaving only the empty "All" folder.
            while (cursor != null && cursor.moveToNext()) {
                String bucket = cursor.getString(1);
                if (bucket == null) {
                    // Images with no bucket name are grouped together under the empty name.
                    bucket = "";
                }
                Photo photo = new Photo(ContentUris.withAppendedId(base, cursor.getLong(0)), bucket);
                all.addPhoto(photo);
                AlbumFolder folder = buckets.get(bucket);
                if (folder == null) {
                    folder = new AlbumFolder(bucket);
                    buckets.put(bucket, folder);
                }
                folder.addPhoto(photo);
            }
        } catch (SecurityException e) {
            // Without the gallery permission only the empty "All" folder is shown.
        }
        // folders is appended to, not cleared, so earlier entries stay ahead of these.
        folders.add(all);
        folders.addAll(buckets.values());
    }
}
