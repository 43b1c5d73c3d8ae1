/*
 * Maps IMFootprintComment objects to rows of the im_footprint_comment SQLite table for the
 * greenDAO base class, which runs every load, insert and update through the overrides here.
 * createTable and dropTable manage the schema. bindValues writes an entity into a prepared
 * statement, and readKey and the two readEntity methods turn cursor rows back into objects. All of
 * them share one column order, fixed by the Properties ordinals, so a column that is added or
 * moved must change in every method at once. The key is a surrogate __ID column that SQLite fills
 * on insert and that updateKeyAfterInsert copies back.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "im_footprint_comment".
*/
public class IMFootprintCommentDao extends AbstractDao<IMFootprintComment, Long> {

    public static final String TABLENAME = "im_footprint_comment";

    /**
     * Properties of entity IMFootprintComment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor offset readKey uses, and ordinal plus one gives bind index 1 in
         * bindValues; the true flag marks this property as the primary key.
         */
        public final static Property _ID = new Property(0, Long.class, "_ID", true, "__ID");
        public final static Property CommentID = new Property(1, long.class, "commentID", false, "COMMENT_ID");
        public final static Property FootprintID = new Property(2, long.class, "footprintID", false, "FOOTPRINT_ID");
        public final static Property RootMsgID = new Property(3, long.class, "rootMsgID", false, "ROOT_MSG_ID");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property ToUid = new Property(5, int.class, "toUid", false, "TO_UID");
        public final static Property ToUserName = new Property(6, String.class, "toUserName", false, "TO_USER_NAME");
        public final static Property AuthorID = new Property(7, int.class, "authorID", false, "AUTHOR_ID");
        public final static Property Comment = new Property(8, String.class, "comment", false, "COMMENT");
        /**
         * Declared as a Date but stored in an INTEGER column holding milliseconds, converted in
         * bindValues and readEntity.
         */
        public final static Property PostTime = new Property(9, java.util.Date.class, "postTime", false, "POST_TIME");
    };


    public IMFootprintCommentDao(DaoConfig config) {
        super(config);
    }
    
    public IMFootprintCommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table exists does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'im_footprint_comment' (" + //
                "'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _ID
                "'COMMENT_ID' INTEGER NOT NULL ," + // 1: commentID
                "'FOOTPRINT_ID' INTEGER NOT NULL ," + // 2: footprintID
                "'ROOT_MSG_ID' INTEGER NOT NULL ," + // 3: rootMsgID
                "'TYPE' INTEGER NOT NULL ," + // 4: type
                "'TO_UID' INTEGER NOT NULL ," + // 5: toUid
                "'TO_USER_NAME' TEXT," + // 6: toUserName
                "'AUTHOR_ID' INTEGER NOT NULL ," + // 7: authorID
                "'COMMENT' TEXT," + // 8: comment
                "'POST_TIME' INTEGER );"); // 9: postTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'im_footprint_comment'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, IMFootprintComment entity) {
        // The statement is reused across entities, so old bindings are cleared first; any
        // parameter skipped below because its value is null then goes in as SQL NULL rather than
        // keeping the previous entity's value.
        stmt.clearBindings();
 
        Long _ID = entity.get_ID();
        // A null _ID binds NULL to the INTEGER PRIMARY KEY column, which makes SQLite assign the
        // next key; AUTOINCREMENT stops it from reusing keys of deleted rows.
        if (_ID != null) {
            stmt.bindLong(1, _ID);
        }
        // Bind indexes are the Property ordinal plus one, so commentID (ordinal 1) goes to
        // parameter 2.
        stmt.bindLong(2, entity.getCommentID());
        stmt.bindLong(3, entity.getFootprintID());
        stmt.bindLong(4, entity.getRootMsgID());
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getToUid());
 
        String toUserName = entity.getToUserName();
        if (toUserName != null) {
            stmt.bindString(7, toUserName);
        }
        stmt.bindLong(8, entity.getAuthorID());
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(9, comment);
        }
 
        java.util.Date postTime = entity.getPostTime();
        if (postTime != null) {
            // The date is stored as epoch milliseconds; a Date 1500 ms after the epoch is written
            // as 1500.
            stmt.bindLong(10, postTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 3 the key
        // comes from column 3 and commentID from column 4; a NULL key yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public IMFootprintComment readEntity(Cursor cursor, int offset) {
        // Only nullable columns are checked with isNull; the NOT NULL columns are read straight
        // into primitives.
        IMFootprintComment entity = new IMFootprintComment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _ID
            cursor.getLong(offset + 1), // commentID
            cursor.getLong(offset + 2), // footprintID
            cursor.getLong(offset + 3), // rootMsgID
            cursor.getInt(offset + 4), // type
            cursor.getInt(offset + 5), // toUid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // toUserName
            cursor.getInt(offset + 7), // authorID
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // comment
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)) // postTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IMFootprintComment entity, int offset) {
        // Fills an existing instance using the same column mapping as the constructor form above,
        // so the two must change together.
        entity.set_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCommentID(cursor.getLong(offset + 1));
        entity.setFootprintID(cursor.getLong(offset + 2));
        entity.setRootMsgID(cursor.getLong(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setToUid(cursor.getInt(offset + 5));
        entity.setToUserName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAuthorID(cursor.getInt(offset + 7));
        entity.setComment(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPostTime(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(IMFootprintComment entity, long rowId) {
        // rowId is the SQLite row id of the insert, which for an INTEGER PRIMARY KEY table equals
        // __ID; if SQLite picked 7, the entity's _ID becomes 7 and 7 is returned.
        entity.set_ID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(IMFootprintComment entity) {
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
        // Returns true because every column has a setter, which the in-place readEntity overload
        // relies on.
        return true;
    }

}
