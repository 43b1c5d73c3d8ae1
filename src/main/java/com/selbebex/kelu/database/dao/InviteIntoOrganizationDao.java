/*
 * Persists OrgMessage objects in the invite_into_organization table: an organization id, an smsID,
 * an optional organization name and icon string, and the peerID and selfID integers. AbstractDao
 * calls bindValues when writing, readEntity and readKey when loading, and updateKeyAfterInsert
 * plus getKey to tie the entity to its generated row id. With seven columns, the mapping is
 * easiest to break: each Properties ordinal fixes the CREATE TABLE position, the bind index
 * (ordinal plus one) and the cursor index (offset plus ordinal), and all three must change
 * together.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "invite_into_organization".
*/
public class InviteIntoOrganizationDao extends AbstractDao<OrgMessage, Long> {

    /**
     * createTable and dropTable embed this name again in their SQL, so renaming requires editing
     * those strings as well.
     */
    public static final String TABLENAME = "invite_into_organization";

    /**
     * Properties of entity OrgMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key property is a boxed Long so that an entity not yet saved can have a null _ID.
         */
        public final static Property _ID = new Property(0, Long.class, "_ID", true, "__ID");
        /**
         * orgID and smsID are primitive longs over NOT NULL columns. orgName and orgIconUrl are
         * nullable strings, and peerID and selfID are NOT NULL ints.
         */
        public final static Property OrgID = new Property(1, long.class, "orgID", false, "ORG_ID");
        public final static Property SmsID = new Property(2, long.class, "smsID", false, "SMS_ID");
        public final static Property OrgName = new Property(3, String.class, "orgName", false, "ORG_NAME");
        public final static Property OrgIconUrl = new Property(4, String.class, "orgIconUrl", false, "ORG_ICON_URL");
        public final static Property PeerID = new Property(5, int.class, "peerID", false, "PEER_ID");
        public final static Property SelfID = new Property(6, int.class, "selfID", false, "SELF_ID");
    };


    public InviteIntoOrganizationDao(DaoConfig config) {
        super(config);
    }
    
    public InviteIntoOrganizationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, creating the table on a database that already has it does nothing instead of
        // throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'invite_into_organization' (" + //
                "'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _ID
                "'ORG_ID' INTEGER NOT NULL ," + // 1: orgID
                "'SMS_ID' INTEGER NOT NULL ," + // 2: smsID
                "'ORG_NAME' TEXT," + // 3: orgName
                "'ORG_ICON_URL' TEXT," + // 4: orgIconUrl
                "'PEER_ID' INTEGER NOT NULL ," + // 5: peerID
                "'SELF_ID' INTEGER NOT NULL );"); // 6: selfID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'invite_into_organization'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OrgMessage entity) {
        // Resetting the reused statement ensures that a null orgName or orgIconUrl, which is
        // skipped below, is stored as NULL and not as the previous entity's string.
        stmt.clearBindings();
 
        Long _ID = entity.get_ID();
        // Leaving parameter 1 unbound for a null id lets SQLite assign the row id on insert.
        if (_ID != null) {
            stmt.bindLong(1, _ID);
        }
        stmt.bindLong(2, entity.getOrgID());
        stmt.bindLong(3, entity.getSmsID());
 
        // orgName has ordinal 3, so it binds at parameter 4, and orgIconUrl follows at 5.
        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(4, orgName);
        }
 
        String orgIconUrl = entity.getOrgIconUrl();
        if (orgIconUrl != null) {
            stmt.bindString(5, orgIconUrl);
        }
        // peerID (ordinal 5) and selfID (ordinal 6) bind at 6 and 7. They are always bound because
        // their columns are NOT NULL.
        stmt.bindLong(6, entity.getPeerID());
        stmt.bindLong(7, entity.getSelfID());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first of this entity's columns in the cursor, returning null if that
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OrgMessage readEntity(Cursor cursor, int offset) {
        // Reads each column at offset plus ordinal. For example, with offset 3, orgName comes from
        // column 6 and selfID from column 9. Only the key and the two string columns are
        // null-checked.
        OrgMessage entity = new OrgMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _ID
            cursor.getLong(offset + 1), // orgID
            cursor.getLong(offset + 2), // smsID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orgName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // orgIconUrl
            cursor.getInt(offset + 5), // peerID
            cursor.getInt(offset + 6) // selfID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrgMessage entity, int offset) {
        // Refills an existing OrgMessage in place with the same index scheme as the constructing
        // readEntity, replacing every field.
        entity.set_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrgID(cursor.getLong(offset + 1));
        entity.setSmsID(cursor.getLong(offset + 2));
        entity.setOrgName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrgIconUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPeerID(cursor.getInt(offset + 5));
        entity.setSelfID(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(OrgMessage entity, long rowId) {
        // Copies the new row id onto the entity, which makes later getKey calls non-null.
        entity.set_ID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OrgMessage entity) {
        // Returns null for a null entity or one never inserted.
        if(entity != null) {
            return entity.get_ID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // true lets stored OrgMessage rows be updated after insert.
        return true;
    }

}
