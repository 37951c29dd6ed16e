/*
 * Unpacks one zip archive into a folder whose path is used as a raw prefix for entry names, so it
 * needs a trailing separator. The constructor creates that folder; extract streams each entry
 * through a shared buffer after checking that its canonical path lies inside the folder. An entry
 * pointing outside deletes the whole folder and stops; other errors are logged and end extraction.
 */
package com.solvenor.storymaker.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    /**
     * The buffer and bytesRead are instance state, so one extractor must not run extract on two
     * threads at once.
     */
    byte[] buffer = new byte[Constants.BUFFER_SIZE];
    private String zipPath;
    private String destPath;
    int bytesRead;


    public ZipExtractor(String zipPath, String destPath) {
        this.zipPath = zipPath;
        this.destPath = destPath;
        // Create the directory
        createDirectory("");

    }

    private void createDirectory(String dir) {
        File newDir = new File(destPath + dir);
        if (!newDir.isDirectory()) newDir.mkdirs();
    }

    private void validateEntryPath(final File outputFile, final String destDirectory) throws Exception {
        final String canonicalDestinationPath = new File(destDirectory).getCanonicalPath();
        final String canonicalDestinationFile = outputFile.getCanonicalPath();
        // The added separator stops a sibling such as /x/pack2/a from passing for /x/pack; an
        // entry like ../a.txt resolves outside and throws.
        if (!canonicalDestinationFile.startsWith(canonicalDestinationPath + File.separator)) {
            throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", canonicalDestinationPath));
        }
    }

    public void extract() {
        try (FileInputStream fileInputStream = new FileInputStream(zipPath);
             ZipInputStream zis = new ZipInputStream(fileInputStream)) {
            ZipEntry zipEntry;
            // Process each entry
            while ((zipEntry = zis.getNextEntry()) != null) {
                String fileName = zipEntry.getName();
                File newFile = new File(destPath + zipEntry.getName());
                try {
                    // Check if the new file path is valid
                    validateEntryPath(newFile, destPath);
                } catch (Exception e) {
                    // If it is invalid Print error and delete the destpath directory
                    e.printStackTrace();
                    // Removes everything already extracted into the folder.
                    FileUtils.deleteRecursively(new File(destPath));
                    return;
                }
                // Folders are created for directory entries, and a file's parent folder is
                // created before the file is opened.
                if (zipEntry.isDirectory()) {
                    createDirectory(zipEntry.getName());
                } else {
                    File parentDir = newFile.getParentFile();
                    if (parentDir != null && !parentDir.isDirectory()) parentDir.mkdirs();
                    // An existing file at that path is overwritten.
                    FileOutputStream fos = new FileOutputStream(newFile);
                    try {
                        // read returns -1 at the end of the current entry, not the archive.
                        while ((bytesRead = zis.read(buffer)) != -1) {
                            fos.write(buffer, 0, bytesRead);
                        }
                        zis.closeEntry();
                    } finally {
                        fos.close();
                    }

                }

            }
            zis.close();
        } catch (Exception e) {
            Log.e("Decompress", "unzip", e);
        }
    }


}
