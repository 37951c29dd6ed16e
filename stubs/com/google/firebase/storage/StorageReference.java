/*
 * Resolves paths to files under the storage root and copies them at once, so each task is done
 * before it returns; failures carry IO exceptions, not Firebase's StorageException.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stands in for Firebase Storage's StorageReference: a path in the served folder (see
 * FirebaseStorage). Transfers are copies made at once; listeners run on the main thread.
 */
public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }


    public String getPath() {
        return "/" + path;
    }

    private File source() {
        return new File(storage.root, path);
    }

    public FileDownloadTask getFile(File destination) {
        FileDownloadTask task = new FileDownloadTask();
        File source = source();
        try {
            if (!source.isFile()) {
                throw new FileNotFoundException("Object does not exist at location: " + path);
            }
            Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            task.finish(task.new TaskSnapshot(source.length()));
        } catch (IOException e) {
            task.fail(e);
        }
        return task;
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        File source = source();
        try {
            if (!source.isFile()) {
                throw new FileNotFoundException("Object does not exist at location: " + path);
            }
            if (source.length() > maxDownloadSizeBytes) {
                throw new IOException("the maximum allowed buffer size was exceeded");
            }
            return Tasks.forResult(Files.readAllBytes(source.toPath()));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Gives a file: Uri, where Firebase gives an https download URL.
     */
    public Task<Uri> getDownloadUrl() {
        File source = source();
        return source.isFile() ? Tasks.forResult(Uri.fromFile(source))
                : Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
    }
}
