/*
 * Maps IMFootprint entities to rows of the im_footprint SQLite table through greenDAO's
 * AbstractDao. It also adds deep loads that read a footprint together with its music, vote and
 * video rows in one query. Column order is fixed by the Properties ordinals: createTable declares
 * the columns in that order, bindValues binds ordinal n at statement index n+1, and both
 * readEntity variants read ordinal n from cursor column offset+n. The deep path goes through
 * queryDeep or loadDeep, which prepend the cached SELECT from buildSelectSql, then through
 * loadCurrentDeep, which walks the joined columns in the order that SELECT lists them. Deep
 * loading needs the DaoSession passed to the two-argument constructor.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "im_footprint".
*/
public class IMFootprintDao extends AbstractDao<IMFootprint, Long> {

    /**
     * Session from the two-argument constructor, used to reach the music, vote and video DAOs in
     * deep loads and handed to each attached entity. It stays null with the one-argument
     * constructor, and the deep methods then throw NullPointerException when they dereference it.
     */
    private DaoSession daoSession;
    /**
     * Cached deep SELECT text, built on the first call to buildSelectSql and reused after that.
     */
    private String selectDeepSql;

    public static final String TABLENAME = "im_footprint";

    /**
     * Properties of entity IMFootprint.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
    	
        /**
         * Ordinals 0 to 20 give each column's position, and __ID is the only column marked as key.
         * Boxed types (Long, Double, Integer) mark nullable columns and primitives mark NOT NULL
         * ones.
         */
        public final static Property _ID = new Property(0, Long.class, "_ID", true, "__ID");
        public final static Property FootprintID = new Property(1, long.class, "footprintID", false, "FOOTPRINT_ID");
        public final static Property RootMsgID = new Property(2, long.class, "rootMsgID", false, "ROOT_MSG_ID");
        public final static Property ZoneID = new Property(3, long.class, "zoneID", false, "ZONE_ID");
        public final static Property FatherZoneID = new Property(4, long.class, "fatherZoneID", false, "FATHER_ZONE_ID");
        public final static Property RootZoneID = new Property(5, long.class, "rootZoneID", false, "ROOT_ZONE_ID");
        public final static Property AuthorID = new Property(6, int.class, "authorID", false, "AUTHOR_ID");
        /**
         * The Date is stored as its millisecond value in an INTEGER column.
         */
        public final static Property PostTime = new Property(7, java.util.Date.class, "postTime", false, "POST_TIME");
        public final static Property ImageCount = new Property(8, int.class, "imageCount", false, "IMAGE_COUNT");
        public final static Property VoiceCount = new Property(9, int.class, "voiceCount", false, "VOICE_COUNT");
        public final static Property TextCount = new Property(10, int.class, "textCount", false, "TEXT_COUNT");
        public final static Property Longitude = new Property(11, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(12, Double.class, "latitude", false, "LATITUDE");
        public final static Property PassedTime = new Property(13, long.class, "passedTime", false, "PASSED_TIME");
        public final static Property LeftTime = new Property(14, long.class, "leftTime", false, "LEFT_TIME");
        public final static Property IsReplaced = new Property(15, boolean.class, "isReplaced", false, "IS_REPLACED");
        public final static Property ReplacedBy = new Property(16, Long.class, "replacedBy", false, "REPLACED_BY");
        public final static Property ReplacedMsgID = new Property(17, Long.class, "replacedMsgID", false, "REPLACED_MSG_ID");
        public final static Property ReplacedMsgAuthorID = new Property(18, Integer.class, "replacedMsgAuthorID", false, "REPLACED_MSG_AUTHOR_ID");
        public final static Property IsLike = new Property(19, boolean.class, "isLike", false, "IS_LIKE");
        public final static Property Type = new Property(20, int.class, "type", false, "TYPE");
    }

    public IMFootprintDao(DaoConfig config) {
        super(config);
    }
    
