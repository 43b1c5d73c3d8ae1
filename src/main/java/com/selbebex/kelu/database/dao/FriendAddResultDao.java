/*
 * Maps FriendAddResult entities, a notice id and whether it was accepted, to the friend_add_result
 * table for greenDAO. The notice id is the primary key itself and is supplied by the caller rather
 * than generated, so each notice has at most one row. isAccepted is stored as an integer, 1 for
 * true and 0 for false, and read back as true for any non-zero value.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table FRIEND_ADD_RESULT.
*/
public class FriendAddResultDao extends AbstractDao<FriendAddResult, Long>
{

	public static final String TABLENAME = "friend_add_result";

	public static class Properties
	{

        /**
         * NoticeID is the key property and a primitive long, so unlike an auto-increment _ID it is
         * never null.
         */
        public final static Property NoticeID = new Property(0, long.class, "noticeID", true, "NOTICE_ID");
		public final static Property IsAccepted = new Property(1, boolean.class, "isAccepted", false, "IS_ACCEPTED");
    }

	public FriendAddResultDao(DaoConfig config)
	{
		super(config);
	}
	
	public FriendAddResultDao(DaoConfig config, DaoSession daoSession)
	{
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists)
	{
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'friend_add_result' (" +
				"'NOTICE_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: noticeID
				"'IS_ACCEPTED' INTEGER NOT NULL );"); // 1: isAccepted
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists)
	{
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'friend_add_result'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override    
	protected void bindValues(SQLiteStatement stmt, FriendAddResult entity)
	{
		FriendAddResult friendAddResult = entity;
		bindFields(stmt, friendAddResult);
	}

	/** Binds the entity's fields to the statement. */
    protected void bindFields(SQLiteStatement stmt, FriendAddResult friendAddResult)
	{
		stmt.clearBindings();

		// The key is bound unconditionally, so inserts use the caller's notice id instead of
		// letting SQLite choose one.
		stmt.bindLong(1, friendAddResult.getNoticeID());
		stmt.bindLong(2, friendAddResult.getIsAccepted() ? 1l: 0l);
	}


	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset)
	{
		// The key column is NOT NULL, so it is read without a null check.
		return cursor.getLong(offset + 0);
    }    

	/** @inheritdoc */
	@Override
    public FriendAddResult readEntity(Cursor cursor, int offset)
	{
		FriendAddResult friendAddResult = new FriendAddResult( //
			cursor.getLong(offset + 0), // noticeID
			cursor.getShort(offset + 1) != 0 // isAccepted
		);
		return friendAddResult;
    }
    
	@Override
    public void readEntity(Cursor cursor, FriendAddResult friendAddResult, int offset)
	{
		friendAddResult.setNoticeID(cursor.getLong(offset + 0));
		friendAddResult.setIsAccepted(cursor.getShort(offset + 1) != 0);
     }

	/** @inheritdoc */
	@Override
    protected Long updateKeyAfterInsert(FriendAddResult entity, long rowId)
	{
		return assignKey(entity, rowId);
    }
    
	@Override
	public Long getKey(FriendAddResult friendAddResult)
	{
		// Boxes the primitive notice id; null is returned only for a null entity.
		return friendAddResult != null ? Long.valueOf(friendAddResult.getNoticeID()) : null;
    }
    
	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable()
	{
		return true;
	}



	/**
	 * Because NOTICE_ID is an INTEGER PRIMARY KEY, SQLite's row id equals the bound notice id, so
	 * writing it back leaves the entity's value unchanged.
	 */
	protected Long assignKey(FriendAddResult friendAddResult, long rowId)
	{
		friendAddResult.setNoticeID(rowId);
        return rowId;
    }
}
