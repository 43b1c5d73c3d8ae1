/*
 * Maps IMFootprintImage entities to rows of im_footprint_image through greenDAO's AbstractDao.
 * Column positions stay in step across createTable, bindValues and the readEntity methods through
 * the Properties ordinals. Deep loads run the cached SELECT from buildSelectSql, which joins each
 * image to a footprint, and loadCurrentDeep then reads the image columns first and the footprint
 * columns after them. A separate, lazily built query lists the images whose root message ID equals
 * a given value. The deep path relies on the DaoSession given to the two-argument constructor.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "im_footprint_image".
*/
public class IMFootprintImageDao extends AbstractDao<IMFootprintImage, Long> {

    /**
     * Session from the two-argument constructor, needed to reach IMFootprintDao in deep loads and
     * passed to attached entities.
     */
    private DaoSession daoSession;
    /**
     * Built lazily, once, by _queryIMFootprint_IMFootprintImageList and then shared; each call
     * works on a per-thread copy.
     */
    private Query<IMFootprintImage> imageListQuery;
    private String selectDeepSql;

    public static final String TABLENAME = "im_footprint_image";

    /**
     * Properties of entity IMFootprintImage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
    	
        /**
         * Ordinals 0 to 8 are column positions; the boxed Integer and String types mark columns
         * that may be NULL.
         */
        public final static Property _ID = new Property(0, Long.class, "_ID", true, "__ID");
        public final static Property ImageID = new Property(1, long.class, "imageID", false, "IMAGE_ID");
        public final static Property RootMsgID = new Property(2, long.class, "rootMsgID", false, "ROOT_MSG_ID");
        public final static Property Sn = new Property(3, int.class, "sn", false, "SN");
        public final static Property Width = new Property(4, Integer.class, "width", false, "WIDTH");
        public final static Property Height = new Property(5, Integer.class, "height", false, "HEIGHT");
        public final static Property SmallFileName = new Property(6, String.class, "smallFileName", false, "SMALL_FILE_NAME");
        public final static Property NormalFileName = new Property(7, String.class, "normalFileName", false, "NORMAL_FILE_NAME");
        public final static Property IsGif = new Property(8, boolean.class, "isGif", false, "IS_GIF");
    }

    public IMFootprintImageDao(DaoConfig config) {
        super(config);
    }
    
    public IMFootprintImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must follow the Properties ordinals because binding and reading are
        // positional.
        db.execSQL("CREATE TABLE " + constraint + "'im_footprint_image' (" + //
                "'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _ID
                "'IMAGE_ID' INTEGER NOT NULL ," + // 1: imageID
                "'ROOT_MSG_ID' INTEGER NOT NULL ," + // 2: rootMsgID
                "'SN' INTEGER NOT NULL ," + // 3: sn
                "'WIDTH' INTEGER," + // 4: width
                "'HEIGHT' INTEGER," + // 5: height
                "'SMALL_FILE_NAME' TEXT," + // 6: smallFileName
                "'NORMAL_FILE_NAME' TEXT," + // 7: normalFileName
                "'IS_GIF' INTEGER NOT NULL );"); // 8: isGif
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'im_footprint_image'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, IMFootprintImage entity) {
        // All parameters are reset to NULL, so nullable fields skipped below stay NULL instead of
        // keeping a previous entity's values.
        stmt.clearBindings();
 
        Long _ID = entity.get_ID();
        if (_ID != null) {
            stmt.bindLong(1, _ID);
        }
        stmt.bindLong(2, entity.getImageID());
        stmt.bindLong(3, entity.getRootMsgID());
        stmt.bindLong(4, entity.getSn());
 
        // For example, width has ordinal 4 and binds at index 5; a null width leaves the cleared
        // NULL there.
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
            stmt.bindString(7, smallFileName);
        }
 
        String normalFileName = entity.getNormalFileName();
        if (normalFileName != null) {
            stmt.bindString(8, normalFileName);
        }
        // Stored as 1 or 0; on reading, any nonzero value means true.
        stmt.bindLong(9, entity.getIsGif() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public IMFootprintImage readEntity(Cursor cursor, int offset) {
        // Ordinal n is read from cursor column offset+n. Nullable columns go through isNull so
        // that NULL becomes null rather than 0.
        IMFootprintImage entity = new IMFootprintImage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _ID
            cursor.getLong(offset + 1), // imageID
            cursor.getLong(offset + 2), // rootMsgID
            cursor.getInt(offset + 3), // sn
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // width
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // height
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // smallFileName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // normalFileName
            cursor.getShort(offset + 8) != 0 // isGif
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IMFootprintImage entity, int offset) {
        // Uses the same positional mapping, but writes into the given entity instead of creating a
        // new one.
        entity.set_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImageID(cursor.getLong(offset + 1));
        entity.setRootMsgID(cursor.getLong(offset + 2));
        entity.setSn(cursor.getInt(offset + 3));
        entity.setWidth(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setHeight(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSmallFileName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNormalFileName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsGif(cursor.getShort(offset + 8) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(IMFootprintImage entity, long rowId) {
        // Stores the insert's SQLite row id as _ID; with an INTEGER PRIMARY KEY column these are
        // the same value.
        entity.set_ID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(IMFootprintImage entity) {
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
    protected  void attachEntity(IMFootprintImage entity) {
        super.attachEntity(entity);
        // The session is stored in the entity after the base attach; it is null if the
        // one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }
    
  /** Reads an image and its joined footprint from the current row of the given Cursor. */
  protected IMFootprintImage loadCurrentDeep(Cursor cursor, boolean lock) {
      // Image columns occupy positions 0 to 8, so the joined footprint's columns start at 9, the
      // image DAO's column count.
      IMFootprintImage entity = loadCurrent(cursor, 0, lock);
      int offset = getAllColumns().length;
  
      IMFootprint footprint = loadCurrentOther(daoSession.getIMFootprintDao(), cursor, offset);
      // With no matching footprint, the relation field is left as it was.
      if(footprint != null) {
          entity.setIMFootprint(footprint);
      }
  
      return entity;    
  }

  /** Loads a flattened object (by joins) for the given primary key, or null if there is none. */
  public IMFootprintImage loadDeep(Long key) {
      // Multi-column keys are rejected, and a null key returns null before any query is built.
      assertSinglePk();
      if(key == null) {
          return null;
      }

     StringBuilder builder = new StringBuilder(buildSelectSql());
      builder.append("WHERE ");
      // Adds a test on T's primary key with ? as the value, which is filled with the key as text.
      SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
      String sql = builder.toString();
      
      String[] keyArray = { key.toString() };
      Cursor cursor = db.rawQuery(sql, keyArray);
      
      try {
          // Zero rows gives null and more than one row throws. A single row is read with locking,
          // since no outer lock is held.
          boolean available = cursor.moveToFirst();
          if (!available) {
              return null;
          } else if (!cursor.isLast()) {
              throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
          }
          return loadCurrentDeep(cursor, true);                
      } finally {
          // The cursor is closed on the normal return, the null return and the throw alike.
          cursor.close();
      }
  }  
  
  
  /** Reads all available rows from the given cursor and returns a list of new IMFootprintImage objects. */
  public List<IMFootprintImage> loadAllDeepFromCursor(Cursor cursor) {

      int count = cursor.getCount();
      List<IMFootprintImage> list = new ArrayList<IMFootprintImage>(count);
      
      // An empty cursor returns the empty list without locking.
      if (cursor.moveToFirst()) {
          // One lock spans the whole loop and room for count entries is reserved, so rows are read
          // with lock=false. The finally always unlocks.
          if (identityScope != null) {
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
   * Closes the cursor after reading, even when reading throws.
   */
  protected List<IMFootprintImage> loadAllDeepAndClose(Cursor cursor) {
      try {
          return loadAllDeepFromCursor(cursor);
      } finally {
          cursor.close();
      }
  }
  

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<IMFootprintImage> queryDeep(String where, String... selectionArg) {
        // where follows the SELECT's trailing space and must carry its own keyword, for example
        // "WHERE T.'SN'=?" with one selectionArg.
        Cursor cursor = db.rawQuery(buildSelectSql() + where, selectionArg);
        return loadAllDeepAndClose(cursor);
    }
             
 protected String buildSelectSql() {
     // The SQL is built once and cached. Its column order, image (T) then footprint (T0), must
     // match the order loadCurrentDeep reads.
     if(selectDeepSql == null){
        StringBuilder builder = new StringBuilder("SELECT ");
        SqlUtils.appendColumns(builder, "T", getAllColumns());
        builder.append(',');

        SqlUtils.appendColumns(builder, "T0", daoSession.getIMFootprintDao().getAllColumns());

        builder.append(" FROM im_footprint_image T");
        // Links an image to the footprint whose primary key __ID equals the image's ROOT_MSG_ID.
        // The LEFT JOIN keeps images with no such footprint and leaves their footprint block NULL.
        builder.append(" LEFT JOIN im_footprint T0 ON T.'ROOT_MSG_ID'=T0.'__ID'");
        builder.append(' ');
        selectDeepSql = builder.toString();
    }
    return selectDeepSql;
}

    /** Internal query returning the images of a footprint by its root message ID. */
    public List<IMFootprintImage> _queryIMFootprint_IMFootprintImageList(long rootMsgID) {
        // Synchronized so that only one thread builds the shared query. The eq(null) is a
        // placeholder parameter that is filled in later.
        synchronized (this) {
            if (imageListQuery == null) {
                QueryBuilder<IMFootprintImage> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RootMsgID.eq(null));
                imageListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting parameter 0 does not
        // disturb other threads using the shared query.
        Query<IMFootprintImage> query = imageListQuery.forCurrentThread();
        query.setParameter(0, rootMsgID);
        // Returns every image whose ROOT_MSG_ID equals rootMsgID.
        return query.list();
    }

}
