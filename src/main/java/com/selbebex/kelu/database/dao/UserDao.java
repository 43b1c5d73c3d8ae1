/*
 * Maps User objects to the thirteen-column user table for AbstractDao. bindValues fills an insert
 * or update statement from the getters, the two readEntity methods rebuild a User from a cursor
 * row, and updateKeyAfterInsert copies the SQLite row id back into _ID. Property ordinals, CREATE
 * TABLE order, bind slots (ordinal plus one) and cursor offsets must stay aligned. uid is the only
 * NOT NULL data column; gender, all strings and registerTime are nullable and bound only when
 * non-null.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "user".
*/
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "user";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key property; true in the fourth argument marks it as the primary key, stored in
         * column __ID.
         */
        public final static Property _ID = new Property(0, Long.class, "_ID", true, "__ID");
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property Email = new Property(2, String.class, "email", false, "EMAIL");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        /**
         * Declared as Integer to match the nullable GENDER column, while uid beside it is int and
         * NOT NULL.
         */
        public final static Property Gender = new Property(4, Integer.class, "gender", false, "GENDER");
        public final static Property AvatarNormal = new Property(5, String.class, "avatarNormal", false, "AVATAR_NORMAL");
        public final static Property AvatarOriginal = new Property(6, String.class, "avatarOriginal", false, "AVATAR_ORIGINAL");
        public final static Property Signature = new Property(7, String.class, "signature", false, "SIGNATURE");
        public final static Property Phone = new Property(8, String.class, "phone", false, "PHONE");
        public final static Property StartPy = new Property(9, String.class, "startPy", false, "START_PY");
        public final static Property Pinyin = new Property(10, String.class, "pinyin", false, "PINYIN");
        public final static Property HomepagePermission = new Property(11, String.class, "homepagePermission", false, "HOMEPAGE_PERMISSION");
        public final static Property RegisterTime = new Property(12, java.util.Date.class, "registerTime", false, "REGISTER_TIME");
    };


    /**
     * Constructors pass the DaoConfig, and optionally the DaoSession, straight to AbstractDao.
     */
    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true adds IF NOT EXISTS, so repeat calls on an existing table change nothing; false
        // makes SQLite fail if user already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'user' (" + //
                "'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _ID
                "'UID' INTEGER NOT NULL ," + // 1: uid
                "'EMAIL' TEXT," + // 2: email
                "'NICKNAME' TEXT," + // 3: nickname
                "'GENDER' INTEGER," + // 4: gender
                "'AVATAR_NORMAL' TEXT," + // 5: avatarNormal
                "'AVATAR_ORIGINAL' TEXT," + // 6: avatarOriginal
                "'SIGNATURE' TEXT," + // 7: signature
                "'PHONE' TEXT," + // 8: phone
                "'START_PY' TEXT," + // 9: startPy
                "'PINYIN' TEXT," + // 10: pinyin
                "'HOMEPAGE_PERMISSION' TEXT," + // 11: homepagePermission
                "'REGISTER_TIME' INTEGER );"); // 12: registerTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws when no user table exists.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'user'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Clears all slots first, so each null field skipped below is written as NULL rather than
        // as a value left over from an earlier entity.
        stmt.clearBindings();
 
        Long _ID = entity.get_ID();
        // A null _ID leaves slot 1 NULL, letting AUTOINCREMENT choose the key on insert.
        if (_ID != null) {
            stmt.bindLong(1, _ID);
        }
        // uid is an int and is always bound, so a User whose uid was never set is stored with UID
        // 0 rather than being rejected by NOT NULL.
        stmt.bindLong(2, entity.getUid());
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }
 
        Integer gender = entity.getGender();
        // Unboxed and bound through bindLong: a gender of 2 becomes the integer 2, and a null
        // gender leaves slot 5 NULL.
        if (gender != null) {
            stmt.bindLong(5, gender);
        }
 
        String avatarNormal = entity.getAvatarNormal();
        if (avatarNormal != null) {
            stmt.bindString(6, avatarNormal);
        }
 
        String avatarOriginal = entity.getAvatarOrginal();
        if (avatarOriginal != null) {
            stmt.bindString(7, avatarOriginal);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(8, signature);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(9, phone);
        }
 
        String startPy = entity.getStartPy();
        if (startPy != null) {
            stmt.bindString(10, startPy);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(11, pinyin);
        }
 
        String homepagePermission = entity.getHomepagePermission();
        if (homepagePermission != null) {
            stmt.bindString(12, homepagePermission);
        }
 
        java.util.Date registerTime = entity.getRegisterTime();
        if (registerTime != null) {
            // Stored as milliseconds since the epoch; both readEntity methods turn it back into a
            // new Date of the same value.
            stmt.bindLong(13, registerTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when __ID is NULL in the row, rather than reading it as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Reads offset+0 to offset+12 in constructor order. Each nullable column is checked with
        // isNull first, so a NULL GENDER gives a null Integer instead of 0, and REGISTER_TIME
        // becomes a Date only when present. uid is read without a check because its column is NOT
        // NULL.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _ID
            cursor.getInt(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // email
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickname
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // gender
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatarNormal
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // avatarOriginal
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // signature
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // phone
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // startPy
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // pinyin
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // homepagePermission
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)) // registerTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of the passed User from the same offsets, setting fields to null
        // where the row holds NULL, so no value from the object's earlier state survives.
        entity.set_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setEmail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setAvatarNormal(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatarOrginal(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSignature(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStartPy(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPinyin(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHomepagePermission(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRegisterTime(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Stores the new row id in _ID so later updates and deletes by key reach this row, and
        // returns it as the key.
        entity.set_ID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // Null for a null entity, or for an entity whose _ID is still null.
        if(entity != null) {
            return entity.get_ID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // true lets AbstractDao write changes to existing User rows through update.
        return true;
    }

}
