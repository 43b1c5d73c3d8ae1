/*
 * Maps ShortMessage entities to rows of the short_message SQLite table for the AbstractDao base
 * class, which calls these overrides when it inserts, loads and updates rows. The Properties
 * ordinals, the CREATE TABLE column order, the 1-based bind slots in bindValues and the cursor
 * offsets in both readEntity methods all describe the same twenty columns. A column added or moved
 * must therefore change all four in step. Primitive fields become NOT NULL columns, while String
 * and Date fields are nullable and are bound only when present. Booleans are stored as 1 or 0 and
 * dates as epoch milliseconds.
 */
package com.selbebex.kelu.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "short_message".
*/
public class ShortMessageDao extends AbstractDao<ShortMessage, Long> {

    /**
     * Table name that createTable and dropTable also spell out by hand, so renaming it means
     * editing both SQL strings too.
     */
    public static final String TABLENAME = "short_message";

    /**
     * Properties of entity ShortMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key: the fourth argument true marks it as the primary key, and its
         * stored column name __ID differs from the property name _ID.
         */
        public final static Property _ID = new Property(0, Long.class, "_ID", true, "__ID");
        public final static Property SmsID = new Property(1, long.class, "smsID", false, "SMS_ID");
        public final static Property MsgType = new Property(2, int.class, "msgType", false, "MSG_TYPE");
        public final static Property MsgDirection = new Property(3, int.class, "msgDirection", false, "MSG_DIRECTION");
        public final static Property PeerID = new Property(4, int.class, "peerID", false, "PEER_ID");
        public final static Property SelfID = new Property(5, int.class, "selfID", false, "SELF_ID");
        public final static Property Message = new Property(6, String.class, "message", false, "MESSAGE");
        public final static Property Width = new Property(7, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(8, int.class, "height", false, "HEIGHT");
        public final static Property ImageUrl = new Property(9, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property IsGif = new Property(10, boolean.class, "isGif", false, "IS_GIF");
        public final static Property VoiceUrl = new Property(11, String.class, "voiceUrl", false, "VOICE_URL");
        public final static Property VoiceLength = new Property(12, int.class, "voiceLength", false, "VOICE_LENGTH");
        public final static Property FootprintID = new Property(13, long.class, "footprintID", false, "FOOTPRINT_ID");
        public final static Property ReplyIDList = new Property(14, String.class, "replyIDList", false, "REPLY_IDLIST");
        public final static Property StickerPackageID = new Property(15, String.class, "stickerPackageID", false, "STICKER_PACKAGE_ID");
        public final static Property StickerID = new Property(16, String.class, "stickerID", false, "STICKER_ID");
        /**
         * Stored as a nullable INTEGER of epoch milliseconds rather than text, so range conditions
         * on POST_TIME compare plain numbers.
         */
        public final static Property PostTime = new Property(17, java.util.Date.class, "postTime", false, "POST_TIME");
        public final static Property IsRead = new Property(18, boolean.class, "isRead", false, "IS_READ");
        public final static Property Status = new Property(19, int.class, "status", false, "STATUS");
    };


    /**
     * Builds a DAO without a session; the second constructor also passes a DaoSession on to
     * AbstractDao.
     */
    public ShortMessageDao(DaoConfig config) {
        super(config);
    }
    
    public ShortMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a call on an
        // existing table changes nothing; with false SQLite rejects a second creation.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on __ID makes SQLite choose a fresh id when the bound key is NULL, which
        // is how inserts from bindValues get their key.
        db.execSQL("CREATE TABLE " + constraint + "'short_message' (" + //
                "'__ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _ID
                "'SMS_ID' INTEGER NOT NULL ," + // 1: smsID
                "'MSG_TYPE' INTEGER NOT NULL ," + // 2: msgType
                "'MSG_DIRECTION' INTEGER NOT NULL ," + // 3: msgDirection
                "'PEER_ID' INTEGER NOT NULL ," + // 4: peerID
                "'SELF_ID' INTEGER NOT NULL ," + // 5: selfID
                "'MESSAGE' TEXT," + // 6: message
                "'WIDTH' INTEGER NOT NULL ," + // 7: width
                "'HEIGHT' INTEGER NOT NULL ," + // 8: height
                "'IMAGE_URL' TEXT," + // 9: imageUrl
                "'IS_GIF' INTEGER NOT NULL ," + // 10: isGif
                "'VOICE_URL' TEXT," + // 11: voiceUrl
                "'VOICE_LENGTH' INTEGER NOT NULL ," + // 12: voiceLength
                "'FOOTPRINT_ID' INTEGER NOT NULL ," + // 13: footprintID
                "'REPLY_IDLIST' TEXT," + // 14: replyIDList
                "'STICKER_PACKAGE_ID' TEXT," + // 15: stickerPackageID
                "'STICKER_ID' TEXT," + // 16: stickerID
                "'POST_TIME' INTEGER," + // 17: postTime
                "'IS_READ' INTEGER NOT NULL ," + // 18: isRead
                "'STATUS' INTEGER NOT NULL );"); // 19: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'short_message'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ShortMessage entity) {
        // Clearing comes first because each null field below skips its bind call and must read as
        // NULL; if the statement is bound again without the clear, the previous entity's value
        // would stay in that slot.
        stmt.clearBindings();
 
        Long _ID = entity.get_ID();
        // A null _ID leaves slot 1 NULL, so the insert lets SQLite pick the row id, which
        // updateKeyAfterInsert then copies back.
        if (_ID != null) {
            stmt.bindLong(1, _ID);
        }
        // The bind slot is the property ordinal plus one, since SQLite parameters count from 1:
        // smsID has ordinal 1 and goes to slot 2.
        stmt.bindLong(2, entity.getSmsID());
        stmt.bindLong(3, entity.getMsgType());
        stmt.bindLong(4, entity.getMsgDirection());
        stmt.bindLong(5, entity.getPeerID());
        stmt.bindLong(6, entity.getSelfID());
 
        // Nullable strings are bound only when present; a message of null leaves slot 7 unbound
        // and MESSAGE stores NULL.
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(7, message);
        }
        stmt.bindLong(8, entity.getWidth());
        stmt.bindLong(9, entity.getHeight());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(10, imageUrl);
        }
        // Booleans are written as 1 or 0 because IS_GIF is an INTEGER NOT NULL column.
        stmt.bindLong(11, entity.getIsGif() ? 1l: 0l);
 
        String voiceUrl = entity.getVoiceUrl();
        if (voiceUrl != null) {
            stmt.bindString(12, voiceUrl);
        }
        stmt.bindLong(13, entity.getVoiceLength());
        stmt.bindLong(14, entity.getFootprintID());
 
        String replyIDList = entity.getReplyIDList();
        if (replyIDList != null) {
            stmt.bindString(15, replyIDList);
        }
 
        String stickerPackageID = entity.getStickerPackageID();
        if (stickerPackageID != null) {
            stmt.bindString(16, stickerPackageID);
        }
 
        String stickerID = entity.getStickerID();
        if (stickerID != null) {
            stmt.bindString(17, stickerID);
        }
 
        java.util.Date postTime = entity.getPostTime();
        if (postTime != null) {
            // getTime() gives milliseconds since the epoch; a Date whose getTime() is 1500 is
            // saved as 1500 in POST_TIME.
            stmt.bindLong(18, postTime.getTime());
        }
        stmt.bindLong(19, entity.getIsRead() ? 1l: 0l);
        stmt.bindLong(20, entity.getStatus());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice that starts at offset; a NULL there comes
        // back as a null key rather than being read as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShortMessage readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+19 in constructor parameter order, with offset shifting
        // every index. Nullable columns are checked with isNull first, booleans are true for any
        // non-zero value, and POST_TIME becomes a Date again from its milliseconds.
        ShortMessage entity = new ShortMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _ID
            cursor.getLong(offset + 1), // smsID
            cursor.getInt(offset + 2), // msgType
            cursor.getInt(offset + 3), // msgDirection
            cursor.getInt(offset + 4), // peerID
            cursor.getInt(offset + 5), // selfID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // message
            cursor.getInt(offset + 7), // width
            cursor.getInt(offset + 8), // height
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // imageUrl
            cursor.getShort(offset + 10) != 0, // isGif
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // voiceUrl
            cursor.getInt(offset + 12), // voiceLength
            cursor.getLong(offset + 13), // footprintID
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // replyIDList
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // stickerPackageID
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // stickerID
            cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)), // postTime
            cursor.getShort(offset + 18) != 0, // isRead
            cursor.getInt(offset + 19) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShortMessage entity, int offset) {
        // Refills an existing instance with the same column mapping as the constructing
        // readEntity, so the two must change together. Every field is overwritten, including with
        // nulls.
        entity.set_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSmsID(cursor.getLong(offset + 1));
        entity.setMsgType(cursor.getInt(offset + 2));
        entity.setMsgDirection(cursor.getInt(offset + 3));
        entity.setPeerID(cursor.getInt(offset + 4));
        entity.setSelfID(cursor.getInt(offset + 5));
        entity.setMessage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWidth(cursor.getInt(offset + 7));
        entity.setHeight(cursor.getInt(offset + 8));
        entity.setImageUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Any non-zero stored value reads back as true, so a 2 written by other SQL still gives
        // isGif true.
        entity.setIsGif(cursor.getShort(offset + 10) != 0);
        entity.setVoiceUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVoiceLength(cursor.getInt(offset + 12));
        entity.setFootprintID(cursor.getLong(offset + 13));
        entity.setReplyIDList(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStickerPackageID(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStickerID(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPostTime(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setIsRead(cursor.getShort(offset + 18) != 0);
        entity.setStatus(cursor.getInt(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ShortMessage entity, long rowId) {
        // Copies the new row id into the entity so that getKey, and any later update or delete by
        // key, sees the id SQLite assigned. The same value is returned as the key.
        entity.set_ID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ShortMessage entity) {
        // A null entity yields a null key instead of throwing; an entity whose _ID is null yields
        // null as well.
        if(entity != null) {
            return entity.get_ID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be changed and written
        // back through update.
        return true;
    }

}
