/*
 * Sets up the greenDAO database for a single Favorite table. The static helpers create or drop
 * that table, and OpenHelper creates it when a new database is opened. DevOpenHelper handles a
 * version change by dropping the table and creating it again. A DaoMaster instance registers
 * FavoriteDao and hands out DaoSessions that share its config map. newDevSession chains these
 * steps: it opens a writable database through DevOpenHelper, wraps it in a DaoMaster, and opens a
 * session.
 */
package com.solvenor.storymaker.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both helpers pass this as the database version. DevOpenHelper's onUpgrade drops Favorite and
     * recreates it, so all stored rows are lost.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        FavoriteDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        FavoriteDao.dropTable(db, ifExists);
    }

    /**
     * onUpgrade is left to subclasses; onCreate only runs for a new database, so creating without
     * IF NOT EXISTS is safe there.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * Drops all tables on upgrade.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps a missing table from raising an error before onCreate recreates it.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in greenDAO's Database interface, so both constructors
        // end up in the same path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration must happen here, because DaoSession reads the FavoriteDao config out of
        // daoConfigMap and clones it.
        registerDaoClass(FavoriteDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Always uses IdentityScopeType.Session. newSession(type) lets the caller pick the type instead.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds a new helper and master; getWritableDb creates or upgrades the database
        // file as needed before the session is made.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
}
