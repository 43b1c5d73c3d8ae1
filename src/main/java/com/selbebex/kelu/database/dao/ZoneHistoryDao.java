/*
 * Maps ZoneHistory objects to rows of the zone_history SQLite table for greenDAO, with a Long
 * primary key. The static methods create and drop the table. greenDAO then calls bindValues to
 * write an entity, updateKeyAfterInsert to store the new row id, and readKey or readEntity to turn
 * cursor rows back into objects. Every step uses the same ten-column order, with id first and
 * postTime last. Adding or moving a column therefore means changing createTable, bindValues and
 * both readEntity methods together.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "zone_history".
 */
public class ZoneHistoryDao extends AbstractDao<ZoneHistory, Long> {

    public static final String TABLENAME = "zone_history";

    public ZoneHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'zone_history' (" +
                "'__ID' INTEGER PRIMARY KEY ," + // 0: id
                "'ZONE_ID' INTEGER NOT NULL ," + // 1: zoneId
                "'ZONE_NAME' TEXT NOT NULL ," + // 2: zoneName
                "'ZONE_DESC' TEXT," + // 3: zoneDesc
                "'LONGITUDE' REAL," + // 4: longitude
                "'LATITUDE' REAL," + // 5: latitude
                "'UID' INTEGER NOT NULL ," + // 6: uid
                "'OPERATE_TYPE' TEXT NOT NULL ," + // 7: operateType
                "'HISTORY_DESC' TEXT," + // 8: historyDesc
                "'POST_TIME' INTEGER NOT NULL );"); // 9: postTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'zone_history'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ZoneHistory entity) {
        // The statement is reused across writes, so old bindings are cleared first. A nullable
        // field left unbound is then written as NULL rather than carrying over the previous
        // entity's value.
        stmt.clearBindings();
 
        // Statement parameters count from 1 and cursor columns count from 0, so the id bound at 1
        // here is read back at offset + 0.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getZoneId());
        // bindString rejects null, so zoneName and operateType must be set before writing, as
        // their NOT NULL columns also require.
        stmt.bindString(3, entity.getZoneName());
 
        String zoneDesc = entity.getZoneDesc();
        if (zoneDesc != null) {
            stmt.bindString(4, zoneDesc);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(5, longitude);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(6, latitude);
        }
        stmt.bindLong(7, entity.getUid());
        stmt.bindString(8, entity.getOperateType());
 
        String historyDesc = entity.getHistoryDesc();
        if (historyDesc != null) {
            stmt.bindString(9, historyDesc);
        }
        // postTime is stored as epoch milliseconds and must not be null.
        stmt.bindLong(10, entity.getPostTime().getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin. With offset 3, the id is
        // column 3 and postTime is column 12.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public ZoneHistory readEntity(Cursor cursor, int offset) {
        ZoneHistory entity = new ZoneHistory(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // zoneId
            cursor.getString(offset + 2), // zoneName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // zoneDesc
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // longitude
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // latitude
            cursor.getInt(offset + 6), // uid
            cursor.getString(offset + 7), // operateType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // historyDesc
            new Date(cursor.getLong(offset + 9)) // postTime
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place, reading each column the same way as the
     * constructor-based overload.
     */
    public void readEntity(Cursor cursor, ZoneHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setZoneId(cursor.getLong(offset + 1));
        entity.setZoneName(cursor.getString(offset + 2));
        entity.setZoneDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLongitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLatitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setUid(cursor.getInt(offset + 6));
        entity.setOperateType(cursor.getString(offset + 7));
        entity.setHistoryDesc(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPostTime(new Date(cursor.getLong(offset + 9)));
     }
    
    @Override
    protected Long updateKeyAfterInsert(ZoneHistory entity, long rowId) {
        // The row id from the insert is copied into the entity's id, because __ID is an INTEGER
        // PRIMARY KEY and therefore holds the row id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ZoneHistory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells greenDAO that a loaded entity can be changed, which the in-place
        // readEntity overload relies on.
        return true;
    }
    
}
