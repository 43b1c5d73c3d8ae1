/*
 * Maps FootprintVoice entities to the footprint_voice table, reached by the greenDAO base class
 * through Object-typed overrides that cast and call typed helpers. bindEntity writes the six
 * fields into statement slots 1 to 6, and createEntity or readEntity read them from cursor columns
 * offset+0 to offset+5, in the order createTable declares them. Inserting copies the generated row
 * id back onto the entity, and attaching gives the entity this DAO's session. queryByRootMsgId
 * builds one shared query on first use and runs a per-thread copy of it for each root message id.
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

public class FootprintVoiceDao extends AbstractDao {
    public static final String TABLENAME = "footprint_voice";

    /**
     * Lazily created under this DAO's lock by queryByRootMsgId and never rebuilt after that.
     */
    private Query<FootprintVoice> rootMsgQuery;
    /**
     * Passed to every entity in attachSession.
     */
    private DaoSession daoSession;

    public FootprintVoiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * All columns except the key are NOT NULL; AUTOINCREMENT keeps SQLite from handing out the id
     * of a deleted row again.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' ("
                + "'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "'VOICE_ID' INTEGER NOT NULL ,"
                + "'ROOT_MSG_ID' INTEGER NOT NULL ,"
                + "'SN' INTEGER NOT NULL ,"
                + "'FILE_NAME' TEXT NOT NULL ,"
                + "'VOICE_TIME_LEN' INTEGER NOT NULL );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /**
     * Reads the key at offset+0, returning null for a NULL column instead of reading it as a
     * number.
     */
    public Long readLongKey(Cursor cursor, int offset) {
        return !cursor.isNull(offset + 0) ? cursor.getLong(offset + 0) : null;
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return applyRowId((FootprintVoice) entity, rowId);
    }

    /**
     * Writes the new row id onto the entity so its key matches the stored row, then returns that
     * id as the key.
     */
    protected Long applyRowId(FootprintVoice entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * The check and the build share one lock, so concurrent first calls cannot both assign
     * rootMsgQuery.
     */
    public List<FootprintVoice> queryByRootMsgId(long rootMsgId) {
        synchronized (this) {
            if (rootMsgQuery == null) {
                QueryBuilder<FootprintVoice> qb = queryBuilder();
                // the value is a placeholder, set per call as parameter 0
                WhereCondition condition = FootprintVoiceDao$Properties.RootMsgId.eq(null);
                qb.where(condition);

                rootMsgQuery = qb.build();
            }
        }
        // forCurrentThread hands this thread its own copy, so the parameter set next is private to
        // this call's thread. Example: rootMsgId 7 returns every voice row with ROOT_MSG_ID 7, or
        // an empty list.
        Query<FootprintVoice> query = rootMsgQuery.forCurrentThread();
        query.setParameter(0, rootMsgId);
        return query.list();
    }

    /**
     * Only the id is NULL-checked, because the schema forbids NULL in the other five columns;
     * offset lets these columns start after another entity's in a joined cursor.
     */
    public FootprintVoice createEntity(Cursor cursor, int offset) {
        FootprintVoice entity = new FootprintVoice(
                !cursor.isNull(offset + 0) ? cursor.getLong(offset + 0) : null, // id
                cursor.getLong(offset + 1), // voiceId
                cursor.getLong(offset + 2), // rootMsgId
                cursor.getInt(offset + 3), // sn
                cursor.getString(offset + 4), // fileName
                cursor.getInt(offset + 5)); // voiceTimeLen
        return entity;
    }

    /**
     * Overwrites every field of an existing instance with the same column mapping as createEntity.
     */
    public void readEntity(Cursor cursor, FootprintVoice object, int offset) {
        object.setId(!cursor.isNull(offset + 0) ? cursor.getLong(offset + 0) : null);
        object.setVoiceId(cursor.getLong(offset + 1));
        object.setRootMsgId(cursor.getLong(offset + 2));
        object.setSn(cursor.getInt(offset + 3));
        object.setFileName(cursor.getString(offset + 4));
        object.setVoiceTimeLen(cursor.getInt(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (FootprintVoice) entity, offset);
    }

    /**
     * Clearing first means a null id leaves slot 1 NULL, so SQLite picks a new row id instead of
     * reusing one bound for an earlier entity.
     */
    protected void bindEntity(SQLiteStatement stmt, FootprintVoice entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getVoiceId());
        stmt.bindLong(3, entity.getRootMsgId());
        stmt.bindLong(4, entity.getSn());
        // bindString rejects null, so fileName must be set before writing, as its NOT NULL column
        // also requires.
        stmt.bindString(5, entity.getFileName());
        // The int duration is widened to long; SQLite keeps it in an INTEGER column.
        stmt.bindLong(6, entity.getVoiceTimeLen());
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Object getKey(Object entity) {
        return keyOf((FootprintVoice) entity);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readLongKey(cursor, offset);
    }

    public Long keyOf(FootprintVoice entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void attachEntity(Object entity) {
        attachSession((FootprintVoice) entity);
    }

    /**
     * The base attach runs before the session is set on the entity.
     */
    protected void attachSession(FootprintVoice entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindEntity(stmt, (FootprintVoice) entity);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }
}
