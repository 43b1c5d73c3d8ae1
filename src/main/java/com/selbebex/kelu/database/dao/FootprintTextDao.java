/*
 * Maps FootprintText entities to the footprint_text SQLite table for the greenDAO base class,
 * which calls the Object-typed overrides that cast and delegate to typed helpers. Rows are written
 * by bindEntity into 1-based statement slots and read back by createEntity or readEntity from
 * 0-based cursor columns starting at offset, both in the column order of createTable and the
 * Properties ordinals. After an insert the generated row id is copied onto the entity, and each
 * attached entity receives this DAO's session. queryByRootMsgId reuses one lazily built query,
 * copied per thread, to list the rows that share a root message id.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class FootprintTextDao extends AbstractDao {
    public static final String TABLENAME = "footprint_text";

    /**
     * Built on the first queryByRootMsgId call and reused afterward; it is only assigned while
     * holding this DAO's lock.
     */
    private Query<FootprintText> rootMsgQuery;
    /**
     * The session this DAO was created with, handed to each entity in attachSession.
     */
    private DaoSession daoSession;

    public FootprintTextDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * With ifNotExists the statement is a no-op on an existing table instead of an SQL error;
     * AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' ("
                + "'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "'TEXT_ID' INTEGER NOT NULL ,"
                + "'ROOT_MSG_ID' INTEGER NOT NULL ,"
                + "'SN' INTEGER NOT NULL ,"
                + "'TEXT' TEXT NOT NULL );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /**
     * The key is the column at offset+0; a NULL there yields null rather than calling getLong on a
     * NULL value.
     */
    public Long readLongKey(Cursor cursor, int offset) {
        return !cursor.isNull(offset + 0) ? cursor.getLong(offset + 0) : null;
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return applyRowId((FootprintText) entity, rowId);
    }

    /**
     * Stores the database row id on the entity so later updates and deletes can find it by key,
     * and returns that same value as the key.
     */
    protected Long applyRowId(FootprintText entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * The null check runs inside the lock, so two threads making the first call at once build
     * rootMsgQuery only once.
     */
    public List<FootprintText> queryByRootMsgId(long rootMsgId) {
        synchronized (this) {
            if (rootMsgQuery == null) {
                QueryBuilder<FootprintText> qb = queryBuilder();
                // the value is a placeholder, set per call as parameter 0
                WhereCondition condition = FootprintTextDao$Properties.RootMsgId.eq(null);
                qb.where(condition);

                rootMsgQuery = qb.build();
            }
        }
        // Each thread gets its own query copy, so setting parameter 0 here cannot change the value
        // another thread is running with. Example: rootMsgId 42 lists every row whose ROOT_MSG_ID
        // is 42, or an empty list if there is none.
        Query<FootprintText> query = rootMsgQuery.forCurrentThread();
        query.setParameter(0, rootMsgId);
        return query.list();
    }

    /**
     * offset is the cursor index of this entity's first column, so a joined query can place these
     * five columns after others; only the id is checked for NULL because the other columns are NOT
     * NULL.
     */
    public FootprintText createEntity(Cursor cursor, int offset) {
        FootprintText entity = new FootprintText(
                !cursor.isNull(offset + 0) ? cursor.getLong(offset + 0) : null, // id
                cursor.getLong(offset + 1), // textId
                cursor.getLong(offset + 2), // rootMsgId
                cursor.getInt(offset + 3), // sn
                cursor.getString(offset + 4)); // text
        return entity;
    }

    public void readEntity(Cursor cursor, FootprintText object, int offset) {
        // Fills an existing instance instead of allocating one, using the same column mapping as
        // createEntity.
        object.setId(!cursor.isNull(offset + 0) ? cursor.getLong(offset + 0) : null);
        object.setTextId(cursor.getLong(offset + 1));
        object.setRootMsgId(cursor.getLong(offset + 2));
        object.setSn(cursor.getInt(offset + 3));
        object.setText(cursor.getString(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (FootprintText) entity, offset);
    }

    /**
     * clearBindings resets every slot to NULL, so a statement reused for several entities never
     * keeps a previous entity's id; with a null id slot 1 stays NULL and SQLite assigns a new row
     * id.
     */
    protected void bindEntity(SQLiteStatement stmt, FootprintText entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTextId());
        stmt.bindLong(3, entity.getRootMsgId());
        stmt.bindLong(4, entity.getSn());
        // bindString rejects null, so text must be set before an insert or update, matching the
        // NOT NULL column.
        stmt.bindString(5, entity.getText());
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Object getKey(Object entity) {
        return keyOf((FootprintText) entity);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readLongKey(cursor, offset);
    }

    public Long keyOf(FootprintText entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void attachEntity(Object entity) {
        attachSession((FootprintText) entity);
    }

    /**
     * Runs the base attach first, then gives the entity this DAO's session.
     */
    protected void attachSession(FootprintText entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindEntity(stmt, (FootprintText) entity);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }
}
