/*
 * Maps FriendRequestNotice objects to rows of friend_request_notice for greenDAO. createTable and
 * dropTable manage the table, and bindValues writes an entity's fields into an insert or update
 * statement. readKey and both readEntity methods turn a cursor row back into an entity. The
 * Properties ordinals, the bind indices minus one and the cursor offsets all follow the same
 * column order, so adding or moving a column means changing all three together. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity's _ID.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "friend_request_notice".
*/
public class FriendRequestNoticeDao extends AbstractDao<FriendRequestNotice, Long> {

    public static final String TABLENAME = "friend_request_notice";

    /**
     * Properties of entity FriendRequestNotice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The fourth argument marks __ID as the primary key. It is the only numeric property here
         * that can be null.
         */
        public final static Property _ID = new Property(0, Long.class, "_ID", true, "__ID");
        public final static Property NoticeID = new Property(1, long.class, "noticeID", false, "NOTICE_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property ReceiverID = new Property(3, int.class, "receiverID", false, "RECEIVER_ID");
        public final static Property PeerUid = new Property(4, int.class, "peerUid", false, "PEER_UID");
        public final static Property ExtraMsg = new Property(5, String.class, "extraMsg", false, "EXTRA_MSG");
        /**
         * Stored in an INTEGER column as epoch milliseconds.
         */
        public final static Property PostTime = new Property(6, java.util.Date.class, "postTime", false, "POST_TIME");
        /**
         * Stored in an INTEGER column as 1 or 0.
         */
        public final static Property IsRead = new Property(7, boolean.class, "isRead", false, "IS_READ");
    };


    public FriendRequestNoticeDao(DaoConfig config) {
        super(config);
    }
    
    public FriendRequestNoticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields map to NOT NULL columns. Only EXTRA_MSG and POST_TIME may hold NULL,
        // which matches the null checks in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "'friend_request_notice' (" + //
                "'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _ID
                "'NOTICE_ID' INTEGER NOT NULL ," + // 1: noticeID
                "'TYPE' INTEGER NOT NULL ," + // 2: type
                "'RECEIVER_ID' INTEGER NOT NULL ," + // 3: receiverID
                "'PEER_UID' INTEGER NOT NULL ," + // 4: peerUid
                "'EXTRA_MSG' TEXT," + // 5: extraMsg
                "'POST_TIME' INTEGER," + // 6: postTime
                "'IS_READ' INTEGER NOT NULL );"); // 7: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'friend_request_notice'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FriendRequestNotice entity) {
        // Clearing first means a null field leaves its slot NULL, rather than keeping a value
        // bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        Long _ID = entity.get_ID();
        if (_ID != null) {
            // A null _ID leaves column 1 NULL, so SQLite assigns the next AUTOINCREMENT key.
            stmt.bindLong(1, _ID);
        }
        stmt.bindLong(2, entity.getNoticeID());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getReceiverID());
        stmt.bindLong(5, entity.getPeerUid());
 
        String extraMsg = entity.getExtraMsg();
        if (extraMsg != null) {
            stmt.bindString(6, extraMsg);
        }
 
        java.util.Date postTime = entity.getPostTime();
        if (postTime != null) {
            // Example: a Date 1000 ms after the epoch is stored as 1000.
            stmt.bindLong(7, postTime.getTime());
        }
        stmt.bindLong(8, entity.getIsRead() ? 1l: 0l);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key comes back as null, not as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FriendRequestNotice readEntity(Cursor cursor, int offset) {
        // The offset lets the same code read columns that start part-way into a wider row. Columns
        // are then read in the CREATE TABLE order.
        FriendRequestNotice entity = new FriendRequestNotice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _ID
            cursor.getLong(offset + 1), // noticeID
            cursor.getInt(offset + 2), // type
            cursor.getInt(offset + 3), // receiverID
            cursor.getInt(offset + 4), // peerUid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // extraMsg
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // postTime
            cursor.getShort(offset + 7) != 0 // isRead
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FriendRequestNotice entity, int offset) {
        // Overwrites every field of the given entity, including _ID, so an entity reused for
        // another row keeps nothing from the row it held before.
        entity.set_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNoticeID(cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setReceiverID(cursor.getInt(offset + 3));
        entity.setPeerUid(cursor.getInt(offset + 4));
        entity.setExtraMsg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPostTime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        // Any nonzero stored value reads as true, so a stored 2 gives true. Only 0 gives false.
        entity.setIsRead(cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FriendRequestNotice entity, long rowId) {
        // Writes the database-assigned row id back into the entity, so later updates and deletes
        // of this object reach its row.
        entity.set_ID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FriendRequestNotice entity) {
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
