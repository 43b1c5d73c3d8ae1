/*
 * Maps ChatMessage objects to rows of im_channel for greenDAO. DaoMaster's upgrade fills this
 * table with TYPE 1 rows per message peer and a TYPE 2 row for friend request notices. createTable
 * and dropTable manage the table, and bindValues writes an entity into an insert or update
 * statement. readKey and both readEntity methods turn cursor rows back into entities, all using
 * the column order of the Properties ordinals. Most columns are nullable, so boxed Integer, Long
 * and Boolean fields carry SQL NULL through in both directions.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "im_channel".
*/
public class IMChannelDao extends AbstractDao<ChatMessage, Long> {

    public static final String TABLENAME = "im_channel";

    /**
     * Properties of entity ChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property _ID = new Property(0, Long.class, "_ID", true, "__ID");
        /**
         * Boxed types mark nullable columns: null is written as SQL NULL and read back as null.
         */
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property MsgID = new Property(2, Long.class, "msgID", false, "MSG_ID");
        public final static Property MsgType = new Property(3, Integer.class, "msgType", false, "MSG_TYPE");
        /**
         * Primitive int properties match NOT NULL columns and cannot carry null.
         */
        public final static Property MsgDirection = new Property(4, int.class, "msgDirection", false, "MSG_DIRECTION");
        public final static Property PeerID = new Property(5, int.class, "peerID", false, "PEER_ID");
        public final static Property SelfID = new Property(6, int.class, "selfID", false, "SELF_ID");
        public final static Property Message = new Property(7, String.class, "message", false, "MESSAGE");
        public final static Property PostTime = new Property(8, java.util.Date.class, "postTime", false, "POST_TIME");
        public final static Property IsRead = new Property(9, Boolean.class, "isRead", false, "IS_READ");
        /**
         * CACHE and CACHE_TIME are also added to older im_channel tables by the upgrade's
         * addChannelCacheColumns.
         */
        public final static Property Cache = new Property(10, String.class, "cache", false, "CACHE");
        public final static Property CacheTime = new Property(11, java.util.Date.class, "cacheTime", false, "CACHE_TIME");
    };


    public IMChannelDao(DaoConfig config) {
        super(config);
    }
    
    public IMChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from the key, MSG_DIRECTION, PEER_ID and SELF_ID are the only NOT NULL columns,
        // and bindValues always fills them from the entity's int fields.
        db.execSQL("CREATE TABLE " + constraint + "'im_channel' (" + //
                "'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _ID
                "'TYPE' INTEGER," + // 1: type
                "'MSG_ID' INTEGER," + // 2: msgID
                "'MSG_TYPE' INTEGER," + // 3: msgType
                "'MSG_DIRECTION' INTEGER NOT NULL ," + // 4: msgDirection
                "'PEER_ID' INTEGER NOT NULL ," + // 5: peerID
                "'SELF_ID' INTEGER NOT NULL ," + // 6: selfID
                "'MESSAGE' TEXT," + // 7: message
                "'POST_TIME' INTEGER," + // 8: postTime
                "'IS_READ' INTEGER," + // 9: isRead
                "'CACHE' TEXT," + // 10: cache
                "'CACHE_TIME' INTEGER );"); // 11: cacheTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'im_channel'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        // Clearing first makes every null field below go in as NULL, rather than a value left over
        // from an earlier bind.
        stmt.clearBindings();
 
        Long _ID = entity.get_ID();
        if (_ID != null) {
            // A null _ID inserts NULL into __ID, so SQLite assigns the key, which
            // updateKeyAfterInsert then copies back.
            stmt.bindLong(1, _ID);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        Long msgID = entity.getMsgID();
        if (msgID != null) {
            stmt.bindLong(3, msgID);
        }
 
        Integer msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindLong(4, msgType);
        }
        // These three ints are always bound, so an unset one is written as 0.
        stmt.bindLong(5, entity.getMsgDirection());
        stmt.bindLong(6, entity.getPeerID());
        stmt.bindLong(7, entity.getSelfID());
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(8, message);
        }
 
        java.util.Date postTime = entity.getPostTime();
        if (postTime != null) {
            stmt.bindLong(9, postTime.getTime());
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // Example: Boolean.TRUE binds 1, Boolean.FALSE binds 0, and null leaves IS_READ as
            // NULL.
            stmt.bindLong(10, isRead ? 1l: 0l);
        }
 
        String cache = entity.getCache();
        if (cache != null) {
            stmt.bindString(11, cache);
        }
 
        java.util.Date cacheTime = entity.getCacheTime();
        if (cacheTime != null) {
            // Stored as epoch milliseconds, the form that readEntity turns back into a Date with
            // new Date(long).
            stmt.bindLong(12, cacheTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key comes back as null, not as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull before they are read, so a NULL there gives
        // null. The three int columns are read directly.
        ChatMessage entity = new ChatMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _ID
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // msgID
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // msgType
            cursor.getInt(offset + 4), // msgDirection
            cursor.getInt(offset + 5), // peerID
            cursor.getInt(offset + 6), // selfID
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // message
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // postTime
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isRead
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // cache
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)) // cacheTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        // Updates the given entity in place and overwrites every field, including _ID.
        entity.set_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMsgID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMsgType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMsgDirection(cursor.getInt(offset + 4));
        entity.setPeerID(cursor.getInt(offset + 5));
        entity.setSelfID(cursor.getInt(offset + 6));
        entity.setMessage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPostTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        // IS_READ has three states: NULL stays null, 0 is false, and any other value is true.
        entity.setIsRead(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setCache(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCacheTime(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        // Writes the new row id into the entity, so later updates and deletes of that object reach
        // its row.
        entity.set_ID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatMessage entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.get_ID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls on this DAO.
        return true;
    }

}
