package com.google.firebase.storage;

import java.io.File;

/**
 * Stands in for Firebase Storage (com.google.firebase:firebase-storage, not on Maven Central).
 * Serves the files of a local folder: the system property "storage.root", by default the sample
 * server data in stubs/server. A reference path a/b/c is the file root/a/b/c.
 */
public class FirebaseStorage {
    private static FirebaseStorage instance;
    final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        String root = System.getProperty("storage.root", "stubs/server");
        if (instance == null || !instance.root.getPath().equals(root)) {
            instance = new FirebaseStorage(new File(root));
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
