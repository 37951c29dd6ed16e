/*
 * Static helpers that keep filter LUT files and edited photos under the app's internal files
 * directory. A LUT's local path and its storage path share the file name from
 * config.getNameBitmap(): LUT_FOLDER/name under getFilesDir() locally, and
 * catcamera/LUT_FOLDER/name in Firebase Storage. download reports in the order onStart, then
 * progress updates, then onResult followed by onFinish. isDownloaded only checks that the local
 * file exists.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.firebase.storage.FirebaseStorage;
import com.solvenor.catcamera.commom.CommonConstants;
import com.solvenor.catcamera.model.FilterConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import callback.FilterLoadCallback;

/**
 * Files of the filter editor: LUT files downloaded from storage into getFilesDir()/luts, the
 * edited photos it saves, and plain byte writes.
 */
public class LutFileManager {
    private static final String SERVER_FOLDER = "catcamera";
    private static final String SAVE_FOLDER = "filtered";

    private static File getLutFile(Context context, FilterConfig config) {
        return new File(new File(context.getFilesDir(), CommonConstants.LUT_FOLDER), config.getNameBitmap());
    }

    public static boolean isDownloaded(Context context, FilterConfig config) {
        return getLutFile(context, config).isFile();
    }

    public static void download(Context context, FilterConfig config, FilterLoadCallback callback) {
        File file = getLutFile(context, config);
        // Creates the LUT folder first, so the storage task has a directory to write the file
        // into.
        file.getParentFile().mkdirs();
        callback.onStart();
        // Progress is a whole percentage: 512 of 2048 bytes gives 100 * 512 / 2048 = 25, and a
        // total of 0 reports 100.
        FirebaseStorage.getInstance().getReference().child(SERVER_FOLDER)
                .child(CommonConstants.LUT_FOLDER).child(config.getNameBitmap())
                .getFile(file)
                .addOnProgressListener(snapshot -> callback.onProgress(snapshot.getTotalByteCount() == 0 ? 100
                        : (int) (100 * snapshot.getBytesTransferred() / snapshot.getTotalByteCount())))
                .addOnSuccessListener(snapshot -> {
                    callback.onResult(true, file.getPath());
                    callback.onFinish();
                })
                .addOnFailureListener(e -> {
                    // Removing the partial file on failure keeps isDownloaded from counting it as
                    // present.
                    file.delete();
                    callback.onResult(false, e.getMessage());
                    callback.onFinish();
                });
    }

    public static File saveBitmap(Context context, Bitmap bitmap) throws IOException {
        File folder = new File(context.getFilesDir(), SAVE_FOLDER);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Can not create " + folder);
        }
        // The name comes from the current millisecond time, so each call writes a new JPEG at
        // quality 95 instead of replacing an earlier one.
        File file = new File(folder, "filter_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    public static void writeBytes(File file, byte[] bytes) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            // IO errors are printed and not passed on, so the method returns normally whether or
            // not the write succeeded.
            e.printStackTrace();
        }
    }
}
