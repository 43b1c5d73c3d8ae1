/*
 * Maps AuthAccount entities to the common_account table for greenDAO, storing a uid, an openID, an
 * access token, its expiresIn text, an optional account name, a commonType and a postTime.
 * Properties ordinals fix each column's position, so cursor reads use offset plus ordinal and
 * statement binds use ordinal plus one. Only _ID and account may be null; the other columns are
 * NOT NULL and are bound without null checks. Dates are kept as epoch milliseconds in an INTEGER
 * column.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table COMMON_ACCOUNT.
*/
public class CommonAccountDao extends AbstractDao<AuthAccount, Long>
{

	public static final String TABLENAME = "common_account";

	public static class Properties
	{
		/**
		 * The ordinal order here, the column list in createTable, and the positions used in
		 * bindFields and readEntity must stay in step.
		 */
		public final static Property _ID = new Property(0, Long.class, "_ID", true, "__ID");
		public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
		public final static Property OpenID = new Property(2, String.class, "openID", false, "OPEN_ID");
		public final static Property AccessToken = new Property(3, String.class, "accessToken", false, "ACCESS_TOKEN");
		public final static Property ExpiresIn = new Property(4, String.class, "expiresIn", false, "EXPIRES_IN");
		public final static Property Account = new Property(5, String.class, "account", false, "ACCOUNT");
		public final static Property CommonType = new Property(6, String.class, "commonType", false, "COMMON_TYPE");
		/**
		 * postTime is declared as a Date but lives in an INTEGER column holding milliseconds.
		 */
		public final static Property PostTime = new Property(7, Date.class, "postTime", false, "POST_TIME");
	};


	public CommonAccountDao(DaoConfig config)
	{
		super(config);
	}
	
	public CommonAccountDao(DaoConfig config, DaoSession daoSession)
	{
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists)
	{
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'common_account' (" +
				"'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _ID
				"'UID' INTEGER NOT NULL ," + // 1: uid
				"'OPEN_ID' TEXT NOT NULL ," + // 2: openID
				"'ACCESS_TOKEN' TEXT NOT NULL ," + // 3: accessToken
				"'EXPIRES_IN' TEXT NOT NULL ," + // 4: expiresIn
				"'ACCOUNT' TEXT," + // 5: account
				"'COMMON_TYPE' TEXT NOT NULL ," + // 6: commonType
				"'POST_TIME' INTEGER NOT NULL );"); // 7: postTime
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists)
	{
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'common_account'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override    
	protected void bindValues(SQLiteStatement stmt, AuthAccount entity)
	{
		AuthAccount commonAccount = entity;
		bindFields(stmt, commonAccount);
	}

	/** Binds the entity's fields to the statement. */
    protected void bindFields(SQLiteStatement stmt, AuthAccount commonAccount)
	{
		// Clearing bindings first leaves any slot skipped below as NULL rather than holding a
		// value from the previous entity, which is how a null _ID or account reaches the table.
		stmt.clearBindings();

		Long _ID = commonAccount.get_ID();
		if (_ID != null)
		{
			stmt.bindLong(1, _ID);
		}

		stmt.bindLong(2, commonAccount.getUid());
		// These strings and postTime are bound unchecked, so each must be set before an insert or
		// update.
		stmt.bindString(3, commonAccount.getOpenID());
		stmt.bindString(4, commonAccount.getAccessToken());
		stmt.bindString(5, commonAccount.getExpiresIn());

		String account = commonAccount.getAccount();
		if (account != null)
		{
			stmt.bindString(6, account);
		}
		stmt.bindString(7, commonAccount.getCommonType());
		// Stores milliseconds since the epoch; a postTime 1500 ms after the epoch is written as
		// 1500 and read back as the same Date.
		stmt.bindLong(8, commonAccount.getPostTime().getTime());
    }

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset)
	{
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

	/** @inheritdoc */
	@Override
    public AuthAccount readEntity(Cursor cursor, int offset)
	{
		// The constructor takes the columns in ordinal order; account alone is read with a NULL
		// check because its column is the only nullable text column.
		AuthAccount commonAccount = new AuthAccount( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _ID
			cursor.getInt(offset + 1), // uid
			cursor.getString(offset + 2), // openID
			cursor.getString(offset + 3), // accessToken
			cursor.getString(offset + 4), // expiresIn
			cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // account
			cursor.getString(offset + 6), // commonType
			new java.util.Date(cursor.getLong(offset + 7)) // postTime
		);
		return commonAccount;
    }
    
	@Override
    public void readEntity(Cursor cursor, AuthAccount commonAccount, int offset)
	{
		commonAccount.set_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		commonAccount.setUid(cursor.getInt(offset + 1));
		commonAccount.setOpenID(cursor.getString(offset + 2));
		commonAccount.setAccessToken(cursor.getString(offset + 3));
		commonAccount.setExpiresIn(cursor.getString(offset + 4));
		commonAccount.setAccount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		commonAccount.setCommonType(cursor.getString(offset + 6));
		// Refills an existing entity in place, using the same column mapping as the
		// constructor-based readEntity.
		commonAccount.setPostTime(new java.util.Date(cursor.getLong(offset + 7)));
     }

	/** @inheritdoc */
	@Override
    protected Long updateKeyAfterInsert(AuthAccount entity, long rowId)
	{
		return assignKey(entity, rowId);
    }
    
	@Override
	public Long getKey(AuthAccount commonAccount)
	{
		return commonAccount != null ? commonAccount.get_ID() : null;
    }
    
	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable()
	{
		return true;
	}


	protected Long assignKey(AuthAccount commonAccount, long rowId)
	{
		// The row id returned by SQLite becomes the entity's _ID, since __ID is an INTEGER PRIMARY
		// KEY.
		commonAccount.set_ID(rowId);
        return rowId;
    }
}
