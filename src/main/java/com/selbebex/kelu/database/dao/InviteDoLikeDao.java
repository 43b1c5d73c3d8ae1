/*
 * Persists MessagePeer records in the invite_do_like table, each holding an optional msgID and the
 * peerID and selfID integers. The AbstractDao base class calls bindValues to write, readEntity and
 * readKey to read, and updateKeyAfterInsert and getKey to track the row id. All methods share one
 * column layout set by the Properties ordinals, so the CREATE TABLE order, the bind positions and
 * the cursor positions must move together.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "invite_do_like".
*/
public class InviteDoLikeDao extends AbstractDao<MessagePeer, Long> {

    /**
     * The same name appears inside the SQL built by createTable and dropTable.
     */
    public static final String TABLENAME = "invite_do_like";

    /**
     * Properties of entity MessagePeer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property _ID = new Property(0, Long.class, "_ID", true, "__ID");
        /**
         * Unlike the other columns here, msgID is a boxed Long over a nullable column, so a row
         * can have no message id at all.
         */
        public final static Property MsgID = new Property(1, Long.class, "msgID", false, "MSG_ID");
        /**
         * peerID and selfID are primitive ints backed by NOT NULL columns.
         */
        public final static Property PeerID = new Property(2, int.class, "peerID", false, "PEER_ID");
        public final static Property SelfID = new Property(3, int.class, "selfID", false, "SELF_ID");
    };


    public InviteDoLikeDao(DaoConfig config) {
        super(config);
    }
    
    public InviteDoLikeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true makes repeated creation on an existing database harmless instead of an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'invite_do_like' (" + //
                "'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _ID
                "'MSG_ID' INTEGER," + // 1: msgID
                "'PEER_ID' INTEGER NOT NULL ," + // 2: peerID
                "'SELF_ID' INTEGER NOT NULL );"); // 3: selfID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'invite_do_like'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MessagePeer entity) {
        // Clearing is required because the statement is reused. A null _ID or msgID is left
        // unbound and stored as NULL, not as the prior entity's value.
        stmt.clearBindings();
 
        Long _ID = entity.get_ID();
        if (_ID != null) {
            stmt.bindLong(1, _ID);
        }
 
        // A null msgID skips parameter 2 entirely, which is how the nullable column gets NULL.
        Long msgID = entity.getMsgID();
        if (msgID != null) {
            stmt.bindLong(2, msgID);
        }
        // The int ids are widened to long and bound at ordinal plus one, so peerID goes to 3 and
        // selfID to 4.
        stmt.bindLong(3, entity.getPeerID());
        stmt.bindLong(4, entity.getSelfID());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessagePeer readEntity(Cursor cursor, int offset) {
        // Both nullable Long columns are null-checked before reading, so a NULL msgID comes back
        // as null rather than a number. With offset 2, peerID is read from column 4 and selfID
        // from column 5.
        MessagePeer entity = new MessagePeer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _ID
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // msgID
            cursor.getInt(offset + 2), // peerID
            cursor.getInt(offset + 3) // selfID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessagePeer entity, int offset) {
        // Overwrites all four fields of an existing instance using the same offsets as the
        // constructing readEntity.
        entity.set_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPeerID(cursor.getInt(offset + 2));
        entity.setSelfID(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MessagePeer entity, long rowId) {
        // Stores the generated row id on the entity so that it becomes addressable by key.
        entity.set_ID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MessagePeer entity) {
        // A null entity, or one not yet inserted, gives a null key.
        if(entity != null) {
            return entity.get_ID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true permits updates of stored MessagePeer rows.
        return true;
    }

}
