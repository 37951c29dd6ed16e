/*
 * File-system helpers that copy a bundled asset tree into a folder, make folders, delete trees,
 * check for existence, list subfolders or regular files, write JSON to a file, and unpack each
 * .zip in a list beside itself through ZipExtractor. copyAssets walks the asset tree and hands
 * each leaf to copyAsset, which keeps the asset's relative path under the destination.
 */
package com.solvenor.storymaker.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FileUtils {


    /**
     * Copy the assets to the destination folder
     *
     * @param mContext  the context
     * @param assetPath
     * @param destDir
     * @return the list of copied files
     */
    public static List<File> copyAssets(Context mContext, String assetPath, File destDir) {
        List<File> copiedFiles = new ArrayList<>();
        AssetManager assets = mContext.getAssets();
        try {
            String[] files = assets.list(assetPath);
            // An asset with no listed children is taken as a file and copied; a copy failure is
            // printed and that asset skipped.
            if (files.length == 0) {
                try {
                    copiedFiles.add(copyAsset(mContext, assetPath, destDir));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // mkdir makes one level, so it relies on destDir and the enclosing folders already
                // existing; files still get their folders from copyAsset's mkdirs.
                File dir = new File(destDir, assetPath);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                for (String file : files) {
                    // Child paths are joined with "/", so asset "templates" holding "t1/bg.png"
                    // ends up at destDir/templates/t1/bg.png.
                    copiedFiles.addAll(copyAssets(mContext, assetPath + "/" + file, destDir));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return copiedFiles;
    }

    /**
     * Copy an asset to the destination folder
     *
     * @param mContext   the application context
     * @param assetPath
     * @param destFolder
     * @return
     * @throws IOException
     */
    private static File copyAsset(Context mContext, String assetPath, File destFolder) throws IOException {
        AssetManager assetManager = mContext.getAssets();
        InputStream in = assetManager.open(assetPath);
        // The nested finally blocks close the output and then the input even if copying throws.
        try {
            File destFile = new File(destFolder, assetPath);
            // Its folders are made here too: Robolectric lists a nested asset as a path ("a/b.png"), not as folder "a".
            destFile.getParentFile().mkdirs();

            OutputStream out = new FileOutputStream(destFile);
            try {
                byte[] buffer = new byte[1024];
                int read;
                // Copies in 1 KB chunks until read returns -1 at the end of the asset.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            } finally {
                out.close();
            }
            return destFile;
        } finally {
            in.close();
        }
    }

    public static File getOrCreateDir(File parentFolder, String child) {
        File newFolder = new File(parentFolder, child);
        // Returns null only when the path is missing and mkdirs fails; an existing plain file at
        // that path is returned as it is.
        return newFolder.exists() || newFolder.mkdirs() ? newFolder : null;
    }

    public static void deleteRecursively(File file) {
        // Children go first because File.delete removes only empty directories; delete results are
        // ignored.
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static void deleteByPath(File parentFolder, String path) {
        // Same as deleteRecursively on the resolved path.
        File file = new File(parentFolder, path);
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static boolean fileExists(File parentFolder, String path) {
        File file = new File(parentFolder, path);
        return file.exists();
    }

    public static boolean isExistingDirectory(File file) {
        return file.exists() && file.isDirectory();
    }

    public static boolean isExistingSubDirectory(File parent, String path) {
         return isExistingDirectory(new File(parent, path));
    }

    public static File getPublicDirectory(String type) {
        return Environment.getExternalStoragePublicDirectory(type);
    }

    public static File resolveFile(File parent, String path) {
        return new File(parent, path);
    }

    public static File getInternalFilesDir(Context context) {
        return context.getFilesDir();
    }

    public static List<File> listSubdirectories(File parent) {
        List<File> files = new ArrayList<>();
        // listFiles gives null when parent is not a readable directory, which yields an empty
        // list.
        if (parent.listFiles() != null) {
            for (File file : parent.listFiles()) {
                if (file.isDirectory()) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    public static List<File> listSubdirectoriesAt(File parent, String path){
        File dir = new File(parent, path);
        List<File> files = new ArrayList<>();
        if (dir.listFiles() != null && dir.listFiles().length != 0) {
            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    /***
     * open a certain directory and get all (file)s in this directory
     * @param file
     * @return a list contains all files in a certain directory
     */
    public static List<File> listRegularFiles(File file) {
        List<File> mFileNameList = new ArrayList<>();
        // Keeps entries that are not directories; a missing folder gives an empty list.
        if (file.exists()) {
            File mfileList[] = file.listFiles();
            for (File currentFile : mfileList)
                if (!currentFile.isDirectory()) {
                    mFileNameList.add(currentFile);
                }
        }
        return mFileNameList;
    }

    public static File writeJsonFile(JSONObject jsonObject, String fileName, File outDir) throws IOException {
        File file = new File(outDir, fileName );
        String jsonString = jsonObject.toString();
        // false truncates any existing file; the bytes use the default charset, UTF-8 on Android.
        FileOutputStream fos = new FileOutputStream(file, false);
        fos.write(jsonString.getBytes());
        fos.close();
        return file;
    }

    public static void extractZipFiles(List<File> files) {
        for (File file : files) {
            String zipPath = file.getPath();
            // The extension is taken from the last dot and compared ignoring case.
            String fileType = zipPath.substring(zipPath.lastIndexOf('.'));
            if (fileType.equalsIgnoreCase(".zip")) {
                // Drops ".zip" and adds "/", since ZipExtractor prefixes entry names with this
                // string; /x/pack.zip unpacks into /x/pack/.
                String unzipLocation = zipPath.substring(0, zipPath.length() - 4) + "/";
                // unzip and delete the zip file
                new ZipExtractor(file.getPath(), unzipLocation).extract();
                // extract catches its own errors, so the zip is deleted whether or not extraction
                // completed.
                deleteRecursively(file);

            }
        }
    }
}
