/*
 * Registers a Glide loader for StorageReference that blocks on the reference's getBytes task and
 * returns the bytes as a stream keyed by its path.
 */
package com.google.firebase.storage;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Stands in for FirebaseUI Storage's Glide loader (FirebaseImageLoader) and the app's Glide module
 * that registers it: Glide loads a StorageReference (sticker thumbs and files) through the storage
 * stand-in. Registered in the manifest as a GlideModule.
 */
public class StorageGlideModule implements GlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.append(StorageReference.class, InputStream.class, new ModelLoaderFactory<StorageReference, InputStream>() {
            @NonNull
            @Override
            public ModelLoader<StorageReference, InputStream> build(@NonNull MultiModelLoaderFactory factory) {
                return new Loader();
            }

            @Override
            public void teardown() {
            }
        });
    }

    private static class Loader implements ModelLoader<StorageReference, InputStream> {
        @Override
        public LoadData<InputStream> buildLoadData(@NonNull StorageReference model, int width, int height, @NonNull Options options) {
            return new LoadData<>(new ObjectKey(model.getPath()), new DataFetcher<InputStream>() {
                @Override
                public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
                    try {
                        // FirebaseUI streams the object and cancels its task on cancel. Here all
                        // bytes are read at once, and cancel does nothing.
                        callback.onDataReady(new ByteArrayInputStream(Tasks.await(model.getBytes(Long.MAX_VALUE))));
                    } catch (Exception e) {
                        callback.onLoadFailed(e);
                    }
                }

                @Override
                public void cleanup() {
                }

                @Override
                public void cancel() {
                }

                @NonNull
                @Override
                public Class<InputStream> getDataClass() {
                    return InputStream.class;
                }

                @NonNull
                @Override
                public DataSource getDataSource() {
                    return DataSource.REMOTE;
                }
            });
        }

        @Override
        public boolean handles(@NonNull StorageReference model) {
            return true;
        }
    }
}
