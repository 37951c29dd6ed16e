/*
 * Maps Favorite objects to the Favorite table, keyed by the template string. createTable and
 * dropTable build the SQL for the table itself. bindValues writes template and collection to
 * statement indexes 1 and 2, and the readEntity and readKey methods read them back from a cursor
 * starting at an offset. getKey, hasKey and updateKeyAfterInsert tell greenDAO that the key is the
 * template value, not the SQLite row id.
 */
package com.solvenor.storymaker.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class FavoriteDao extends AbstractDao<Favorite, String> {

    public static final String TABLENAME = "Favorite";

    /**
     * Properties of entity Favorite.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag matches the TEMPLATE column and cursor offset + 0
         * used when reading.
         */
        public final static Property Template = new Property(0, String.class, "template", true, "TEMPLATE");
        public final static Property Collection = new Property(1, String.class, "collection", false, "COLLECTION");
    }


    public FavoriteDao(DaoConfig config) {
        super(config);
    }

    public FavoriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"Favorite\" (" +
                "\"TEMPLATE\" TEXT PRIMARY KEY NOT NULL ," + // 0: template
                "\"COLLECTION\" TEXT NOT NULL );"); // 1: collection
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Favorite\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Favorite entity) {
        // Clearing first means that when template is null, index 1 is left NULL instead of keeping
        // a value bound for an earlier entity.
        stmt.clearBindings();

        String template = entity.getTemplate();
        if (template != null) {
            stmt.bindString(1, template);
        }
        // collection is bound with no null check, to match its NOT NULL column.
        stmt.bindString(2, entity.getCollection());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Favorite entity) {
        stmt.clearBindings();

        String template = entity.getTemplate();
        if (template != null) {
            stmt.bindString(1, template);
        }
        stmt.bindString(2, entity.getCollection());
    }

    @Override
    public String getKey(Favorite entity) {
        if (entity != null) {
            return entity.getTemplate();
        } else {
            return null;
        }
    }

    @Override
    public Favorite readEntity(Cursor cursor, int offset) {
        // offset lets a query whose columns start later still read this entity; for example,
        // offset 3 reads template from column 3 and collection from column 4.
        Favorite entity = new Favorite(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // template
                cursor.getString(offset + 1) // collection
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Favorite entity, int offset) {
        entity.setTemplate(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCollection(cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(Favorite entity, long rowId) {
        // The key is text that the caller supplies, so the SQLite row id is ignored and the key
        // stays the template.
        return entity.getTemplate();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public boolean hasKey(Favorite entity) {
        // An entity whose template is null counts as having no key.
        return entity.getTemplate() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
