/*
 * Glide request listener that saves a loaded sticker bitmap to a given file as a PNG and reports
 * the outcome to a StickerLoader.DownloadListener, which may be null. A load failure and a write
 * failure both end in onFailure. onSuccess is called only after the output stream has been closed.
 */
package com.solvenor.storymaker.util;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;

class StickerImageListener implements RequestListener<Bitmap> {
    final StickerLoader.DownloadListener listener;
    final File file;

    StickerImageListener(final StickerLoader.DownloadListener listener, final File file) {
        this.listener = listener;
        this.file = file;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        if (listener != null) {
            listener.onFailure();
        }
        // Returning false lets Glide go on with its normal failure handling.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        try {
            try (FileOutputStream out = new FileOutputStream(file)) {
                resource.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (listener != null) {
                listener.onSuccess(file);
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onFailure();
            }
        }
        // Returning true tells Glide the resource was handled here, so the target is not notified.
        return true;
    }
}
