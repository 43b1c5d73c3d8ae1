/*
 * Maps DriftingZone objects to rows of the SQLite table drifting_zone through greenDAO's
 * AbstractDao, keyed by a Long row id. Static createTable and dropTable manage the table,
 * bindValues fills a prepared statement from an entity, and readKey and both readEntity overloads
 * rebuild a key or entity from a cursor row. All of them work by column position, so the DDL
 * order, the Property ordinals, the cursor offsets and the bind indices (one higher) must change
 * together. The ROOT_MSG_ID column at position 1 shifts the zone fields one place along.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class DriftingZoneDao extends AbstractDao<DriftingZone, Long> {

    /**
     * Must agree with the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "drifting_zone";

    public DriftingZoneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * ifNotExists true yields "CREATE TABLE IF NOT EXISTS 'drifting_zone' (...", harmless when the
     * table exists; false makes execSQL fail in that case. Columns declared NOT NULL are those
     * bindValues binds unconditionally.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With INTEGER PRIMARY KEY AUTOINCREMENT, a NULL __ID on insert receives a new row id, and
        // ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "'drifting_zone' (" +
                "'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'ROOT_MSG_ID' INTEGER NOT NULL ," +
                "'ZONE_ID' INTEGER NOT NULL ," +
                "'ZONE_NAME' TEXT NOT NULL ," +
                "'NAMER_ID' INTEGER NOT NULL ," +
                "'POST_TIME' INTEGER NOT NULL ," +
                "'ZONE_X' INTEGER," +
                "'ZONE_Y' INTEGER," +
                "'NAMED_LONGITUDE' REAL," +
                "'NAMED_LATITUDE' REAL," +
                "'ZONE_DESC' TEXT," +
                "'ZONE_COVER' TEXT NOT NULL ," +
                "'ZONE_COVER_ORIGINAL' TEXT," +
                "'NATION' TEXT," +
                "'PROVINCE' TEXT," +
                "'CITY' TEXT," +
                "'DISTRICT' TEXT," +
                "'ADDRESS' TEXT," +
                "'CLOSED' INTEGER," +
                "'VIRTUAL' INTEGER);");
    }


    /**
     * ifExists true makes dropping an absent table a no-op; false makes execSQL fail then. Either
     * way the table's rows are gone.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'drifting_zone'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, DriftingZone entity) {
        // Bindings persist on a reused statement, so clearing them first lets every value skipped
        // below go in as NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving a null id unbound lets SQLite pick the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // NOT NULL fields are bound without checks: zoneName and zoneCover must be non-null, since
        // bindString throws IllegalArgumentException on null, and a null postTime fails with a
        // NullPointerException.
        stmt.bindLong(2, entity.getRootMsgId());
        stmt.bindLong(3, entity.getZoneId());
        stmt.bindString(4, entity.getZoneName());
        stmt.bindLong(5, entity.getNamerId());
        // Stored as epoch milliseconds, turned back into a Date by readEntity.
        stmt.bindLong(6, entity.getPostTime().getTime());

        Long zoneX = entity.getZoneX();
        if (zoneX != null) {
            stmt.bindLong(7, zoneX);
        }

        Long zoneY = entity.getZoneY();
        if (zoneY != null) {
            stmt.bindLong(8, zoneY);
        }

        Double namedLongitude = entity.getNamedLongitude();
        if (namedLongitude != null) {
            stmt.bindDouble(9, namedLongitude);
        }

        Double namedLatitude = entity.getNamedLatitude();
        if (namedLatitude != null) {
            stmt.bindDouble(10, namedLatitude);
        }

        String zoneDesc = entity.getZoneDesc();
        if (zoneDesc != null) {
            stmt.bindString(11, zoneDesc);
        }
        stmt.bindString(12, entity.getZoneCover());

        String zoneCoverOriginal = entity.getZoneCoverOriginal();
        if (zoneCoverOriginal != null) {
            stmt.bindString(13, zoneCoverOriginal);
        }

        String nation = entity.getNation();
        if (nation != null) {
            stmt.bindString(14, nation);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(15, province);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(16, city);
        }

        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(17, district);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(18, address);
        }

        Boolean closed = entity.getClosed();
        if (closed != null) {
            // Written as 1 or 0; a null Boolean leaves the column NULL, so readEntity can return
            // true, false or null.
            stmt.bindLong(19, closed ? 1l : 0l);
        }

        Boolean virtual = entity.getVirtual();
        if (virtual != null) {
            stmt.bindLong(20, virtual ? 1l : 0l);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the entity's block; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DriftingZone readEntity(Cursor cursor, int offset) {
        // Creates an entity from 20 consecutive columns starting at offset; with offset 0
        // ZONE_NAME is column 3 and CLOSED column 18. Nullable columns pass through isNull first,
        // NOT NULL columns are read directly. A stored 0 in CLOSED gives getShort 0, and 0 != 0
        // yields false.
        DriftingZone entity = new DriftingZone( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // rootMsgId
                cursor.getLong(offset + 2), // zoneId
                cursor.getString(offset + 3), // zoneName
                cursor.getInt(offset + 4), // namerId
                new Date(cursor.getLong(offset + 5)), // postTime
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // zoneX
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // zoneY
                cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // namedLongitude
                cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // namedLatitude
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // zoneDesc
                cursor.getString(offset + 11), // zoneCover
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // zoneCoverOriginal
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // nation
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // province
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // city
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // district
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // address
                cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // closed
                cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0 // virtual
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DriftingZone entity, int offset) {
        // Refills every field of an existing entity, id included, with the same offsets as the
        // constructor overload; both overloads must be edited together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRootMsgId(cursor.getLong(offset + 1));
        entity.setZoneId(cursor.getLong(offset + 2));
        entity.setZoneName(cursor.getString(offset + 3));
        entity.setNamerId(cursor.getInt(offset + 4));
        entity.setPostTime(new Date(cursor.getLong(offset + 5)));
        entity.setZoneX(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setZoneY(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setNamedLongitude(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setNamedLatitude(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setZoneDesc(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setZoneCover(cursor.getString(offset + 11));
        entity.setZoneCoverOriginal(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNation(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setProvince(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCity(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDistrict(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAddress(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setClosed(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setVirtual(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(DriftingZone entity, long rowId) {
        // Puts the row id into the entity and returns it as the key; after inserting a NULL id
        // this is the value SQLite assigned.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DriftingZone entity) {
        // Gives null for a null entity and for an entity that has no id yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Reports these entities as changeable, consistent with setId in updateKeyAfterInsert and
        // the setter-based readEntity.
        return true;
    }
    
}
