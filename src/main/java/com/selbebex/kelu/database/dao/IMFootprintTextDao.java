/*
 * Maps IMFootprintText objects to rows of im_footprint_text, where many rows can share one
 * ROOT_MSG_ID and are told apart by a surrogate __ID key. Besides the usual table, bind and read
 * overrides, it offers a list query by rootMsgID that is built once and then reused by every
 * caller. The column order in createTable, bindValues and both readEntity methods follows the
 * Properties ordinals and must stay in step. Entities passing through attachEntity get the
 * DaoSession kept by the two-argument constructor.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "im_footprint_text".
*/
public class IMFootprintTextDao extends AbstractDao<IMFootprintText, Long> {

    private DaoSession daoSession;
    /**
     * Built lazily on the first list call and shared afterwards; it is guarded by the lock on this
     * DAO.
     */
    private Query<IMFootprintText> textListQuery;

    public static final String TABLENAME = "im_footprint_text";

    /**
     * Properties of entity IMFootprintText.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property _ID = new Property(0, Long.class, "_ID", true, "__ID");
        public final static Property TextID = new Property(1, long.class, "textID", false, "TEXT_ID");
        public final static Property RootMsgID = new Property(2, long.class, "rootMsgID", false, "ROOT_MSG_ID");
        public final static Property Sn = new Property(3, int.class, "sn", false, "SN");
        public final static Property Text = new Property(4, String.class, "text", false, "TEXT");
    };


    public IMFootprintTextDao(DaoConfig config) {
        super(config);
    }
    
    public IMFootprintTextDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ROOT_MSG_ID is NOT NULL but not unique, which lets several text rows belong to one root
        // message.
        db.execSQL("CREATE TABLE " + constraint + "'im_footprint_text' (" + //
                "'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _ID
                "'TEXT_ID' INTEGER NOT NULL ," + // 1: textID
                "'ROOT_MSG_ID' INTEGER NOT NULL ," + // 2: rootMsgID
                "'SN' INTEGER NOT NULL ," + // 3: sn
                "'TEXT' TEXT );"); // 4: text
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'im_footprint_text'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, IMFootprintText entity) {
        // Clearing resets every parameter to NULL, so a null _ID or text left unbound below is
        // stored as NULL.
        stmt.clearBindings();
 
        Long _ID = entity.get_ID();
        // An unbound _ID lets SQLite choose the next AUTOINCREMENT key on insert.
        if (_ID != null) {
            stmt.bindLong(1, _ID);
        }
        stmt.bindLong(2, entity.getTextID());
        stmt.bindLong(3, entity.getRootMsgID());
        stmt.bindLong(4, entity.getSn());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at ordinal 0; with offset 0 it comes from column 0, and a NULL key gives
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public IMFootprintText readEntity(Cursor cursor, int offset) {
        // Primitive fields are read without isNull because their columns are NOT NULL; _ID and
        // text are null-checked.
        IMFootprintText entity = new IMFootprintText( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _ID
            cursor.getLong(offset + 1), // textID
            cursor.getLong(offset + 2), // rootMsgID
            cursor.getInt(offset + 3), // sn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // text
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IMFootprintText entity, int offset) {
        entity.set_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTextID(cursor.getLong(offset + 1));
        entity.setRootMsgID(cursor.getLong(offset + 2));
        entity.setSn(cursor.getInt(offset + 3));
        entity.setText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(IMFootprintText entity, long rowId) {
        // rowId equals __ID for this INTEGER PRIMARY KEY table, so the new key is written back
        // into the entity.
        entity.set_ID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(IMFootprintText entity) {
        if(entity != null) {
            return entity.get_ID();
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
    protected void attachEntity(IMFootprintText entity) {
        super.attachEntity(entity);
        // The session stored at construction goes to every attached entity; it is null if the
        // config-only constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "IMFootprintTextList" to-many relationship of IMFootprint. */
    public List<IMFootprintText> _queryIMFootprint_IMFootprintTextList(long rootMsgID) {
        // The lock ensures that two threads calling at the same time build the query only once.
        synchronized (this) {
            if (textListQuery == null) {
                QueryBuilder<IMFootprintText> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real rootMsgID is set on each call
                // below.
                queryBuilder.where(Properties.RootMsgID.eq(null));
                textListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance for this thread, so setting parameter 0 here
        // cannot change a query another thread is running.
        Query<IMFootprintText> query = textListQuery.forCurrentThread();
        query.setParameter(0, rootMsgID);
        // Returns every row whose ROOT_MSG_ID equals rootMsgID, for example all text rows of
        // message 42; an empty list means none matched.
        return query.list();
    }

}
