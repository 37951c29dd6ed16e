package com.solvenor.storymaker.base;

import android.app.Application;
import android.content.Context;
import android.util.Log;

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
}
