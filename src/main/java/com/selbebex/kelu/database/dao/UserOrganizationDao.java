/*
 * Maps UserOrganization objects to the user_organization SQLite table for greenDAO's AbstractDao.
 * The base class calls these hooks to create and drop the table, to bind an entity into a prepared
 * insert or update, to build or refill an entity from a cursor row, and to read or assign its key.
 * Every hook uses the same column order: __ID, UID, OID, NAME, AVATAR_SMALL, DESCRIPTION. The
 * Properties ordinals, the CREATE TABLE text, the bind indexes and the cursor offsets must
 * therefore change together.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "user_organization".
*/
public class UserOrganizationDao extends AbstractDao<UserOrganization, Long> {

    public static final String TABLENAME = "user_organization";

    /**
     * Properties of entity UserOrganization.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 5 give each column's place in a row, and the true flag marks __ID as the
         * primary key.
         */
        public final static Property _ID = new Property(0, Long.class, "_ID", true, "__ID");
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property OID = new Property(2, long.class, "oID", false, "OID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property AvatarSmall = new Property(4, String.class, "avatarSmall", false, "AVATAR_SMALL");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
    };


    public UserOrganizationDao(DaoConfig config) {
        super(config);
    }
    
    public UserOrganizationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, the statement becomes CREATE TABLE IF NOT EXISTS, so a call on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'user_organization' (" + //
                "'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _ID
                "'UID' INTEGER NOT NULL ," + // 1: uid
                "'OID' INTEGER NOT NULL ," + // 2: oID
                "'NAME' TEXT," + // 3: name
                "'AVATAR_SMALL' TEXT," + // 4: avatarSmall
                "'DESCRIPTION' TEXT );"); // 5: description
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'user_organization'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserOrganization entity) {
        // The same statement is reused for each entity, so earlier values are cleared first. Any
        // parameter that is not bound below is then NULL.
        stmt.clearBindings();
 
        Long _ID = entity.get_ID();
        // A null key leaves parameter 1 NULL, so the AUTOINCREMENT primary key assigns a new row
        // id on insert.
        if (_ID != null) {
            stmt.bindLong(1, _ID);
        }
        // uid and oID are primitives stored in NOT NULL columns, so they are always bound. A value
        // that was never set is stored as 0.
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getOID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String avatarSmall = entity.getAvatarSmall();
        if (avatarSmall != null) {
            stmt.bindString(5, avatarSmall);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of the segment that starts at offset, and a NULL
        // there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserOrganization readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so that a NULL gives a null field. The NOT NULL
        // uid and oID columns are read without a check.
        UserOrganization entity = new UserOrganization( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _ID
            cursor.getInt(offset + 1), // uid
            cursor.getLong(offset + 2), // oID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatarSmall
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // description
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserOrganization entity, int offset) {
        // Refills an existing object in place with the same offsets and null handling as the
        // constructor path above.
        entity.set_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setOID(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatarSmall(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserOrganization entity, long rowId) {
        // Writes the new row id back so the object now carries its key. For example, the first
        // insert into an empty AUTOINCREMENT table gives row id 1, and _ID becomes 1.
        entity.set_ID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserOrganization entity) {
        // Returns null both for a null entity and for one that has not yet been inserted.
        if(entity != null) {
            return entity.get_ID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows update operations for this entity type.
        return true;
    }

}
