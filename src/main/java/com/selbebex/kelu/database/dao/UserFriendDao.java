/*
 * Maps Friend objects to the user_friend table, which holds an autoincrement __ID and two NOT NULL
 * integers, UID and FRIEND_UID. bindValues writes the three values into slots 1 to 3, both
 * readEntity methods read them from offsets 0 to 2, and updateKeyAfterInsert copies the new row id
 * into the Friend through set_ID. The table has no UNIQUE constraint, so inserting the same uid
 * and friendUid twice creates two rows with different __ID values.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "user_friend".
*/
public class UserFriendDao extends AbstractDao<Friend, Long> {

    public static final String TABLENAME = "user_friend";

    /**
     * Properties of entity Friend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property _ID = new Property(0, Long.class, "_ID", true, "__ID");
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property FriendUid = new Property(2, int.class, "friendUid", false, "FRIEND_UID");
    };


    public UserFriendDao(DaoConfig config) {
        super(config);
    }
    
    public UserFriendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Property ordinals 0 to 2 and the bind and cursor indices
        // below.
        db.execSQL("CREATE TABLE " + constraint + "'user_friend' (" + //
                "'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _ID
                "'UID' INTEGER NOT NULL ," + // 1: uid
                "'FRIEND_UID' INTEGER NOT NULL );"); // 2: friendUid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'user_friend'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Friend entity) {
        // Cleared so that a null _ID leaves slot 1 NULL and SQLite assigns the key, instead of
        // reusing an id bound earlier.
        stmt.clearBindings();
 
        Long _ID = entity.get_ID();
        if (_ID != null) {
            stmt.bindLong(1, _ID);
        }
        // Both ints are always bound, so unset ones are stored as 0.
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getFriendUid());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Friend readEntity(Cursor cursor, int offset) {
        // Builds a Friend from columns offset+0 to offset+2. Only the key is null-checked, because
        // the two id columns are NOT NULL.
        Friend entity = new Friend( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _ID
            cursor.getInt(offset + 1), // uid
            cursor.getInt(offset + 2) // friendUid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Friend entity, int offset) {
        entity.set_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setFriendUid(cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Friend entity, long rowId) {
        // Stores the assigned row id so the Friend can be updated or deleted by key later.
        entity.set_ID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Friend entity) {
        // Null for a null entity, or for one whose _ID is null.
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

}
