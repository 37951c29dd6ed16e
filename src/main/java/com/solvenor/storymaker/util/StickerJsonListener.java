/*
 * Connects a sticker JSON download to an RxJava SingleEmitter. Once the file arrives it parses the
 * categories through StickerLoader.loadCategories and emits them; any download, read or parse
 * failure becomes onError, keeping only the message.
 */
package com.solvenor.storymaker.util;

import android.content.Context;

import io.reactivex.rxjava3.core.SingleEmitter;

import java.io.File;
import java.io.IOException;

class StickerJsonListener implements StickerLoader.DownloadListener {
    final SingleEmitter emitter;
    final Context context;

    StickerJsonListener(final SingleEmitter emitter, final Context context) {
        this.emitter = emitter;
        this.context = context;
    }

    @Override
    public void onSuccess(File file) {
        try {
            emitter.onSuccess(StickerLoader.loadCategories(context));
        } catch (IOException | OutOfMemoryError e) {
            emitter.onError(new Throwable(e.getMessage()));
        }
    }

    @Override
    public void onFailure() {
        emitter.onError(new Throwable("Get file from firebase fail"));
    }
}
