/*
 * Stores one IMFootprintVote per root message in im_footprint_vote, holding the ids of the left
 * and right pictures, the support count for each side and the myVote value. ROOT_MSG_ID is the
 * primary key and sits last at ordinal 5, so readKey reads column offset + 5 and bindValues binds
 * it at parameter 6. Every other column is a NOT NULL primitive that is always bound. attachEntity
 * hands the DaoSession kept here to each entity the base class attaches.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "im_footprint_vote".
*/
public class IMFootprintVoteDao extends AbstractDao<IMFootprintVote, Long> {

    /**
     * Set only by the two-argument constructor; otherwise null.
     */
    private DaoSession daoSession;

    public static final String TABLENAME = "im_footprint_vote";

    /**
     * Properties of entity IMFootprintVote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property LeftPicID = new Property(0, long.class, "leftPicID", false, "LEFT_PIC_ID");
        public final static Property RightPicID = new Property(1, long.class, "rightPicID", false, "RIGHT_PIC_ID");
        public final static Property LeftSupportedPeople = new Property(2, int.class, "leftSupportedPeople", false, "LEFT_SUPPORTED_PEOPLE");
        public final static Property RightSupportedPeople = new Property(3, int.class, "rightSupportedPeople", false, "RIGHT_SUPPORTED_PEOPLE");
        public final static Property MyVote = new Property(4, int.class, "myVote", false, "MY_VOTE");
        /**
         * A boxed Long, so the key may be null until insert.
         */
        public final static Property RootMsgID = new Property(5, Long.class, "rootMsgID", true, "ROOT_MSG_ID");
    };


    public IMFootprintVoteDao(DaoConfig config) {
        super(config);
    }
    
    public IMFootprintVoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'im_footprint_vote' (" + //
                "'LEFT_PIC_ID' INTEGER NOT NULL ," + // 0: leftPicID
                "'RIGHT_PIC_ID' INTEGER NOT NULL ," + // 1: rightPicID
                "'LEFT_SUPPORTED_PEOPLE' INTEGER NOT NULL ," + // 2: leftSupportedPeople
                "'RIGHT_SUPPORTED_PEOPLE' INTEGER NOT NULL ," + // 3: rightSupportedPeople
                "'MY_VOTE' INTEGER NOT NULL ," + // 4: myVote
                "'ROOT_MSG_ID' INTEGER PRIMARY KEY );"); // 5: rootMsgID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'im_footprint_vote'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, IMFootprintVote entity) {
        // Clearing matters only for the key here: a null rootMsgID left unbound becomes NULL
        // rather than the previous vote's key.
        stmt.clearBindings();
        // Each primitive is bound at its ordinal plus one, from leftPicID at 1 through myVote at
        // 5.
        stmt.bindLong(1, entity.getLeftPicID());
        stmt.bindLong(2, entity.getRightPicID());
        // The int counts are widened to long for bindLong and narrowed back by getInt when read.
        stmt.bindLong(3, entity.getLeftSupportedPeople());
        stmt.bindLong(4, entity.getRightSupportedPeople());
        stmt.bindLong(5, entity.getMyVote());
 
        Long rootMsgID = entity.getRootMsgID();
        // A rootMsgID supplied by the caller becomes the row's key; a second insert with the same
        // value hits the primary key constraint.
        if (rootMsgID != null) {
            stmt.bindLong(6, rootMsgID);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0 the key is read from column 5; a NULL yields null.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }    

    /** @inheritdoc */
    @Override
    public IMFootprintVote readEntity(Cursor cursor, int offset) {
        // Only the key needs an isNull check, because all other columns are NOT NULL.
        IMFootprintVote entity = new IMFootprintVote( //
            cursor.getLong(offset + 0), // leftPicID
            cursor.getLong(offset + 1), // rightPicID
            cursor.getInt(offset + 2), // leftSupportedPeople
            cursor.getInt(offset + 3), // rightSupportedPeople
            cursor.getInt(offset + 4), // myVote
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // rootMsgID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IMFootprintVote entity, int offset) {
        entity.setLeftPicID(cursor.getLong(offset + 0));
        entity.setRightPicID(cursor.getLong(offset + 1));
        entity.setLeftSupportedPeople(cursor.getInt(offset + 2));
        entity.setRightSupportedPeople(cursor.getInt(offset + 3));
        entity.setMyVote(cursor.getInt(offset + 4));
        entity.setRootMsgID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(IMFootprintVote entity, long rowId) {
        // Copies the row id from the insert into rootMsgID, so a vote inserted with a null key
        // receives the value SQLite chose.
        entity.setRootMsgID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(IMFootprintVote entity) {
        if(entity != null) {
            // A null entity, or one not yet given a key, gives null.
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
    protected void attachEntity(IMFootprintVote entity) {
        super.attachEntity(entity);
        // Hands the stored session to the entity after the base class's attach step.
        entity.__setDaoSession(daoSession);
    }

}
