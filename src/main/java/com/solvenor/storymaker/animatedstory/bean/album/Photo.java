package com.solvenor.storymaker.animatedstory.bean.album;

import android.net.Uri;

/** One photo of the device's gallery, as the album screen lists it. */
public class Photo {
    public final Uri uri;
    public final String bucketName;

    public Photo(Uri uri, String bucketName) {
        this.uri = uri;
        this.bucketName = bucketName;
    }
}
