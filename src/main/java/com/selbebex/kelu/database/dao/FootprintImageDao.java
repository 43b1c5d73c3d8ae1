/*
 * Maps FootprintImage entities to rows of the footprint_image table through greenDAO's AbstractDao
 * hooks. bindValues writes an entity's eight fields into a statement, the readEntity methods read
 * them back from a cursor, and updateKeyAfterInsert stores the new row id. createTable, both
 * directions of mapping and FootprintImageDao$Properties all share the same column order.
 * _queryFootprint_Images adds a cached query that returns every image whose ROOT_MSG_ID equals a
 * given value.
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
 * DAO for table "footprint_image".
*/
public class FootprintImageDao extends AbstractDao<FootprintImage, Long> {

    public static final String TABLENAME = "footprint_image";

    private DaoSession daoSession;

    /**
     * Built on first use and reused on every later call; it holds a single placeholder parameter
     * for the root message id.
     */
    private Query<FootprintImage> rootMsgQuery;

    public FootprintImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only IMAGE_ID, ROOT_MSG_ID and SN are NOT NULL, and the id autoincrements when it is
        // inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "'footprint_image' (" + //
                "'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'IMAGE_ID' INTEGER NOT NULL ," + // 1: imageId
                "'ROOT_MSG_ID' INTEGER NOT NULL ," + // 2: rootMsgId
                "'SN' INTEGER NOT NULL ," + // 3: sn
                "'WIDTH' INTEGER," + // 4: width
                "'HEIGHT' INTEGER," + // 5: height
                "'SMALL_FILE_NAME' TEXT," + // 6: smallFileName
                "'NORMAL_FILE_NAME' TEXT);"); // 7: normalFileName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'footprint_image'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FootprintImage entity) {
        // Clearing first leaves every skipped parameter as NULL, so a null width, height or file
        // name is stored as NULL rather than as a value left over from the last entity bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getImageId());
        stmt.bindLong(3, entity.getRootMsgId());
        // sn is a primitive int and is always bound; bind index 4 is its ordinal 3 plus one.
        stmt.bindLong(4, entity.getSn());
 
        Integer width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(5, width);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(6, height);
        }
 
        String smallFileName = entity.getSmallFileName();
        if (smallFileName != null) {
            // The file names are the only TEXT values. A null name skips binding here and reads
            // back as null through the isNull check.
            stmt.bindString(7, smallFileName);
        }
 
        String normalFileName = entity.getNormalFileName();
        if (normalFileName != null) {
            stmt.bindString(8, normalFileName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FootprintImage readEntity(Cursor cursor, int offset) {
        // Columns that allow NULL are tested with isNull, so width, height and the file names come
        // back as null rather than as a number or text.
        FootprintImage entity = new FootprintImage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // imageId
            cursor.getLong(offset + 2), // rootMsgId
            cursor.getInt(offset + 3), // sn
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // width
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // height
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // smallFileName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // normalFileName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FootprintImage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImageId(cursor.getLong(offset + 1));
        entity.setRootMsgId(cursor.getLong(offset + 2));
        entity.setSn(cursor.getInt(offset + 3));
        entity.setWidth(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setHeight(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSmallFileName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNormalFileName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FootprintImage entity, long rowId) {
        // Stores the assigned row id in the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FootprintImage entity) {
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
    protected void attachEntity(FootprintImage entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }
    
    /** Internal query for the images that belong to the given root message. */
    public List<FootprintImage> _queryFootprint_Images(long rootMsgId) {
        // The lock guards only the lazy build, so two threads calling at the same moment still
        // create a single shared query.
        synchronized (this) {
            if (rootMsgQuery == null) {
                QueryBuilder<FootprintImage> queryBuilder = queryBuilder();
                // eq(null) puts a placeholder into the WHERE clause; its real value is set on each
                // call through parameter index 0.
                queryBuilder.where(FootprintImageDao$Properties.rootMsgId.eq(null));
                rootMsgQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // does not change the value seen by a call on another thread.
        Query<FootprintImage> query = rootMsgQuery.forCurrentThread();
        query.setParameter(0, rootMsgId);
        // Returns every matching row, or an empty list when none match. No ORDER BY is added, so
        // the row order is whatever SQLite returns.
        return query.list();
    }

}
