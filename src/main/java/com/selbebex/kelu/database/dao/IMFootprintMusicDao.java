/*
 * Maps IMFootprintMusic objects to rows of im_footprint_music for greenDAO, one row per root
 * message holding the song id, song and singer names, and cover URL. The primary key is
 * ROOT_MSG_ID, the last column, so readKey reads index 4 and bindValues binds the key at parameter
 * 5 rather than the first slot. bindValues, both readEntity forms and createTable must keep the
 * column order given by the Properties ordinals. attachEntity passes the DaoSession held here to
 * the entities this DAO attaches.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "im_footprint_music".
*/
public class IMFootprintMusicDao extends AbstractDao<IMFootprintMusic, Long> {

    /**
     * Set only by the two-argument constructor; with the config-only constructor it stays null,
     * and attachEntity then hands null to each entity.
     */
    private DaoSession daoSession;

    public static final String TABLENAME = "im_footprint_music";

    /**
     * Properties of entity IMFootprintMusic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property SongID = new Property(0, long.class, "songID", false, "SONG_ID");
        public final static Property SongName = new Property(1, String.class, "songName", false, "SONG_NAME");
        public final static Property SingerName = new Property(2, String.class, "singerName", false, "SINGER_NAME");
        public final static Property CoverUrl = new Property(3, String.class, "coverUrl", false, "COVER_URL");
        /**
         * The key uses the boxed Long type so it can be null before insert, unlike songID, which
         * is a primitive and NOT NULL.
         */
        public final static Property RootMsgID = new Property(4, Long.class, "rootMsgID", true, "ROOT_MSG_ID");
    };


    public IMFootprintMusicDao(DaoConfig config) {
        super(config);
    }
    
    public IMFootprintMusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'im_footprint_music' (" + //
                "'SONG_ID' INTEGER NOT NULL ," + // 0: songID
                "'SONG_NAME' TEXT," + // 1: songName
                "'SINGER_NAME' TEXT," + // 2: singerName
                "'COVER_URL' TEXT," + // 3: coverUrl
                "'ROOT_MSG_ID' INTEGER PRIMARY KEY );"); // 4: rootMsgID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'im_footprint_music'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, IMFootprintMusic entity) {
        // Clearing first means every nullable value left unbound below, such as a null coverUrl,
        // is written as SQL NULL instead of a value from the previous entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSongID());
 
        String songName = entity.getSongName();
        if (songName != null) {
            stmt.bindString(2, songName);
        }
 
        String singerName = entity.getSingerName();
        if (singerName != null) {
            stmt.bindString(3, singerName);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(4, coverUrl);
        }
 
        // A null rootMsgID lets SQLite pick the key, which updateKeyAfterInsert then copies back;
        // a non-null value is used as the key as is, so inserting a second row for the same root
        // message hits the primary key constraint.
        Long rootMsgID = entity.getRootMsgID();
        if (rootMsgID != null) {
            stmt.bindLong(5, rootMsgID);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at ordinal 4, so with offset 0 it is read from column 4; a NULL yields
        // null.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    /** @inheritdoc */
    @Override
    public IMFootprintMusic readEntity(Cursor cursor, int offset) {
        // songID is NOT NULL and read as a primitive; the three text columns and the key are
        // null-checked.
        IMFootprintMusic entity = new IMFootprintMusic( //
            cursor.getLong(offset + 0), // songID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // songName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // singerName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // coverUrl
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // rootMsgID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IMFootprintMusic entity, int offset) {
        entity.setSongID(cursor.getLong(offset + 0));
        entity.setSongName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSingerName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoverUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRootMsgID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(IMFootprintMusic entity, long rowId) {
        // Writes the row id SQLite returned into rootMsgID; this equals the key value stored, so
        // the entity in memory matches its row.
        entity.setRootMsgID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(IMFootprintMusic entity) {
        if(entity != null) {
            // Returns null for a null entity, and also for an entity that has not been inserted
            // and has no explicit rootMsgID.
            return entity.getRootMsgID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected void attachEntity(IMFootprintMusic entity) {
        super.attachEntity(entity);
        // Runs after the base class's own attach step and gives the entity the session stored in
        // daoSession.
        entity.__setDaoSession(daoSession);
    }

}
