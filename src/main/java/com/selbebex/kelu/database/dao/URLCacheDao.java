/*
 * Maps TimedContent entities to the four-column url_cache table through the same AbstractDao
 * overrides. bindValues writes an entity into an insert or update statement, the two readEntity
 * methods rebuild it from a cursor row, and updateKeyAfterInsert stores the new row id. The entity
 * exposes its key as getId and setId rather than get_ID, while the column is still __ID. Only TIME
 * is NOT NULL; URL and CONTENT may be null.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "url_cache".
*/
public class URLCacheDao extends AbstractDao<TimedContent, Long> {

    public static final String TABLENAME = "url_cache";

    /**
     * Properties of entity TimedContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property _ID = new Property(0, Long.class, "_ID", true, "__ID");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
    };


    public URLCacheDao(DaoConfig config) {
        super(config);
    }
    
    public URLCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals, the bind slots 1 to 4 and the cursor
        // offsets 0 to 3 used below.
        db.execSQL("CREATE TABLE " + constraint + "'url_cache' (" + //
                "'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _ID
                "'URL' TEXT," + // 1: url
                "'TIME' INTEGER NOT NULL ," + // 2: time
                "'CONTENT' TEXT );"); // 3: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'url_cache'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TimedContent entity) {
        // Cleared so that a null url or content leaves its slot NULL instead of keeping a value
        // from an earlier binding.
        stmt.clearBindings();
 
        Long _ID = entity.getId();
        // A null id leaves slot 1 NULL, and SQLite assigns the AUTOINCREMENT key.
        if (_ID != null) {
            stmt.bindLong(1, _ID);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        // time is a primitive long and is always bound, so an unset time is stored as 0, never as
        // NULL.
        stmt.bindLong(3, entity.getTime());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TimedContent readEntity(Cursor cursor, int offset) {
        // Builds the entity from columns offset+0 to offset+3. url and content come back null when
        // stored as NULL, while time is read directly because its column is NOT NULL.
        TimedContent entity = new TimedContent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _ID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.getLong(offset + 2), // time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // content
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimedContent entity, int offset) {
        // Overwrites all four fields of the given instance from the row at offset, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TimedContent entity, long rowId) {
        // Writes the assigned row id back so the same instance can be found, updated or deleted by
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TimedContent entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
