/*
 * Loads sticker metadata and images from Firebase Storage and caches them in the app's files
 * directory. loadStickerCategories reads the cached JSON if present; otherwise it downloads the
 * file first and then reads it, emitting the parsed categories through a Single. Parsing attaches
 * storage references for category thumbnails, sticker images and sticker thumbnails under the
 * story-maker/stickers folder, and stamps each sticker with its category's folder. Sticker images
 * are fetched later through Glide and written to files/stickers/<folder>/<name>, the path that
 * getStickerFile and isStickerDownloaded also use.
 */
package com.solvenor.storymaker.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.solvenor.storymaker.model.addsticker.FirebaseSticker;
import com.solvenor.storymaker.model.addsticker.FirebaseStickerCategory;

import io.reactivex.rxjava3.core.Single;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StickerLoader {
    private static final String STICKERS_FOLDER_NAME = "stickers";
    private static final String STICKER_STORAGE_FOLDER = "story-maker/stickers";
    /**
     * Must equal the name downloadStickerJson writes to, which it holds as its own literal; the
     * reader and hasStickerJson look for this name, so both must change together.
     */
    private static final String STICKER_JSON_FILE_NAME = "storymaker-data-sticker_v3.json";



    public static Single<List<FirebaseStickerCategory>> loadStickerCategories(final Context context) {
        // The body runs when the Single is subscribed, on the subscribing thread; nothing here
        // switches threads.
        return Single.create(emitter -> {
            // A cached file is reused without any freshness check, so a new remote JSON is fetched
            // only after the local copy is gone, for example after the malformed-JSON deletion in
            // readStickerCategories.
            if (hasStickerJson(context)) {
                try {
                    emitter.onSuccess(readStickerCategories(context));
                } catch (IOException | OutOfMemoryError e) {
                    emitter.onError(new Throwable(e.getMessage()));
                }
            } else {
                downloadStickerJson(context, new StickerJsonListener(emitter, context));
            }
        });
    }

    /**
     * Package-level entry so StickerJsonListener can reach the private parser once the download
     * finishes.
     */
    static List<FirebaseStickerCategory> loadCategories(Context context) throws IOException, OutOfMemoryError {
        return readStickerCategories(context);
    }

    /**
     * A null or empty folder maps to files/stickers itself, and any other value to a subfolder.
     * Missing directories are created on demand, and the directory is returned whether or not
     * mkdirs succeeded.
     */
    public static File getStickerFolder(Context context, String folder) {
        File dir;
        if (folder == null || folder.isEmpty()) {
            dir = new File(context.getFilesDir(), STICKERS_FOLDER_NAME);
        } else {
            dir = new File(context.getFilesDir(), STICKERS_FOLDER_NAME + "/" + folder);
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Uses the same path rule as isStickerDownloaded and downloadStickerImage, so all three agree
     * on where a sticker lives.
     */
    public static File getStickerFile(Context context, FirebaseSticker firebaseSticker) {
        return new File(getStickerFolder(context, firebaseSticker.getFolder()), firebaseSticker.getName());
    }

    private static boolean hasStickerJson(Context context) {

        File file = new File(context.getFilesDir(), STICKER_JSON_FILE_NAME);

        if (file.exists()) {
            return true;
        } else {
            return  false;
        }
    }

    private static void downloadStickerJson(Context context, DownloadListener downloadListener) {
        final String folderName = "jsons";
        final String fileName = "storymaker-data-sticker_v3.json";
        File localFile = new File(context.getFilesDir(), fileName);
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReference();

        StorageReference fileRef = storageRef.child(folderName).child(fileName);
        fileRef.getFile(localFile).addOnCompleteListener(new OnCompleteListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onComplete(Task<FileDownloadTask.TaskSnapshot> task) {
                if (downloadListener == null) { return;}
                if (task.isSuccessful()) {
                    downloadListener.onSuccess(localFile);
                } else {
                    downloadListener.onFailure();
                }
            }
        });
    }

    /**
     * Reads the whole file into memory, then parses it as a JSON array of categories. Malformed
     * JSON deletes the cached file, so it is downloaded again, and is reported as an IOException.
     * Empty input makes Gson return null, which ends as an empty list, never null.
     */
    private static List<FirebaseStickerCategory> readStickerCategories(Context context) throws IOException, OutOfMemoryError {
        BufferedReader reader = null;
        List<FirebaseStickerCategory> categories = null;
        try {
            reader = new BufferedReader(
                    new FileReader(new File(context.getFilesDir(), STICKER_JSON_FILE_NAME)));

            // read the whole file line by line
            StringBuilder sb = new StringBuilder();
            String line = reader.readLine();
            while (line != null) {
                sb.append(line).append('\n');
                line = reader.readLine();
            }

            try {
                Gson gson = new Gson();
                // The TypeToken keeps the List element type at runtime, so Gson builds
                // FirebaseStickerCategory objects rather than generic maps.
                categories = gson.fromJson(sb.toString(), new TypeToken<List<FirebaseStickerCategory>>() {}.getType());

                if(categories != null){
                    StorageReference storageRef = FirebaseStorage.getInstance().getReference().child(STICKER_STORAGE_FOLDER);

                    for(FirebaseStickerCategory category : categories){
                        // A category thumbnail reference is set only when both folder and thumb
                        // are present and the thumb is non-empty.
                        if(category.getFolder() != null && category.getThumb() != null && !category.getThumb().isEmpty()){
                            category.setThumbReference(storageRef.child(category.getFolder()).child(category.getThumb()));
                        }
                        if(category.getStickers() != null){
                            for(FirebaseSticker sticker : category.getStickers()){
                                // The folder is copied before the null checks. A sticker in a
                                // category without a folder therefore gets a null folder and no
                                // storage reference, is stored in files/stickers itself, and
                                // downloadStickerImage loads its full value instead.
                                sticker.setFolder(category.getFolder());
                                if(category.getFolder() != null && sticker.getName() != null){
                                    sticker.setStorageReference(storageRef.child(category.getFolder()).child(sticker.getName()));
                                    if(sticker.getThumb() != null && !sticker.getThumb().isEmpty()){
                                        sticker.setThumbReference(storageRef.child(category.getFolder()).child(sticker.getThumb()));
                                    }
                                }
                            }
                        }
                    }

                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                new File(context.getFilesDir(), STICKER_JSON_FILE_NAME).delete();
                throw new IOException(e);
            }

        } finally {
            if (reader != null) {
                reader.close();
            }
        }

        if (categories == null) {
            categories = new ArrayList<>();
        }
        return categories;
    }

    public static boolean isStickerDownloaded(Context context, FirebaseSticker sticker) {
        File file = new File(getStickerFolder(context, sticker.getFolder()), sticker.getName());
        return file.exists();
    }

    public static void downloadStickerImage(Context context, FirebaseSticker sticker, DownloadListener listener) {
        // Each call makes its own single-thread executor for one task. Calling shutdown right
        // after submit still lets that task run, and the thread ends afterwards. The folder
        // lookup, which may create directories, runs on that worker thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(()->{
            File file = new File(getStickerFolder(context, sticker.getFolder()), sticker.getName());
            // Prefers the storage reference built during parsing, and falls back to the sticker's
            // full value when none was built.
            Object model = sticker.getStorageReference() != null ? sticker.getStorageReference() : sticker.getFull();
            Glide.with(context).asBitmap().load(model).listener(new StickerImageListener(listener, file)).submit();
        });
        executor.shutdown();
    }

    /**
     * Callback shared by the JSON download and the sticker image save; in each caller here, an
     * attempt ends in one of the two methods.
     */
    public interface DownloadListener{
        void onSuccess(File file);
        void onFailure();
    }
}
