package com.solvenor.storymaker;

import com.google.firebase.storage.StorageServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Before the tests and the start command run (a surefire listener, pom.xml), points the app's storage
 * URL (system property storage.url, TemplateDownloadManager.STORAGE_BASE_URL) at the storage stand-in's
 * server on this machine, so no run reaches the real host.
 */
public class StorageUrlListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        System.setProperty("storage.url", StorageServer.start());
    }
}