    public IMFootprintDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order and nullability here must match the Properties ordinals, because binding
        // and reading use positions, not names. AUTOINCREMENT on __ID lets an insert with an
        // unbound key receive a new id.
        db.execSQL("CREATE TABLE " + constraint + "'im_footprint' (" + //
                "'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _ID
                "'FOOTPRINT_ID' INTEGER NOT NULL ," + // 1: footprintID
                "'ROOT_MSG_ID' INTEGER NOT NULL ," + // 2: rootMsgID
                "'ZONE_ID' INTEGER NOT NULL ," + // 3: zoneID
                "'FATHER_ZONE_ID' INTEGER NOT NULL ," + // 4: fatherZoneID
                "'ROOT_ZONE_ID' INTEGER NOT NULL ," + // 5: rootZoneID
                "'AUTHOR_ID' INTEGER NOT NULL ," + // 6: authorID
                "'POST_TIME' INTEGER NOT NULL ," + // 7: postTime
                "'IMAGE_COUNT' INTEGER NOT NULL ," + // 8: imageCount
                "'VOICE_COUNT' INTEGER NOT NULL ," + // 9: voiceCount
                "'TEXT_COUNT' INTEGER NOT NULL ," + // 10: textCount
                "'LONGITUDE' REAL," + // 11: longitude
                "'LATITUDE' REAL," + // 12: latitude
                "'PASSED_TIME' INTEGER NOT NULL ," + // 13: passedTime
                "'LEFT_TIME' INTEGER NOT NULL ," + // 14: leftTime
                "'IS_REPLACED' INTEGER NOT NULL ," + // 15: isReplaced
                "'REPLACED_BY' INTEGER," + // 16: replacedBy
                "'REPLACED_MSG_ID' INTEGER," + // 17: replacedMsgID
                "'REPLACED_MSG_AUTHOR_ID' INTEGER," + // 18: replacedMsgAuthorID
                "'IS_LIKE' INTEGER NOT NULL ," + // 19: isLike
                "'TYPE' INTEGER NOT NULL );"); // 20: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'im_footprint'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, IMFootprint entity) {
        // Every parameter is reset to NULL first because the nullable fields below are bound only
        // when non-null. Without this, a reused statement would keep the previous entity's values
        // in those slots.
        stmt.clearBindings();
 
        // Statement indices are 1-based, so ordinal n binds at n+1. A null _ID leaves index 1
        // NULL, and SQLite then assigns the key.
        Long _ID = entity.get_ID();
        if (_ID != null) {
            stmt.bindLong(1, _ID);
        }
        stmt.bindLong(2, entity.getFootprintID());
        stmt.bindLong(3, entity.getRootMsgID());
        stmt.bindLong(4, entity.getZoneID());
        stmt.bindLong(5, entity.getFatherZoneID());
        stmt.bindLong(6, entity.getRootZoneID());
        stmt.bindLong(7, entity.getAuthorID());
        // postTime must be non-null here because getTime is called on it; the value is stored as
        // milliseconds.
        stmt.bindLong(8, entity.getPostTime().getTime());
        stmt.bindLong(9, entity.getImageCount());
        stmt.bindLong(10, entity.getVoiceCount());
        stmt.bindLong(11, entity.getTextCount());
 
