/*
 * Maps IMFootprintVoice objects to rows of im_footprint_voice. Each voice clip has its own
 * surrogate __ID key, a voiceID, a position sn, a file name and a length, and several clips can
 * share one ROOT_MSG_ID. The greenDAO base class handles persistence through the bind and read
 * overrides, which all follow the Properties ordinal order. _queryIMFootprint_IMFootprintVoiceList
 * builds one shared query lazily and runs a thread-local copy of it to fetch all clips of a root
 * message. attachEntity hands each entity the DaoSession from the two-argument constructor.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "im_footprint_voice".
*/
public class IMFootprintVoiceDao extends AbstractDao<IMFootprintVoice, Long> {

    /**
     * Null if the config-only constructor was used; attachEntity then passes null on.
     */
    private DaoSession daoSession;
    /**
     * Cached after first use, so the SQL is built only once per DAO.
     */
    private Query<IMFootprintVoice> voiceListQuery;

    public static final String TABLENAME = "im_footprint_voice";

    /**
     * Properties of entity IMFootprintVoice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property _ID = new Property(0, Long.class, "_ID", true, "__ID");
        public final static Property VoiceID = new Property(1, long.class, "voiceID", false, "VOICE_ID");
        public final static Property RootMsgID = new Property(2, long.class, "rootMsgID", false, "ROOT_MSG_ID");
        public final static Property Sn = new Property(3, int.class, "sn", false, "SN");
        public final static Property FileName = new Property(4, String.class, "fileName", false, "FILE_NAME");
        /**
         * The last column, ordinal 5, bound at parameter 6.
         */
        public final static Property VoiceTimeLen = new Property(5, int.class, "voiceTimeLen", false, "VOICE_TIME_LEN");
    };


    public IMFootprintVoiceDao(DaoConfig config) {
        super(config);
    }
    
    public IMFootprintVoiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only __ID is unique; ROOT_MSG_ID and VOICE_ID have no uniqueness constraint, so
        // duplicates are accepted.
        db.execSQL("CREATE TABLE " + constraint + "'im_footprint_voice' (" + //
                "'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _ID
                "'VOICE_ID' INTEGER NOT NULL ," + // 1: voiceID
                "'ROOT_MSG_ID' INTEGER NOT NULL ," + // 2: rootMsgID
                "'SN' INTEGER NOT NULL ," + // 3: sn
                "'FILE_NAME' TEXT," + // 4: fileName
                "'VOICE_TIME_LEN' INTEGER NOT NULL );"); // 5: voiceTimeLen
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'im_footprint_voice'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, IMFootprintVoice entity) {
        // Clearing sets all parameters to NULL, which is what a null _ID or fileName skipped below
        // is stored as.
        stmt.clearBindings();
 
        Long _ID = entity.get_ID();
        if (_ID != null) {
            // Leaving _ID unbound on insert lets SQLite take the next AUTOINCREMENT value.
            stmt.bindLong(1, _ID);
        }
        stmt.bindLong(2, entity.getVoiceID());
        stmt.bindLong(3, entity.getRootMsgID());
        stmt.bindLong(4, entity.getSn());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }
        // voiceTimeLen is bound last, at parameter 6, one past its ordinal 5.
        stmt.bindLong(6, entity.getVoiceTimeLen());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, read at offset + 0; a NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public IMFootprintVoice readEntity(Cursor cursor, int offset) {
        // Each value is read at offset plus its ordinal, so with offset 2 the sn comes from column
        // 5.
        IMFootprintVoice entity = new IMFootprintVoice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _ID
            cursor.getLong(offset + 1), // voiceID
            cursor.getLong(offset + 2), // rootMsgID
            cursor.getInt(offset + 3), // sn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileName
            cursor.getInt(offset + 5) // voiceTimeLen
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IMFootprintVoice entity, int offset) {
        // Same mapping as the constructor form, but it writes into an existing object.
        entity.set_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVoiceID(cursor.getLong(offset + 1));
        entity.setRootMsgID(cursor.getLong(offset + 2));
        entity.setSn(cursor.getInt(offset + 3));
        entity.setFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVoiceTimeLen(cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(IMFootprintVoice entity, long rowId) {
        // Stores the row id SQLite returned, which is the new __ID, into the entity and returns it
        // as the key.
        entity.set_ID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(IMFootprintVoice entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.get_ID();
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
    protected void attachEntity(IMFootprintVoice entity) {
        super.attachEntity(entity);
        // Gives the attached entity the DaoSession stored in this DAO.
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "IMFootprintVoiceList" to-many relationship of IMFootprint. */
    public List<IMFootprintVoice> _queryIMFootprint_IMFootprintVoiceList(long rootMsgID) {
        // Synchronizing on the DAO stops two threads from both seeing null and building two
        // queries.
        synchronized (this) {
            if (voiceListQuery == null) {
                QueryBuilder<IMFootprintVoice> queryBuilder = queryBuilder();
                // eq(null) creates parameter 0 as a placeholder that setParameter fills below.
                queryBuilder.where(Properties.RootMsgID.eq(null));
                voiceListQuery = queryBuilder.build();
            }
        }
        // The thread-local copy keeps this call's parameter separate from other threads using the
        // same cached query.
        Query<IMFootprintVoice> query = voiceListQuery.forCurrentThread();
        query.setParameter(0, rootMsgID);
        // Returns all clips for rootMsgID, with no ORDER BY applied, or an empty list when none
        // exist.
        return query.list();
    }

}
