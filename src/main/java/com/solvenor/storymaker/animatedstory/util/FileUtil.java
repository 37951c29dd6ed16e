package com.solvenor.storymaker.animatedstory.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.solvenor.storymaker.base.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil {

    private static final String TAG = "FileUtil";

    /** Where the animated editor writes its exported MP4 files. */
    public static final String videoDir =
            new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES).getPath() + "/StoryMaker";

    /** The MediaStore row of an exported video: its name, type, path, size and date. */
    public static ContentValues getFileBean(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // From Android 10 on, MediaStore refuses a row's _data; the folder goes as its relative path.
        if (isScopedStorage()) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/StoryMaker");
        } else {
            values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        }
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        return values;
    }

    /** Registers an exported video with the media store, so the gallery lists it. */
    public static Uri insertVideoToDatabase(Context context, ContentValues fileBean) {
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, fileBean);
    }

    /** Puts a copy of the video in the shared Movies folder when it was written elsewhere. */
    public static void saveVideoToGallery(File file) {
        File movies = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES);
        if (file.getParentFile() != null && file.getParentFile().getPath().startsWith(movies.getPath())) {
            return;
        }
        createDirectory(videoDir);
        copyFileFromPathOrUri(file.getPath(), new File(videoDir, file.getName()).getPath());
    }

    /**
     * From Android 10 on, other apps' files are reached through content:// URIs only.
     */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static void createDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * The file's text, or null when it cannot be read.
     */
    public static String readProjectJson(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "readProjectJson: " + path, e);
            return null;
        }
    }

    public static void writeStringToFile(String content, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "writeStringToFile: " + path, e);
        }
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getPath());
            }
        }
        file.delete();
    }

    public static void deleteSingleFile(String path) {
        new File(path).delete();
    }

    /**
     * As deleteFile; a null path does nothing.
     */
    public static void deleteFileSafely(String path) {
        if (path != null) {
            deleteFile(path);
        }
    }

    /**
     * Copies one asset file to destPath, making its folder.
     */
    public static void copyAssetsToDirectory(Context context, String assetPath, String destPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            copy(in, new File(destPath));
        } catch (IOException e) {
            Log.e(TAG, "copyAssetsToDirectory: " + assetPath, e);
        }
    }

    /**
     * Copies what the uri points at into the app's files folder under fileName; returns the new
     * path, or null when it cannot be read.
     */
    public static String copyUriToFile(Context context, Uri uri, String fileName) {
        File dest = new File(context.getFilesDir(), fileName);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            copy(in, dest);
            return dest.getPath();
        } catch (IOException e) {
            Log.e(TAG, "copyUriToFile: " + uri, e);
            return null;
        }
    }

    /**
     * Copies a file, or what a content:// address points at, to destPath.
     */
    public static void copyFileFromPathOrUri(String src, String destPath) {
        try (InputStream in = src.startsWith("content")
                ? App.getAppContext().getContentResolver().openInputStream(Uri.parse(src))
                : new FileInputStream(src)) {
            if (in != null) {
                copy(in, new File(destPath));
            }
        } catch (IOException e) {
            Log.e(TAG, "copyFileFromPathOrUri: " + src, e);
        }
    }

    /**
     * The source of a template shader, read from assets/shader/; null when missing.
     */
    public static String readShaderSource(Context context, String name) {
        try (InputStream in = context.getAssets().open("shader/" + name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "readShaderSource: " + name, e);
            return null;
        }
    }

    private static void copy(InputStream in, File dest) throws IOException {
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(dest)) {
            out.write(readAll(in));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
