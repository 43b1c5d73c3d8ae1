/*
 * Maps Footprint entities to rows of the footprint table for greenDAO's AbstractDao, which calls
 * these hooks when it inserts, loads, refreshes and attaches entities. createTable and dropTable
 * run raw DDL, and bindValues copies an entity into a prepared statement in column order. The two
 * readEntity methods copy a cursor row back, either into a new Footprint or into an existing one.
 * The 24 column positions are shared by all of these and by FootprintDao$Properties, so adding or
 * moving a field means changing each of them together. Each entity it attaches is given the
 * DaoSession held here.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "footprint".
*/
public class FootprintDao extends AbstractDao<Footprint, Long> {

    public static final String TABLENAME = "footprint";

    /**
     * Kept so that attachEntity can hand it to each entity; the base class receives the same
     * session through super.
     */
    private DaoSession daoSession;

    public FootprintDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // __ID is INTEGER PRIMARY KEY AUTOINCREMENT, so a NULL id on insert gets a new row id that
        // SQLite does not reuse for this table. Besides the id, only longitude, latitude and the
        // three replaced columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "'footprint' (" + //
                "'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'ROOT_MSG_ID' INTEGER NOT NULL ," + // 1: rootMsgId
                "'ZONE_ID' INTEGER NOT NULL ," + // 2: zoneId
                "'FATHER_ZONE_ID' INTEGER NOT NULL ," + // 3: fatherZoneId
                "'ROOT_ZONE_ID' INTEGER NOT NULL ," + // 4: rootZoneId
                "'AUTHOR_ID' INTEGER NOT NULL ," + // 5: authorId
                "'POST_TIME' INTEGER NOT NULL ," + // 6: postTime
                "'FOOTPRINT_ID' INTEGER NOT NULL ," + // 7: footprintId
                "'IMAGE_COUNT' INTEGER NOT NULL ," + // 8: imageCount
                "'VOICE_COUNT' INTEGER NOT NULL ," + // 9: voiceCount
                "'TEXT_COUNT' INTEGER NOT NULL ," + // 10: textCount
                "'LONGITUDE' REAL," + // 11: longitude
                "'LATITUDE' REAL," + // 12: latitude
                "'LIKE_COUNT' INTEGER NOT NULL ," + // 13: likeCount
                "'PASSED_TIME' INTEGER NOT NULL ," + // 14: passedTime
                "'LEFT_TIME' INTEGER NOT NULL ," + // 15: leftTime
                "'COMMENT_COUNT' INTEGER NOT NULL ," + // 16: commentCount
                "'IS_REPLACED' INTEGER NOT NULL ," + // 17: isReplaced
                "'REPLACED_BY' INTEGER," + // 18: replacedBy
                "'REPLACED_MSG_ID' INTEGER," + // 19: replacedMsgId
                "'REPLACED_MSG_AUTHOR_ID' INTEGER," + // 20: replacedMsgAuthorId
                "'TO_DISTANCE' REAL NOT NULL ," + // 21: toDistance
                "'FROM_DISTANCE' REAL NOT NULL ," + // 22: fromDistance
                "'IS_LIKE' INTEGER NOT NULL );"); // 23: isLike
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'footprint'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Footprint entity) {
        // The statement is reused across entities, so clearing it first makes every parameter
        // skipped below, such as a null id or null latitude, bind as SQL NULL instead of keeping
        // the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based, one more than the property ordinal: id with ordinal 0
            // binds at 1, and isLike with ordinal 23 binds at 24.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRootMsgId());
        stmt.bindLong(3, entity.getZoneId());
        stmt.bindLong(4, entity.getFatherZoneId());
        stmt.bindLong(5, entity.getRootZoneId());
        // The int author id widens to long here; readEntity reads it back with getInt.
        stmt.bindLong(6, entity.getAuthorId());
        // The date is stored as milliseconds since the epoch. getPostTime must not return null,
        // since getTime would then throw NullPointerException.
        stmt.bindLong(7, entity.getPostTime().getTime());
        stmt.bindLong(8, entity.getFootprintId());
        stmt.bindLong(9, entity.getImageCount());
        stmt.bindLong(10, entity.getVoiceCount());
        stmt.bindLong(11, entity.getTextCount());
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(12, longitude);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(13, latitude);
        }
        stmt.bindLong(14, entity.getLikeCount());
        stmt.bindLong(15, entity.getPassedTime());
        stmt.bindLong(16, entity.getLeftTime());
        stmt.bindLong(17, entity.getCommentCount());
        // Booleans are written as 1 or 0 and read back as getShort != 0, so any non-zero value in
        // the column reads as true.
        stmt.bindLong(18, entity.isReplaced() ? 1l: 0l);
 
        Long replacedBy = entity.getReplacedBy();
        if (replacedBy != null) {
            stmt.bindLong(19, replacedBy);
        }
 
        Long replacedMsgId = entity.getReplacedMsgId();
        if (replacedMsgId != null) {
            stmt.bindLong(20, replacedMsgId);
        }
 
        Integer replacedMsgAuthorId = entity.getReplacedMsgAuthorId();
        if (replacedMsgAuthorId != null) {
            stmt.bindLong(21, replacedMsgAuthorId);
        }
        stmt.bindDouble(22, entity.getToDistance());
        stmt.bindDouble(23, entity.getFromDistance());
        stmt.bindLong(24, entity.isLike() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, and every property is
        // read at offset plus its ordinal; with offset 0, for example, latitude comes from column
        // 12.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Footprint readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all 24 values in constructor order. Columns that allow
        // NULL are checked with isNull first, so a stored NULL comes back as null rather than as
        // whatever getLong or getDouble would return.
        Footprint entity = new Footprint( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // rootMsgId
            cursor.getLong(offset + 2), // zoneId
            cursor.getLong(offset + 3), // fatherZoneId
            cursor.getLong(offset + 4), // rootZoneId
            cursor.getInt(offset + 5), // authorId
            new java.util.Date(cursor.getLong(offset + 6)), // postTime
            cursor.getLong(offset + 7), // footprintId
            cursor.getInt(offset + 8), // imageCount
            cursor.getInt(offset + 9), // voiceCount
            cursor.getInt(offset + 10), // textCount
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // longitude
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // latitude
            cursor.getLong(offset + 13), // likeCount
            cursor.getLong(offset + 14), // passedTime
            cursor.getLong(offset + 15), // leftTime
            cursor.getInt(offset + 16), // commentCount
            cursor.getShort(offset + 17) != 0, // isReplaced
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // replacedBy
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // replacedMsgId
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // replacedMsgAuthorId
            cursor.getDouble(offset + 21), // toDistance
            cursor.getDouble(offset + 22), // fromDistance
            cursor.getShort(offset + 23) != 0 // isLike
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Footprint entity, int offset) {
        // Refills an existing instance with the same mapping as the constructor path, so a change
        // to one method must be mirrored in the other.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRootMsgId(cursor.getLong(offset + 1));
        entity.setZoneId(cursor.getLong(offset + 2));
        entity.setFatherZoneId(cursor.getLong(offset + 3));
        entity.setRootZoneId(cursor.getLong(offset + 4));
        entity.setAuthorId(cursor.getInt(offset + 5));
        entity.setPostTime(new java.util.Date(cursor.getLong(offset + 6)));
        entity.setFootprintId(cursor.getLong(offset + 7));
        entity.setImageCount(cursor.getInt(offset + 8));
        entity.setVoiceCount(cursor.getInt(offset + 9));
        entity.setTextCount(cursor.getInt(offset + 10));
        entity.setLongitude(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setLatitude(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setLikeCount(cursor.getLong(offset + 13));
        entity.setPassedTime(cursor.getLong(offset + 14));
        entity.setLeftTime(cursor.getLong(offset + 15));
        entity.setCommentCount(cursor.getInt(offset + 16));
        entity.setIsReplaced(cursor.getShort(offset + 17) != 0);
        entity.setReplacedBy(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setReplacedMsgId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setReplacedMsgAuthorId(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setToDistance(cursor.getDouble(offset + 21));
        entity.setFromDistance(cursor.getDouble(offset + 22));
        entity.setIsLike(cursor.getShort(offset + 23) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Footprint entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity, so a Footprint inserted
        // with a null id carries its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Footprint entity) {
        // Returns null both for a null entity and for one whose id is still unset, so the result
        // alone cannot tell these apart.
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
    protected void attachEntity(Footprint entity) {
        super.attachEntity(entity);
        // Runs after the base class has handled the entity, then gives the entity this DAO's
        // session.
        entity.__setDaoSession(daoSession);
    }

}
