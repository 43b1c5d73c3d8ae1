/*
 * Builds and migrates the app's SQLite schema on top of greenDAO. createAllTables issues one
 * create call per DAO. The constructor registers the same DAO classes, and newSession hands their
 * configs to a DaoSession. OpenHelper creates any missing tables on first open, while
 * DevOpenHelper's onUpgrade passes itself, the database and both versions to UpgradeTask. The
 * String builders return rename, copy and drop statements that only work in the order rename,
 * create, copy, drop, because each copy reads a *_temp table made by its rename and each drop
 * removes it.
 */
package com.selbebex.kelu.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selbebex.kelu.util.LogUtils;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 29): knows all DAOs.
*/ 
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes existing installs run onUpgrade. UpgradeTask has steps only up to 29, so
     * a new version needs its own branch and tail step there.
     */
    public static final int SCHEMA_VERSION = 29;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a table that already exists keeps its rows and columns, and only
        // missing tables are created. The upgrade relies on this to keep data in the tables it
        // does not drop.
        UserDao.createTable(db, ifNotExists);
        // This list must match the DAOs registered in the constructor. A registered DAO with no
        // create call here would have no table on a fresh install.
        FriendAddResultDao.createTable(db, ifNotExists);
        ShortMessageDao.createTable(db, ifNotExists);
        ShortMessageBlockDao.createTable(db, ifNotExists);
        UserFriendDao.createTable(db, ifNotExists);
        CommonAccountDao.createTable(db, ifNotExists);
        BlackListDao.createTable(db, ifNotExists);
        UserOrganizationDao.createTable(db, ifNotExists);
        FriendRequestNoticeDao.createTable(db, ifNotExists);
        IMChannelDao.createTable(db, ifNotExists);
        IMFootprintDao.createTable(db, ifNotExists);
        IMFootprintImageDao.createTable(db, ifNotExists);
        IMFootprintVoiceDao.createTable(db, ifNotExists);
        IMFootprintTextDao.createTable(db, ifNotExists);
        IMFootprintMusicDao.createTable(db, ifNotExists);
        IMFootprintVoteDao.createTable(db, ifNotExists);
        IMFootprintVideoDao.createTable(db, ifNotExists);
        IMFootprintCommentDao.createTable(db, ifNotExists);
        InviteDoLikeDao.createTable(db, ifNotExists);
        URLCacheDao.createTable(db, ifNotExists);
        InviteIntoOrganizationDao.createTable(db, ifNotExists);
        IMMusicDao.createTable(db, ifNotExists);
        IMVideoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Only these three tables are dropped. Every other table, including the renamed *_temp
        // tables, survives into onCreate.
        BlackListDao.dropTable(db, ifExists);
        // With ifExists false, dropping a table that is absent throws, and the drops after it do
        // not run.
        UserOrganizationDao.dropTable(db, ifExists);
        URLCacheDao.dropTable(db, ifExists);
    }
    
    /**
     * Adds only table creation. Subclasses supply onUpgrade.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {
        /**
         * A null factory makes the platform build its default cursors.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // The version passed here is the newVersion that onUpgrade later receives, so it is
            // always SCHEMA_VERSION.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtils.infoWithTag("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is true so onCreate can be reused by the upgrade while most tables still
            // exist.
            createAllTables(db, true);
        }
    }
    
    /**
     * Migrates older databases in place. The String methods only build statements for UpgradeTask
     * to run. The void methods run their own statements.
     */
    public static class DevOpenHelper extends OpenHelper {
        
        /**
         * Held for the helper's whole lifetime, so the Context passed in stays reachable as long
         * as the helper does.
         */
        private Context context;

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
            this.context = context;
        }

        /**
         * Frees the name short_message so onCreate builds a fresh table, with the old rows kept in
         * short_message_temp for a copy step. This fails if short_message_temp already exists.
         */
        final String renameShortMessageTable() {
            // The statement throws when run against a database that has no short_message table.
            return "alter table short_message rename to short_message_temp;";
        }
        
        /**
         * Any failure, such as a column that already exists, is swallowed. If the first ALTER
         * throws, the second never runs.
         */
        final void addStickerColumns(SQLiteDatabase db) {
            try {
                // Both statements also throw if short_message does not exist, and that failure is
                // swallowed the same way.
                db.execSQL("ALTER TABLE 'short_message' ADD 'STICKER_PACKAGE_ID' TEXT;");
                db.execSQL("ALTER TABLE 'short_message' ADD 'STICKER_ID' TEXT;");
            } catch(Exception e) {
                // skip
            }
        }

        final String renameShortMessageBlockTable() {
            // Must be followed by copyShortMessageBlockFromTemp and then
            // dropShortMessageBlockTemp. Otherwise the leftover temp table makes any later run of
            // this rename fail.
            return "alter table short_message_block rename to short_message_block_temp";
        }
        
        final void addChannelCacheColumns(SQLiteDatabase db) {
            try {
                // CACHE_TIME is INTEGER because IMChannelDao stores it, and reads it back, as
                // epoch milliseconds.
                db.execSQL("ALTER TABLE 'im_channel' ADD 'CACHE' TEXT;");
                db.execSQL("ALTER TABLE 'im_channel' ADD 'CACHE_TIME' INTEGER;");
            } catch(Exception e) {
                // skip
            }
        }

        final String renameShortMessageContactTable() {
            // Pairs with copyShortMessageContactFromTemp and dropShortMessageContactTemp in the
            // same rename, copy, drop order as the other tables.
            return "alter table short_message_contact rename to short_message_contact_temp";
        }
        
        final void addFootprintTypeColumn(SQLiteDatabase db) {
            try {
                // SQLite only allows adding a NOT NULL column when it has a non-null default, so
                // default 0 is required here. Existing rows read 0.
                db.execSQL("ALTER TABLE 'im_footprint' ADD 'type' INTEGER NOT NULL default 0;");
            } catch(Exception e) {
                // skip
            }
        }

        final String copyShortMessageFromTemp() {
            // Every copied row gets MSG_ID 1, not a value from the old table. The lowercase old
            // columns (peerID, postTime, ...) map onto the new upper-case ones.
            return "insert into short_message (MSG_ID, TYPE, PEER_ID, SELF_ID, MESSAGE, POST_TIME, IS_READ) " +
                    "select 1, type, peerID, selfID, message, postTime, isRead from short_message_temp;";
        }
        
        /**
         * Removes rows with MSG_TYPE -1 from both tables. If the first delete throws, the
         * im_channel delete is skipped.
         */
        final void deleteLegacyMessages(SQLiteDatabase db) {
            try {
                // MSG_TYPE must already exist on short_message, so this only succeeds once the
                // table has that column.
                db.execSQL("delete from short_message where MSG_TYPE = -1;");
                db.execSQL("delete from im_channel where MSG_TYPE = -1;");
            } catch (Exception e) {
                // skip
            }
        }

        final String copyShortMessageBlockFromTemp() {
            // __ID is not listed, so each copied row gets a new AUTOINCREMENT key instead of its
            // old one. The old lowercase uid and blockUid feed UID and BLOCK_UID.
            return "insert into short_message_block (UID, BLOCK_UID) " +
                    "select uid, blockUid from short_message_block_temp;";
        }
        
        /**
         * Adds IS_GIF to two tables. An error on im_footprint_image leaves short_message without
         * the column.
         */
        final void addGifColumns(SQLiteDatabase db) {
            try {
                // After this runs, existing image rows read IS_GIF 0, which the boolean mapping
                // turns into false.
                db.execSQL("ALTER TABLE 'im_footprint_image' ADD 'IS_GIF' INTEGER NOT NULL default 0;");
                db.execSQL("ALTER TABLE 'short_message' ADD 'IS_GIF' INTEGER NOT NULL default 0;");
            } catch (Exception e) {
                // skip
            }
        }

        final String copyShortMessageContactFromTemp() {
            // As with the block copy, keys are reassigned. The old uid and contactUid map to UID
            // and CONTACT_UID.
            return "insert into short_message_contact (UID, CONTACT_UID) " +
                    "select uid, contactUid from short_message_contact_temp;";
        }
        
        /**
         * There is no IF EXISTS here, so dropping a temp table that was never created, or was
         * already dropped, throws.
         */
        final String dropShortMessageTemp() { return "drop table short_message_temp"; }
        
        final String dropShortMessageBlockTemp() { return "drop table short_message_block_temp"; }
        
        final String dropShortMessageContactTemp() { return "drop table short_message_contact_temp"; }
        
        final String copyShortMessageTypeColumns() {
            // Like copyShortMessageFromTemp, but reads the upper-case column names, for a
            // short_message_temp that already has the newer layout. MSG_ID is still 1 for every
            // row.
            return "insert into short_message (MSG_ID, TYPE, PEER_ID, SELF_ID, MESSAGE, POST_TIME, IS_READ) " +
                    "select 1, TYPE, PEER_ID, SELF_ID, MESSAGE, POST_TIME, IS_READ from short_message_temp;";
        }
        
        // from short_message_temp to short_message
        final String copyShortMessageToV18() {
            // Example: an old row with MSG_ID 42 and TYPE 2 becomes SMS_ID 42, MSG_TYPE 1,
            // MSG_DIRECTION 2 and STATUS 2. WIDTH, HEIGHT, FOOTPRINT_ID and VOICE_LENGTH start at
            // 0.
            return "insert into short_message " +
                    "(SMS_ID, MSG_TYPE, MSG_DIRECTION, PEER_ID, SELF_ID, MESSAGE, POST_TIME, IS_READ," +
                    "WIDTH,HEIGHT,FOOTPRINT_ID,VOICE_LENGTH, STATUS) " +
                    "select MSG_ID, 1, TYPE, PEER_ID, SELF_ID, MESSAGE, POST_TIME, IS_READ," +
                    "0,0,0,0,TYPE from short_message_temp;";
        }
        
        // from short_message to im_channel
        final String copyChannelFromShortMessage() {
            // Grouping by PEER_ID yields one channel row per peer, each with TYPE 1. An empty
            // short_message inserts nothing.
            return "insert into im_channel (TYPE, MSG_ID, MSG_TYPE, MSG_DIRECTION, PEER_ID, SELF_ID, MESSAGE, POST_TIME, IS_READ) " +
                    "select 1, SMS_ID, MSG_TYPE, MSG_DIRECTION, PEER_ID, SELF_ID, MESSAGE, POST_TIME, IS_READ from short_message group by PEER_ID order by __ID;";
        }
        
        final String renameNoticeTable() {
            // notice_temp feeds copyFriendRequestNotices and must then be removed with
            // dropNoticeTemp.
            return "alter table notice rename to notice_temp";
        }
        
        // from notice_temp to friend_request_notice
        final String copyFriendRequestNotices() {
            // Only notices of TYPE -1, -2 or -3 carry over, oldest first. All others are lost once
            // notice_temp is dropped.
            return "insert into friend_request_notice (NOTICE_ID, TYPE, RECEIVER_ID, PEER_UID, EXTRA_MSG, POST_TIME, IS_READ) " +
                    "select NOTICE_ID, TYPE, RECEIVER_ID, PEER_UID, EXTRA_MSG, POST_TIME, IS_READ from notice_temp " +
                    "where TYPE in (-1,-2,-3) order by POST_TIME asc;";
        }
        
        final String dropNoticeTemp() {
            // Must run after copyFriendRequestNotices, because that copy reads from notice_temp.
            return "drop table notice_temp";
        }
        
        // from friend_request_notice to im_channel
        final String copyChannelFromNotice() {
            // Inserts at most one channel row, with TYPE 2, taken from the newest notice. It
            // always has MSG_DIRECTION 1 and IS_READ 1, RECEIVER_ID becomes SELF_ID, and PEER_UID
            // becomes PEER_ID. With no notices, no row is inserted.
            return "insert into im_channel (TYPE, MSG_ID, MSG_TYPE, MSG_DIRECTION, PEER_ID, SELF_ID, MESSAGE, POST_TIME, IS_READ) " +
                    "select 2, NOTICE_ID, TYPE, 1, PEER_UID, RECEIVER_ID, EXTRA_MSG, POST_TIME, 1 from friend_request_notice order by POST_TIME desc limit 1 ;";
        }
        
        final String markChannelNoticesRead() {
            // Sets IS_READ to 0 on the TYPE 2 channel row whenever any friend request notice has
            // is_read 0. Must run after both notice copies.
            return "update im_channel set IS_READ = 0 where type = 2 and exists(select * from friend_request_notice where is_read = 0)";
        }
        
        /**
         * The renamed tables already carry the new names, so onCreate's if-not-exists creation
         * leaves them and their rows in place.
         */
        final String renameFootprintImageTable() {
            // Throws if footprint_image is missing or if im_footprint_image already exists. The
            // same holds for the text and voice renames below.
            return "alter table footprint_image rename to im_footprint_image";
        }
        
        final String renameFootprintTextTable() {
            return "alter table footprint_text rename to im_footprint_text";
        }
        
        final String renameFootprintVoiceTable() {
            return "alter table footprint_voice rename to im_footprint_voice";
        }
        
        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            LogUtils.infoWithTag("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The migration runs on the calling thread inside the upgrade transaction, so onUpgrade
            // returns only after every statement has run.
            UpgradeTask task = new UpgradeTask(this, oldVersion, db, newVersion);
            task.run();
        }

    }

    /**
     * Each registerDaoClass builds the DaoConfig that DaoSession later clones. A DAO not
     * registered here makes session creation fail.
     */
    public DaoMaster(SQLiteDatabase db) {
        // AbstractDaoMaster keeps db and the schema version. Both newSession overloads later pass
        // that same db to each DaoSession.
        super(db, SCHEMA_VERSION);
        // Each registration adds one entry to daoConfigMap, the map that every session created
        // here shares.
        registerDaoClass(UserDao.class);
        registerDaoClass(FriendAddResultDao.class);
        registerDaoClass(ShortMessageDao.class);
        registerDaoClass(ShortMessageBlockDao.class);
        registerDaoClass(UserFriendDao.class);
        registerDaoClass(CommonAccountDao.class);
        registerDaoClass(BlackListDao.class);
        registerDaoClass(UserOrganizationDao.class);
        registerDaoClass(FriendRequestNoticeDao.class);
        registerDaoClass(IMChannelDao.class);
        registerDaoClass(IMFootprintDao.class);
        registerDaoClass(IMFootprintImageDao.class);
        registerDaoClass(IMFootprintVoiceDao.class);
        registerDaoClass(IMFootprintTextDao.class);
        registerDaoClass(IMFootprintMusicDao.class);
        registerDaoClass(IMFootprintVoteDao.class);
        registerDaoClass(IMFootprintVideoDao.class);
        registerDaoClass(IMFootprintCommentDao.class);
        registerDaoClass(InviteDoLikeDao.class);
        registerDaoClass(URLCacheDao.class);
        registerDaoClass(InviteIntoOrganizationDao.class);
        registerDaoClass(IMMusicDao.class);
        registerDaoClass(IMVideoDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The default Session scope caches entities by key for the session's lifetime, so repeated
        // loads of one row return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // IdentityScopeType.None skips caching, and clear() on such a session then has no scope to
        // empty.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
