/*
 * Stores BlockedUser pairs in the short_message_block table, each row linking a uid to a blockUid.
 * AbstractDao calls bindValues to write a pair into a prepared statement, readEntity and readKey
 * to rebuild it from a cursor, and updateKeyAfterInsert and getKey to keep the generated row id on
 * the entity. The three Properties ordinals fix the CREATE TABLE order, the bind positions
 * (ordinal plus one) and the cursor positions (offset plus ordinal).
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "short_message_block".
*/
public class ShortMessageBlockDao extends AbstractDao<BlockedUser, Long> {

    /**
     * createTable and dropTable repeat this name inside their SQL text.
     */
    public static final String TABLENAME = "short_message_block";

    /**
     * Properties of entity BlockedUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property _ID = new Property(0, Long.class, "_ID", true, "__ID");
        /**
         * uid and blockUid are primitive ints over NOT NULL columns, so every row holds both
         * values.
         */
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property BlockUid = new Property(2, int.class, "blockUid", false, "BLOCK_UID");
    };


    public ShortMessageBlockDao(DaoConfig config) {
        super(config);
    }
    
    public ShortMessageBlockDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true makes creation on an existing database a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No unique constraint covers (UID, BLOCK_UID), so inserting the same pair twice stores
        // two rows with different __ID values.
        db.execSQL("CREATE TABLE " + constraint + "'short_message_block' (" + //
                "'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _ID
                "'UID' INTEGER NOT NULL ," + // 1: uid
                "'BLOCK_UID' INTEGER NOT NULL );"); // 2: blockUid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'short_message_block'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BlockedUser entity) {
        // Clearing the reused statement means that a null _ID, which is skipped, binds as NULL
        // rather than as an older id.
        stmt.clearBindings();
 
        Long _ID = entity.get_ID();
        if (_ID != null) {
            stmt.bindLong(1, _ID);
        }
        // uid binds at 2 and blockUid at 3, widened from int to long.
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getBlockUid());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first of this entity's columns, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BlockedUser readEntity(Cursor cursor, int offset) {
        // With offset 0, the columns are 0, 1 and 2. With offset 5, uid is column 6 and blockUid
        // is column 7. Only the key is null-checked.
        BlockedUser entity = new BlockedUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _ID
            cursor.getInt(offset + 1), // uid
            cursor.getInt(offset + 2) // blockUid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BlockedUser entity, int offset) {
        // Overwrites an existing BlockedUser in place with the same column positions.
        entity.set_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setBlockUid(cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BlockedUser entity, long rowId) {
        // Storing the generated row id lets later updates or deletes by key reach this row.
        entity.set_ID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BlockedUser entity) {
        // A null entity, or one not yet inserted, returns a null key.
        if(entity != null) {
            return entity.get_ID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows stored block rows to be updated after insert.
        return true;
    }

}
