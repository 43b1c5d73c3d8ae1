/*
 * Stores one IMFootprintVideo per root message in im_footprint_video, holding a cover URL, the
 * cover size and a video path. ROOT_MSG_ID is the primary key and the last column, so readKey
 * reads index 4 and bindValues binds the key at parameter 5. The Properties ordinals fix the
 * column order that createTable, bindValues and both readEntity forms share. attachEntity hands
 * the DaoSession kept here to each entity the base class attaches.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "im_footprint_video".
*/
public class IMFootprintVideoDao extends AbstractDao<IMFootprintVideo, Long> {

    /**
     * Assigned only in the two-argument constructor and passed on in attachEntity.
     */
    private DaoSession daoSession;

    public static final String TABLENAME = "im_footprint_video";

    /**
     * Properties of entity IMFootprintVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Cover = new Property(0, String.class, "cover", false, "COVER");
        /**
         * Height comes before width in the column order; swapping the two reads or binds would
         * silently exchange the dimensions.
         */
        public final static Property CoverHeight = new Property(1, int.class, "coverHeight", false, "COVER_HEIGHT");
        public final static Property CoverWidth = new Property(2, int.class, "coverWidth", false, "COVER_WIDTH");
        public final static Property Video = new Property(3, String.class, "video", false, "VIDEO");
        public final static Property RootMsgID = new Property(4, Long.class, "rootMsgID", true, "ROOT_MSG_ID");
    };


    public IMFootprintVideoDao(DaoConfig config) {
        super(config);
    }
    
    public IMFootprintVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'im_footprint_video' (" + //
                "'COVER' TEXT," + // 0: cover
                "'COVER_HEIGHT' INTEGER NOT NULL ," + // 1: coverHeight
                "'COVER_WIDTH' INTEGER NOT NULL ," + // 2: coverWidth
                "'VIDEO' TEXT," + // 3: video
                "'ROOT_MSG_ID' INTEGER PRIMARY KEY );"); // 4: rootMsgID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'im_footprint_video'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, IMFootprintVideo entity) {
        // After clearing, a null cover or video left unbound is stored as NULL instead of the
        // previous entity's string.
        stmt.clearBindings();
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(1, cover);
        }
        // The cover dimensions are NOT NULL ints that are always bound, so a width of 0 is stored
        // as 0, not NULL.
        stmt.bindLong(2, entity.getCoverHeight());
        stmt.bindLong(3, entity.getCoverWidth());
 
        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(4, video);
        }
 
        // A rootMsgID supplied by the caller becomes the key; leaving it null lets SQLite choose.
        Long rootMsgID = entity.getRootMsgID();
        if (rootMsgID != null) {
            stmt.bindLong(5, rootMsgID);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0 the key comes from column 4; a NULL yields null.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    /** @inheritdoc */
    @Override
    public IMFootprintVideo readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order: cover, height, width, video, key.
        IMFootprintVideo entity = new IMFootprintVideo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // cover
            cursor.getInt(offset + 1), // coverHeight
            cursor.getInt(offset + 2), // coverWidth
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // video
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // rootMsgID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IMFootprintVideo entity, int offset) {
        entity.setCover(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCoverHeight(cursor.getInt(offset + 1));
        entity.setCoverWidth(cursor.getInt(offset + 2));
        entity.setVideo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRootMsgID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(IMFootprintVideo entity, long rowId) {
        // Copies the SQLite row id into rootMsgID; for an explicit key this is the same value, and
        // for a null key it is the one SQLite chose.
        entity.setRootMsgID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(IMFootprintVideo entity) {
        // A null entity yields a null key.
        if(entity != null) {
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
    protected void attachEntity(IMFootprintVideo entity) {
        super.attachEntity(entity);
        // Runs after the base class's attach step so the entity also carries this DAO's session.
        entity.__setDaoSession(daoSession);
    }

}