        // For example, longitude has ordinal 11 and binds at index 12. When it is null, the
        // cleared NULL stays and the nullable REAL column accepts it.
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(12, longitude);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(13, latitude);
        }
        stmt.bindLong(14, entity.getPassedTime());
        stmt.bindLong(15, entity.getLeftTime());
        // Booleans are written as 1 or 0.
        stmt.bindLong(16, entity.getIsReplaced() ? 1L: 0L);
 
        Long replacedBy = entity.getReplacedBy();
        if (replacedBy != null) {
            stmt.bindLong(17, replacedBy);
        }
 
        Long replacedMsgID = entity.getReplacedMsgID();
        if (replacedMsgID != null) {
            stmt.bindLong(18, replacedMsgID);
        }
 
        Integer replacedMsgAuthorID = entity.getReplacedMsgAuthorID();
        if (replacedMsgAuthorID != null) {
            stmt.bindLong(19, replacedMsgAuthorID);
        }
        stmt.bindLong(20, entity.getIsLike() ? 1L: 0L);
        stmt.bindLong(21, entity.getType());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it sits at offset; the method returns
        // null when that column holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public IMFootprint readEntity(Cursor cursor, int offset) {
        // Ordinal n is read from cursor column offset+n. The offset is 0 for plain queries and
        // larger when these columns follow others in a joined row. Nullable columns are checked
        // with isNull so they come back as null rather than 0.
        IMFootprint entity = new IMFootprint( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _ID
            cursor.getLong(offset + 1), // footprintID
            cursor.getLong(offset + 2), // rootMsgID
            cursor.getLong(offset + 3), // zoneID
            cursor.getLong(offset + 4), // fatherZoneID
            cursor.getLong(offset + 5), // rootZoneID
            cursor.getInt(offset + 6), // authorID
            new java.util.Date(cursor.getLong(offset + 7)), // postTime
            cursor.getInt(offset + 8), // imageCount
            cursor.getInt(offset + 9), // voiceCount
            cursor.getInt(offset + 10), // textCount
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // longitude
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // latitude
            cursor.getLong(offset + 13), // passedTime
            cursor.getLong(offset + 14), // leftTime
            cursor.getShort(offset + 15) != 0, // isReplaced
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // replacedBy
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // replacedMsgID
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // replacedMsgAuthorID
            cursor.getShort(offset + 19) != 0, // isLike
            cursor.getInt(offset + 20) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IMFootprint entity, int offset) {
        // Uses the same positional mapping as the constructing readEntity, but overwrites the
        // fields of the given entity in place.
        entity.set_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFootprintID(cursor.getLong(offset + 1));
        entity.setRootMsgID(cursor.getLong(offset + 2));
        entity.setZoneID(cursor.getLong(offset + 3));
        entity.setFatherZoneID(cursor.getLong(offset + 4));
        entity.setRootZoneID(cursor.getLong(offset + 5));
        entity.setAuthorID(cursor.getInt(offset + 6));
        entity.setPostTime(new java.util.Date(cursor.getLong(offset + 7)));
        entity.setImageCount(cursor.getInt(offset + 8));
        entity.setVoiceCount(cursor.getInt(offset + 9));
        entity.setTextCount(cursor.getInt(offset + 10));
        entity.setLongitude(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setLatitude(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setPassedTime(cursor.getLong(offset + 13));
        entity.setLeftTime(cursor.getLong(offset + 14));
        // Any nonzero stored value reads back as true, so the 1 or 0 written by bindValues
        // round-trips.
        entity.setIsReplaced(cursor.getShort(offset + 15) != 0);
        entity.setReplacedBy(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setReplacedMsgID(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setReplacedMsgAuthorID(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setIsLike(cursor.getShort(offset + 19) != 0);
        entity.setType(cursor.getInt(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(IMFootprint entity, long rowId) {
        // Copies the SQLite row id from the insert into the entity; with an INTEGER PRIMARY KEY
        // column, the row id is the __ID value.
        entity.set_ID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(IMFootprint entity) {
        // A null entity yields null instead of throwing.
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
    protected  void attachEntity(IMFootprint entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, the session is stored in it; it is null when
        // the one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }
    
  /** Reads a footprint and its joined music, vote and video from the current row of the given Cursor. */
  protected IMFootprint loadCurrentDeep(Cursor cursor, boolean lock) {
      // Columns arrive in the order buildSelectSql lists them: footprint, then music, vote and
      // video. The footprint's 21 columns start at 0, so music starts at 21, and each later block
      // starts after the previous DAO's column count.
      IMFootprint entity = loadCurrent(cursor, 0, lock);
      int offset = getAllColumns().length;
  
      IMFootprintMusic IMFootprintMusic = loadCurrentOther(daoSession.getIMFootprintMusicDao(), cursor, offset);
      // A null from loadCurrentOther leaves the relation field untouched.
      if(IMFootprintMusic != null) {
          entity.setIMFootprintMusic(IMFootprintMusic);
      }
      // The offset advances even when no music was read, because the LEFT JOIN still returns that
      // block's columns as NULLs.
      offset +=daoSession.getIMFootprintMusicDao().getAllColumns().length;

      IMFootprintVote IMFootprintVote = loadCurrentOther(daoSession.getIMFootprintVoteDao(), cursor, offset);
      if(IMFootprintVote != null) {
          entity.setIMFootprintVote(IMFootprintVote);
      }
      offset +=daoSession.getIMFootprintVoteDao().getAllColumns().length;

      IMFootprintVideo IMFootprintVideo = loadCurrentOther(daoSession.getIMFootprintVideoDao(), cursor, offset);
      if(IMFootprintVideo != null) {
          entity.setIMFootprintVideo(IMFootprintVideo);
      }
  
      return entity;    
  }

  /** Loads a flattened object (by joins) for the given primary key, or null if there is none. */
  public IMFootprint loadDeep(Long key) {
      // Keys made of several columns are rejected before any query is built, and a null key
      // returns null.
      assertSinglePk();
      if(key == null) {
          return null;
      }

     StringBuilder builder = new StringBuilder(buildSelectSql());
      builder.append("WHERE ");
      // Appends an equality test on T's primary key column with a ? placeholder filled from
      // keyArray. The trailing space of buildSelectSql lets "WHERE " follow cleanly.
      SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
      String sql = builder.toString();
      
      String[] keyArray = { key.toString() };
      Cursor cursor = db.rawQuery(sql, keyArray);
      
      try {
          // No row gives null, and more than one row throws. Because the joins match on
          // ROOT_MSG_ID, two music, vote or video rows sharing a footprint's ROOT_MSG_ID yield two
          // rows and reach the throw.
          boolean available = cursor.moveToFirst();
          if (!available) {
              return null;
          } else if (!cursor.isLast()) {
              throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
          }
          // lock is true here because no outer loop holds the identity scope lock.
          return loadCurrentDeep(cursor, true);                
      } finally {
          // The cursor is closed on every path, including the null return and the throw.
          cursor.close();
      }
  }  
  
  
  /** Reads all available rows from the given cursor and returns a list of new IMFootprint objects. */
  public List<IMFootprint> loadAllDeepFromCursor(Cursor cursor) {

      int count = cursor.getCount();
      List<IMFootprint> list = new ArrayList<IMFootprint>(count);
      
      // An empty cursor returns the empty list without touching the identity scope.
      if (cursor.moveToFirst()) {
          if (identityScope != null) {
              // The scope is locked once for the whole loop, with room reserved for count entries,
              // so each loadCurrentDeep call passes lock=false. The finally unlocks even if
              // reading a row throws.
              identityScope.lock();
              identityScope.reserveRoom(count);
          }
          try {
             do {
              list.add(loadCurrentDeep(cursor, false));
              } while (cursor.moveToNext());
          } finally {
              if (identityScope != null) {
                  identityScope.unlock();
              }
          }
      }
      return list;
  }
  
  /**
   * Takes ownership of the cursor and closes it after reading, whether or not reading throws.
   */
  protected List<IMFootprint> loadAllDeepAndClose(Cursor cursor) {
      try {
          return loadAllDeepFromCursor(cursor);
      } finally {
          cursor.close();
      }
  }
  

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<IMFootprint> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the SELECT's trailing space, so it must begin with its
        // own keyword such as WHERE. Its ? placeholders take selectionArg in order.
        Cursor cursor = db.rawQuery(buildSelectSql() + where, selectionArg);
        return loadAllDeepAndClose(cursor);
    }
             
 protected String buildSelectSql() {
     // The SQL is built once and cached. The aliases T, T0, T1 and T2 must keep the order in which
     // loadCurrentDeep reads them.
     if(selectDeepSql == null){
        StringBuilder builder = new StringBuilder("SELECT ");
        SqlUtils.appendColumns(builder, "T", getAllColumns());
        builder.append(',');

        SqlUtils.appendColumns(builder, "T0", daoSession.getIMFootprintMusicDao().getAllColumns());
        builder.append(',');

        SqlUtils.appendColumns(builder, "T1", daoSession.getIMFootprintVoteDao().getAllColumns());
        builder.append(',');

        SqlUtils.appendColumns(builder, "T2", daoSession.getIMFootprintVideoDao().getAllColumns());

        builder.append(" FROM im_footprint T");
        // All three are LEFT JOINs, so a footprint with no matching music, vote or video row still
        // comes back, with NULLs in that block.
        builder.append(" LEFT JOIN im_footprint_music T0 ON T.'ROOT_MSG_ID'=T0.'ROOT_MSG_ID'");
        builder.append(" LEFT JOIN im_footprint_vote T1 ON T.'ROOT_MSG_ID'=T1.'ROOT_MSG_ID'");
        builder.append(" LEFT JOIN im_footprint_video T2 ON T.'ROOT_MSG_ID'=T2.'ROOT_MSG_ID'");
        // The trailing space lets callers append WHERE or another clause without a separator.
        builder.append(' ');
        selectDeepSql = builder.toString();
    }
    return selectDeepSql;
}

}
