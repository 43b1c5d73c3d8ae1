/*
 * Maps UserBlack entities to the black_list table for greenDAO; each row pairs a uid with a
 * blackUid under an auto-increment _ID key. The Properties ordinals give each column's position,
 * used as cursor offsets when reading and, plus one, as statement indices when binding. On insert
 * a null _ID is left unbound so SQLite assigns the key, which updateKeyAfterInsert then writes
 * back onto the entity.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table BLACK_LIST.
*/
public class BlackListDao extends AbstractDao<UserBlack, Long>
{

	public static final String TABLENAME = "black_list";

	public static class Properties
	{
		/**
		 * Ordinals must match the column order in createTable, since readEntity and bindFields
		 * address columns by position.
		 */
		public final static Property _ID = new Property(0, Long.class, "_ID", true, "__ID");
		public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
		public final static Property BlackUid = new Property(2, int.class, "blackUid", false, "BLACK_UID");
	};


	public BlackListDao(DaoConfig config)
	{
		super(config);
	}
	
	public BlackListDao(DaoConfig config, DaoSession daoSession)
	{
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists)
	{
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'black_list' (" +
				"'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _ID
				"'UID' INTEGER NOT NULL ," + // 1: uid
				"'BLACK_UID' INTEGER NOT NULL );"); // 2: blackUid
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists)
	{
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'black_list'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override    
	protected void bindValues(SQLiteStatement stmt, UserBlack entity)
	{
		UserBlack userBlack = entity;
		bindFields(stmt, userBlack);
	}

	/** Binds the entity's fields to the statement. */
    protected void bindFields(SQLiteStatement stmt, UserBlack userBlack)
	{
		// Clearing first matters because a reused statement would otherwise keep the key of the
		// previous entity when this one's _ID is null.
		stmt.clearBindings();

		Long _ID = userBlack.get_ID();
		if (_ID != null)
		{
			stmt.bindLong(1, _ID);
		}

		stmt.bindLong(2, userBlack.getUid());
		stmt.bindLong(3, userBlack.getBlackUid());
    }

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset)
	{
		// Column 0 holds the key; a NULL there yields a null key.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

	/** @inheritdoc */
	@Override
    public UserBlack readEntity(Cursor cursor, int offset)
	{
		UserBlack userBlack = new UserBlack( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _ID
			cursor.getInt(offset + 1), // uid
			cursor.getInt(offset + 2) // blackUid
		);
		return userBlack;
    }
    
	@Override
    public void readEntity(Cursor cursor, UserBlack userBlack, int offset)
	{
		userBlack.set_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		userBlack.setUid(cursor.getInt(offset + 1));
		userBlack.setBlackUid(cursor.getInt(offset + 2));
     }

	/** @inheritdoc */
	@Override
    protected Long updateKeyAfterInsert(UserBlack entity, long rowId)
	{
		return assignKey(entity, rowId);
    }
    
	@Override
	public Long getKey(UserBlack userBlack)
	{
		return userBlack != null ? userBlack.get_ID() : null;
    }
    
	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable()
	{
		return true;
	}


	/**
	 * Stores the SQLite row id as the entity's _ID; for this INTEGER PRIMARY KEY table the row id
	 * and the key are the same value.
	 */
	protected Long assignKey(UserBlack userBlack, long rowId)
	{
		userBlack.set_ID(rowId);
        return rowId;
    }
}
