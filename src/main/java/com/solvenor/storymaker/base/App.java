package com.solvenor.storymaker.base;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.storage.FirebaseStorage;

import com.solvenor.storymaker.greendao.DaoMaster;
import com.solvenor.storymaker.greendao.DaoSession;

/**
 * The Application: the app-wide context that helpers reach statically, and the favourites database.
 */
public class App extends Application {
    private static App instance;
    private DaoSession daoSession;
    /** External activities (share targets, pickers) started and not yet returned from. */
    private static int externalActivities;
    private static final Storage STORAGE = new Storage();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        daoSession = DaoMaster.newDevSession(this, "favorite.db");
    }

    public static App getInstance() {
        return instance;
    }

    public static App j() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Storage getStorage() {
        return STORAGE;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void onExternalActivityStarting() {
        externalActivities++;
    }

    public static void onExternalActivityFailed() {
        externalActivities--;
    }

    /** Where the animated template previews are stored (story-maker/animated/templates). */
    public static class Storage {
        /** The URL of folder/name.mp4 under the stored animated templates, or null when it is absent. */
        public String getPreviewUrl(String path) {
            Task<Uri> url = FirebaseStorage.getInstance().getReference()
                    .child("story-maker/animated/templates").child(path).getDownloadUrl();
            try {
                return Tasks.await(url).toString();
            } catch (Exception e) {
                return null;
            }
        }
    }
}
