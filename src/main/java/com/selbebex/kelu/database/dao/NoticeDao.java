/*
 * Maps Notice entities to the notice table, converting between Java fields and SQLite columns in
 * both directions. bindEntity writes all 17 fields into statement slots 1 to 17, and createEntity
 * or readEntity read them from cursor columns offset+0 to offset+16, in the order createTable
 * declares them. Nullable columns round-trip through null checks, postTime is stored as epoch
 * milliseconds, and isRead as 0 or 1. The greenDAO base class reaches these through the
 * Object-typed overrides, and after an insert the generated row id is written back onto the
 * entity.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class NoticeDao extends AbstractDao {
    public static final String TABLENAME = "notice";

    public NoticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The first five columns and the last two are NOT NULL; the nine in between may hold NULL,
        // matching the boxed fields in NoticeDao$Properties.
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' ("
                + "'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ," // 0: _ID
                + "'NOTICE_ID' INTEGER NOT NULL ," // 1: noticeId
                + "'TYPE' INTEGER NOT NULL ," // 2: type
                + "'RECEIVER_ID' INTEGER NOT NULL ," // 3: receiverId
                + "'PEER_UID' INTEGER NOT NULL ," // 4: peerUid
                + "'ZONE_ID' INTEGER," // 5: zoneId
                + "'ROOT_ZONE_ID' INTEGER," // 6: rootZoneId
                + "'NEW_FOOTPRINT_ID' INTEGER," // 7: newFootprintId
                + "'OLD_FOOTPRINT_ID' INTEGER," // 8: oldFootprintId
                + "'REPLY_COUNT' INTEGER," // 9: replyCount
                + "'LIKE_COUNT' INTEGER," // 10: likeCount
                + "'PROP_ID' INTEGER," // 11: propId
                + "'PROP_TYPE' INTEGER," // 12: propType
                + "'MISSION_ID' INTEGER," // 13: missionId
                + "'EXTRA_MSG' TEXT," // 14: extraMsg
                + "'POST_TIME' INTEGER NOT NULL ," // 15: postTime
                + "'IS_READ' INTEGER NOT NULL );"); // 16: isRead
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /**
     * A NULL key column yields null rather than being read as a number.
     */
    public Long readLongKey(Cursor cursor, int offset) {
        return !cursor.isNull(offset + 0) ? cursor.getLong(offset + 0) : null;
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return applyRowId((Notice) entity, rowId);
    }

    /**
     * Sets the generated row id on the entity so later updates and deletes find the same row, and
     * returns it as the key.
     */
    protected Long applyRowId(Notice entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * NOT NULL columns are read directly, while each nullable one is checked first so a NULL
     * becomes null rather than a number; offset lets these 17 columns start after another entity's
     * columns in a joined cursor.
     */
    public Notice createEntity(Cursor cursor, int offset) {
        Notice entity = new Notice(
                !cursor.isNull(offset + 0) ? cursor.getLong(offset + 0) : null, // id
                cursor.getLong(offset + 1), // noticeId
                cursor.getInt(offset + 2), // type
                cursor.getInt(offset + 3), // receiverId
                cursor.getInt(offset + 4), // peerUid
                !cursor.isNull(offset + 5) ? cursor.getLong(offset + 5) : null, // zoneId
                !cursor.isNull(offset + 6) ? cursor.getLong(offset + 6) : null, // rootZoneId
                !cursor.isNull(offset + 7) ? cursor.getLong(offset + 7) : null, // newFootprintId
                !cursor.isNull(offset + 8) ? cursor.getLong(offset + 8) : null, // oldFootprintId
                !cursor.isNull(offset + 9) ? cursor.getInt(offset + 9) : null, // replyCount
                !cursor.isNull(offset + 10) ? cursor.getInt(offset + 10) : null, // likeCount
                !cursor.isNull(offset + 11) ? cursor.getLong(offset + 11) : null, // propId
                !cursor.isNull(offset + 12) ? cursor.getInt(offset + 12) : null, // propType
                !cursor.isNull(offset + 13) ? cursor.getLong(offset + 13) : null, // missionId
                !cursor.isNull(offset + 14) ? cursor.getString(offset + 14) : null, // extraMsg
                new java.util.Date(cursor.getLong(offset + 15)), // postTime
                cursor.getShort(offset + 16) != 0 // isRead
        );
        return entity;
    }

    /**
     * Overwrites an existing instance using the same column mapping and NULL handling as
     * createEntity.
     */
    public void readEntity(Cursor cursor, Notice object, int offset) {
        object.setId(!cursor.isNull(offset + 0) ? cursor.getLong(offset + 0) : null);
        object.setNoticeId(cursor.getLong(offset + 1));
        object.setType(cursor.getInt(offset + 2));
        object.setReceiverId(cursor.getInt(offset + 3));
        object.setPeerUid(cursor.getInt(offset + 4));
        object.setZoneId(!cursor.isNull(offset + 5) ? cursor.getLong(offset + 5) : null);
        object.setRootZoneId(!cursor.isNull(offset + 6) ? cursor.getLong(offset + 6) : null);
        object.setNewFootprintId(!cursor.isNull(offset + 7) ? cursor.getLong(offset + 7) : null);
        object.setOldFootprintId(!cursor.isNull(offset + 8) ? cursor.getLong(offset + 8) : null);
        object.setReplyCount(!cursor.isNull(offset + 9) ? cursor.getInt(offset + 9) : null);
        object.setLikeCount(!cursor.isNull(offset + 10) ? cursor.getInt(offset + 10) : null);
        object.setPropId(!cursor.isNull(offset + 11) ? cursor.getLong(offset + 11) : null);
        object.setPropType(!cursor.isNull(offset + 12) ? cursor.getInt(offset + 12) : null);
        object.setMissionId(!cursor.isNull(offset + 13) ? cursor.getLong(offset + 13) : null);
        object.setExtraMsg(!cursor.isNull(offset + 14) ? cursor.getString(offset + 14) : null);
        // Epoch milliseconds are turned back into a Date, the reverse of the getTime call in
        // bindEntity; a stored 1500 reads back as the instant 1500 ms after the epoch.
        object.setPostTime(new java.util.Date(cursor.getLong(offset + 15)));
        // Any nonzero value reads as true, so a stored 1 or 2 both mean read and only 0 means
        // unread.
        object.setIsRead(cursor.getShort(offset + 16) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (Notice) entity, offset);
    }

    /**
     * clearBindings makes every slot NULL first, so each nullable field skipped below is stored as
     * NULL and nothing carries over from an earlier entity on a reused statement.
     */
    protected void bindEntity(SQLiteStatement stmt, Notice entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // These four primitives are always bound, matching their NOT NULL columns; the int values
        // are widened to long.
        stmt.bindLong(2, entity.getNoticeId());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getReceiverId());
        stmt.bindLong(5, entity.getPeerUid());

        // Slots 6 to 15 are bound only when the field is non-null; for example, a notice with only
        // zoneId set among these writes NULL into slots 7 to 15.
        Long zoneId = entity.getZoneId();
        if (zoneId != null) {
            stmt.bindLong(6, zoneId);
        }

        Long rootZoneId = entity.getRootZoneId();
        if (rootZoneId != null) {
            stmt.bindLong(7, rootZoneId);
        }

        Long newFootprintId = entity.getNewFootprintId();
        if (newFootprintId != null) {
            stmt.bindLong(8, newFootprintId);
        }

        Long oldFootprintId = entity.getOldFootprintId();
        if (oldFootprintId != null) {
            stmt.bindLong(9, oldFootprintId);
        }

        Integer replyCount = entity.getReplyCount();
        if (replyCount != null) {
            stmt.bindLong(10, replyCount);
        }

        Integer likeCount = entity.getLikeCount();
        if (likeCount != null) {
            stmt.bindLong(11, likeCount);
        }

        Long propId = entity.getPropId();
        if (propId != null) {
            stmt.bindLong(12, propId);
        }

        Integer propType = entity.getPropType();
        if (propType != null) {
            stmt.bindLong(13, propType);
        }

        Long missionId = entity.getMissionId();
        if (missionId != null) {
            stmt.bindLong(14, missionId);
        }

        String extraMsg = entity.getExtraMsg();
        if (extraMsg != null) {
            stmt.bindString(15, extraMsg);
        }
        // getPostTime must not be null, since getTime is called on it directly; the column keeps
        // milliseconds since the epoch.
        stmt.bindLong(16, entity.getPostTime().getTime());
        // The boolean becomes 1 or 0 because SQLite has no boolean type.
        stmt.bindLong(17, entity.isRead() ? 1L : 0L);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Object getKey(Object entity) {
        return keyOf((Notice) entity);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readLongKey(cursor, offset);
    }

    /**
     * A null entity gives a null key rather than an exception.
     */
    public Long keyOf(Notice entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindEntity(stmt, (Notice) entity);
    }

}
