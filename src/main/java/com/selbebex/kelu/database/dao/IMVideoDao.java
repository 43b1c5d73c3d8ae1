/*
 * Stores MediaMessage objects in the im_video table, which holds a cover image string, its integer
 * height and width, and a video string, each keyed to an smsID. AbstractDao drives the flow:
 * bindValues writes an entity into a prepared statement, readEntity builds or refills an entity
 * from a cursor row, and updateKeyAfterInsert copies the new row id back into the entity. Column
 * order is fixed by the Properties ordinals and must match the CREATE TABLE list, the bind
 * positions and the cursor positions.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "im_video".
*/
public class IMVideoDao extends AbstractDao<MediaMessage, Long> {

    /**
     * This name is repeated literally inside the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "im_video";

    /**
     * Properties of entity MediaMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key column __ID. Its boxed Long type lets a not-yet-inserted
         * MediaMessage hold null.
         */
        public final static Property _ID = new Property(0, Long.class, "_ID", true, "__ID");
        public final static Property SmsID = new Property(1, long.class, "smsID", false, "SMS_ID");
        public final static Property Cover = new Property(2, String.class, "cover", false, "COVER");
        /**
         * coverHeight and coverWidth are primitive ints with NOT NULL columns, so every row stores
         * a number even when no cover is set.
         */
        public final static Property CoverHeight = new Property(3, int.class, "coverHeight", false, "COVER_HEIGHT");
        public final static Property CoverWidth = new Property(4, int.class, "coverWidth", false, "COVER_WIDTH");
        public final static Property Video = new Property(5, String.class, "video", false, "VIDEO");
    };


    public IMVideoDao(DaoConfig config) {
        super(config);
    }
    
    public IMVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists turns a second create on an existing schema into a no-op instead of an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'im_video' (" + //
                "'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _ID
                "'SMS_ID' INTEGER NOT NULL ," + // 1: smsID
                "'COVER' TEXT," + // 2: cover
                "'COVER_HEIGHT' INTEGER NOT NULL ," + // 3: coverHeight
                "'COVER_WIDTH' INTEGER NOT NULL ," + // 4: coverWidth
                "'VIDEO' TEXT );"); // 5: video
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'im_video'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MediaMessage entity) {
        // Clearing first matters because the statement is reused. A null cover or video is simply
        // not bound and therefore stores NULL instead of a value left from the last entity.
        stmt.clearBindings();
 
        Long _ID = entity.get_ID();
        if (_ID != null) {
            // Binding parameter 1 only for a non-null id lets SQLite generate the row id on first
            // insert.
            stmt.bindLong(1, _ID);
        }
        stmt.bindLong(2, entity.getSmsID());
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(3, cover);
        }
        // The int dimensions are widened to long for binding. Height goes to parameter 4 and width
        // to 5, matching ordinals 3 and 4.
        stmt.bindLong(4, entity.getCoverHeight());
        stmt.bindLong(5, entity.getCoverWidth());
 
        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(6, video);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns in the cursor, returning null if
        // that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MediaMessage readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal. With offset 0, the video path is column 5; with
        // offset 4, it is column 9. Only the string and key columns are null-checked.
        MediaMessage entity = new MediaMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _ID
            cursor.getLong(offset + 1), // smsID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cover
            cursor.getInt(offset + 3), // coverHeight
            cursor.getInt(offset + 4), // coverWidth
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // video
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MediaMessage entity, int offset) {
        // Reuses an existing object instead of allocating one, applying the same index mapping as
        // the method above.
        entity.set_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSmsID(cursor.getLong(offset + 1));
        entity.setCover(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoverHeight(cursor.getInt(offset + 3));
        entity.setCoverWidth(cursor.getInt(offset + 4));
        entity.setVideo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MediaMessage entity, long rowId) {
        // Called once the insert has produced a row id; storing it here is what makes getKey
        // non-null afterwards.
        entity.set_ID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MediaMessage entity) {
        // Returns null both for a null entity and for one whose _ID has not been assigned yet.
        if(entity != null) {
            return entity.get_ID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // true allows stored MediaMessage rows to be updated after insert.
        return true;
    }

}
