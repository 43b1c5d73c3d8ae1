/*
 * Maps SongShare objects to rows of the im_music SQLite table for the AbstractDao base class,
 * which calls the hooks here. createTable and dropTable manage the schema. bindValues fills a
 * prepared insert or update statement, and readEntity and readKey turn cursor rows back into
 * objects. updateKeyAfterInsert and getKey keep the entity's _ID in step with the SQLite row id.
 * Property ordinals, CREATE TABLE column order, bind indexes (ordinal plus one) and cursor indexes
 * (offset plus ordinal) must all agree, so adding or moving a column means editing every one of
 * these places together.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "im_music".
*/
public class IMMusicDao extends AbstractDao<SongShare, Long> {

    /**
     * The SQL strings in createTable and dropTable spell the name out again, so renaming the table
     * means editing them as well.
     */
    public static final String TABLENAME = "im_music";

    /**
     * Properties of entity SongShare.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal that every index below is built from. Only _ID
         * is the primary key, and it is a boxed Long so that an unsaved entity can carry null.
         */
        public final static Property _ID = new Property(0, Long.class, "_ID", true, "__ID");
        /**
         * smsID and songID are primitive longs to match their NOT NULL columns. The three string
         * properties map to nullable TEXT columns.
         */
        public final static Property SmsID = new Property(1, long.class, "smsID", false, "SMS_ID");
        public final static Property SongID = new Property(2, long.class, "songID", false, "SONG_ID");
        public final static Property SongName = new Property(3, String.class, "songName", false, "SONG_NAME");
        public final static Property SingerName = new Property(4, String.class, "singerName", false, "SINGER_NAME");
        public final static Property CoverUrl = new Property(5, String.class, "coverUrl", false, "COVER_URL");
    };


    public IMMusicDao(DaoConfig config) {
        super(config);
    }
    
    public IMMusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on __ID makes SQLite hand out ever-increasing row ids and never reuse the
        // ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "'im_music' (" + //
                "'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _ID
                "'SMS_ID' INTEGER NOT NULL ," + // 1: smsID
                "'SONG_ID' INTEGER NOT NULL ," + // 2: songID
                "'SONG_NAME' TEXT," + // 3: songName
                "'SINGER_NAME' TEXT," + // 4: singerName
                "'COVER_URL' TEXT );"); // 5: coverUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'im_music'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SongShare entity) {
        // The statement is reused across entities, so the old bindings are cleared first. Any
        // parameter skipped below for a null value then goes in as SQL NULL rather than keeping
        // the previous entity's value.
        stmt.clearBindings();
 
        Long _ID = entity.get_ID();
        // A null _ID leaves parameter 1 unbound, so on insert SQLite assigns the next row id
        // itself.
        if (_ID != null) {
            stmt.bindLong(1, _ID);
        }
        stmt.bindLong(2, entity.getSmsID());
        stmt.bindLong(3, entity.getSongID());
 
        String songName = entity.getSongName();
        if (songName != null) {
            // The bind index is the ordinal plus one: songName has ordinal 3, so it goes to
            // parameter 4.
            stmt.bindString(4, songName);
        }
 
        String singerName = entity.getSingerName();
        if (singerName != null) {
            stmt.bindString(5, singerName);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(6, coverUrl);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start anywhere in a wider cursor; the key is always
        // the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SongShare readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal. For example, with offset 6, coverUrl
        // comes from cursor column 11. The two NOT NULL longs are read without a null check.
        SongShare entity = new SongShare( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _ID
            cursor.getLong(offset + 1), // smsID
            cursor.getLong(offset + 2), // songID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // songName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // singerName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // coverUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SongShare entity, int offset) {
        // Refills an existing instance in place, with the same column mapping as the constructing
        // form above, and overwrites every field.
        entity.set_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSmsID(cursor.getLong(offset + 1));
        entity.setSongID(cursor.getLong(offset + 2));
        entity.setSongName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSingerName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoverUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SongShare entity, long rowId) {
        // Writes the row id returned by SQLite back into the entity, so later updates and deletes
        // address the same row.
        entity.set_ID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SongShare entity) {
        // A null entity yields a null key rather than an exception, and so does an entity that has
        // never been inserted.
        if(entity != null) {
            return entity.get_ID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update stored SongShare rows. The in-place readEntity
        // above depends on SongShare having a setter for every column.
        return true;
    }

}
