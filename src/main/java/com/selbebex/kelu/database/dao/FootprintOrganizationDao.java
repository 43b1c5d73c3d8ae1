/*
 * Maps FootprintOrganization entities to the footprint_organization table for greenDAO's
 * AbstractDao. createTable and dropTable manage the table, bindValues and the readEntity methods
 * convert between entity fields and column values, and updateKeyAfterInsert writes back the
 * assigned key. Apart from the id, only ROOT_MSG_ID is required, so most fields go through null
 * checks in both directions. _queryFootprint_VisibleOgrs returns the rows for one root message id
 * through a query that is built once and shared.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "footprint_organization".
*/
public class FootprintOrganizationDao extends AbstractDao<FootprintOrganization, Long> {

    public static final String TABLENAME = "footprint_organization";

    private DaoSession daoSession;

    /**
     * Built lazily by _queryFootprint_VisibleOgrs and reused by every later call.
     */
    private Query<FootprintOrganization> rootMsgQuery;

    public FootprintOrganizationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // __ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so a NULL id still gets a row id, but
        // SQLite may reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "'footprint_organization' (" + //
                "'__ID' INTEGER PRIMARY KEY ," + // 0: id
                "'ROOT_MSG_ID' INTEGER NOT NULL ," + // 1: rootMsgId
                "'O_ID' INTEGER," + // 2: oId
                "'NAME' TEXT," + // 3: name
                "'TYPE' TEXT," + // 4: type
                "'POST_TIME' INTEGER);"); // 5: postTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'footprint_organization'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FootprintOrganization entity) {
        // Clearing first makes each null field that is skipped below bind as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRootMsgId());
 
        // oId is a boxed Long, so it is unboxed for bindLong only after the null check; passing a
        // null Long there would throw NullPointerException.
        Long oId = entity.getOId();
        if (oId != null) {
            stmt.bindLong(3, oId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        java.util.Date postTime = entity.getPostTime();
        if (postTime != null) {
            // A non-null date is stored as milliseconds since the epoch; a null date leaves
            // POST_TIME as NULL.
            stmt.bindLong(6, postTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FootprintOrganization readEntity(Cursor cursor, int offset) {
        // The date is rebuilt from milliseconds only when the column is not NULL. For example, a
        // stored 0 becomes the epoch instant, while NULL becomes a null postTime.
        FootprintOrganization entity = new FootprintOrganization( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // rootMsgId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // oId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) // postTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FootprintOrganization entity, int offset) {
        // Uses the same column order and null handling as the constructor path, applied to an
        // existing instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRootMsgId(cursor.getLong(offset + 1));
        entity.setOId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPostTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FootprintOrganization entity, long rowId) {
        // Sets the row id chosen by SQLite on the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FootprintOrganization entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected void attachEntity(FootprintOrganization entity) {
        super.attachEntity(entity);
        // Gives the attached entity this DAO's session after the base class has handled it.
        entity.__setDaoSession(daoSession);
    }
    
    /** Internal query for the organizations that belong to the given root message. */
    public List<FootprintOrganization> _queryFootprint_VisibleOgrs(long rootMsgId) {
        // Only the first call builds the query; the lock keeps two threads from both building it.
        synchronized (this) {
            if (rootMsgQuery == null) {
                QueryBuilder<FootprintOrganization> queryBuilder = queryBuilder();
                // A placeholder condition on ROOT_MSG_ID; setParameter(0, ...) supplies the value
                // on each call.
                queryBuilder.where(FootprintOrganizationDao$Properties.rootMsgId.eq(null));
                rootMsgQuery = queryBuilder.build();
            }
        }
        // Each thread works on its own copy, so the parameter set here applies to this call only.
        Query<FootprintOrganization> query = rootMsgQuery.forCurrentThread();
        query.setParameter(0, rootMsgId);
        // Returns all matching organizations, or an empty list, with no ORDER BY applied.
        return query.list();
    }

}
