/*
 * Migrates the app's SQLite schema from oldVersion to newVersion, taking the SQL statements and
 * schema steps from DaoMaster.DevOpenHelper. Tables to keep are first renamed by the helper's
 * rename statements. All DAO tables are then dropped and recreated, and one branch chosen by
 * oldVersion copies rows back, drops the temporaries and applies each later step that newVersion
 * reaches. Order matters throughout: a copy needs both its temporary and the recreated table, and
 * a temporary name can be reused only after its drop statement has run.
 */
package com.selbebex.kelu.database.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Runs the whole migration on the thread that calls run(), against the database handed to
 * onUpgrade. It has three stages: rename tables that would clash, recreate the tables, then copy
 * data back and add columns.
 */
class UpgradeTask extends Thread {
    
    /**
     * Set once in the constructor and never changed. helper supplies every statement run below
     * except the drop of all tables.
     */
    final DaoMaster.DevOpenHelper helper;
    final int oldVersion;
    final SQLiteDatabase database;
    final int newVersion;
    
    UpgradeTask(DaoMaster.DevOpenHelper helper, int oldVersion, SQLiteDatabase db, int newVersion) {
        this.helper = helper;
        this.oldVersion = oldVersion;
        this.database = db;
        this.newVersion = newVersion;
    }

    @Override
    public void run() {
        // rename old tables
        if (oldVersion < 8) {
            // Only the first matching branch runs. For example, oldVersion 10 renames just
            // short_message and notice, and versions 19 to 22 rename nothing.
            database.execSQL(helper.renameShortMessageTable());
            database.execSQL(helper.renameShortMessageBlockTable());
            database.execSQL(helper.renameShortMessageContactTable());
            database.execSQL(helper.renameNoticeTable());
        } else if (oldVersion < 14) {
            database.execSQL(helper.renameShortMessageTable());
            database.execSQL(helper.renameNoticeTable());
        } else if (oldVersion < 18) {
            database.execSQL(helper.renameShortMessageTable());
            database.execSQL(helper.renameNoticeTable());
        } else if (oldVersion < 19) {
            // Version 18 renames the three footprint tables instead of the message tables.
            database.execSQL(helper.renameFootprintImageTable());
            database.execSQL(helper.renameFootprintTextTable());
            database.execSQL(helper.renameFootprintVoiceTable());
        } else if (oldVersion < 23) {
        }
        
        // Passing true drops only tables that exist, so a table absent from the old schema does
        // not abort the upgrade. The renamed tables must survive this drop for the copies below to
        // find them.
        DaoMaster.dropAllTables(database, true);
        
        // create all tables
        helper.onCreate(database);
        
        if (oldVersion < 8) {
            // restore short message block
            database.execSQL(helper.copyShortMessageFromTemp());
            database.execSQL(helper.copyShortMessageBlockFromTemp());
            database.execSQL(helper.copyShortMessageContactFromTemp());
            
            // drop temp tables
            database.execSQL(helper.dropShortMessageTemp());
            database.execSQL(helper.dropShortMessageBlockTemp());
            database.execSQL(helper.dropShortMessageContactTemp());
            
            // Inside a branch, the version checks run in ascending order and each applies once
            // newVersion reaches it. For example, oldVersion 5 to newVersion 29 runs all seven
            // blocks, while newVersion 20 runs only the 14 and 18 blocks.
            if (newVersion >= 14) {
                // backup new short message table
                database.execSQL(helper.renameShortMessageTable());
                
                // restore short message from v13
                database.execSQL(helper.copyShortMessageTypeColumns());
                database.execSQL(helper.dropShortMessageTemp());
            }
            
            if (newVersion >= 18) {
                // backup new short message table
                database.execSQL(helper.renameShortMessageTable());
                
                // restore short messages from v17
                database.execSQL(helper.copyShortMessageToV18());
                database.execSQL(helper.dropShortMessageTemp());
                
                // restore channel
                database.execSQL(helper.copyChannelFromShortMessage());
                database.execSQL(helper.copyFriendRequestNotices());
                database.execSQL(helper.dropNoticeTemp());
                database.execSQL(helper.copyChannelFromNotice());
                database.execSQL(helper.markChannelNoticesRead());
            }
            
            if (newVersion >= 23) {
                // From here on, the helper runs its statements on database itself rather than
                // returning one SQL string for execSQL.
                helper.addStickerColumns(database);
            }
            
            if (newVersion >= 25) {
                helper.addChannelCacheColumns(database);
            }
            
            if (newVersion >= 27) {
                helper.addFootprintTypeColumn(database);
            }
            
            if (newVersion >= 28) {
                helper.deleteLegacyMessages(database);
            }
            
            if (newVersion >= 29) {
                helper.addGifColumns(database);
            }
        }
        
        else if (oldVersion < 14) {
            // restore short messages from v13
            database.execSQL(helper.copyShortMessageTypeColumns());
            database.execSQL(helper.dropShortMessageTemp());
            
            if (newVersion >= 18) {
                // backup new short message table
                database.execSQL(helper.renameShortMessageTable());
                
                // restore short messages from v17
                database.execSQL(helper.copyShortMessageToV18());
                database.execSQL(helper.dropShortMessageTemp());
                
                // restore channel
                database.execSQL(helper.copyChannelFromShortMessage());
                database.execSQL(helper.copyFriendRequestNotices());
                database.execSQL(helper.dropNoticeTemp());
                database.execSQL(helper.copyChannelFromNotice());
                database.execSQL(helper.markChannelNoticesRead());
            }
            
            if (newVersion >= 23) {
                helper.addStickerColumns(database);
            }
            
            if (newVersion >= 25) {
                helper.addChannelCacheColumns(database);
            }
            
            if (newVersion >= 27) {
                helper.addFootprintTypeColumn(database);
            }
            
            if (newVersion >= 28) {
                helper.deleteLegacyMessages(database);
            }
            
            if (newVersion >= 29) {
                helper.addGifColumns(database);
            }
        }
        
        else if (oldVersion < 18) {
            // restore short messages from v17
            database.execSQL(helper.copyShortMessageToV18());
            database.execSQL(helper.dropShortMessageTemp());
            
            // restore channels from v17
            database.execSQL(helper.copyChannelFromShortMessage());
            database.execSQL(helper.copyFriendRequestNotices());
            database.execSQL(helper.dropNoticeTemp());
            // copyChannelFromNotice runs after dropNoticeTemp, so it cannot read the notice
            // temporary; whatever it reads must already be in the recreated tables.
            database.execSQL(helper.copyChannelFromNotice());
            database.execSQL(helper.markChannelNoticesRead());
            
            if (newVersion >= 23) {
                helper.addStickerColumns(database);
            }
            
            if (newVersion >= 25) {
                helper.addChannelCacheColumns(database);
            }
            
            if (newVersion >= 27) {
                helper.addFootprintTypeColumn(database);
            }
            
            if (newVersion >= 28) {
                helper.deleteLegacyMessages(database);
            }
            
            if (newVersion >= 29) {
                helper.addGifColumns(database);
            }
        }
        
        else if (oldVersion < 23) {
            // Versions 19 to 22 rename nothing in the first stage, so this branch goes straight to
            // the column steps on the recreated tables.
            helper.addStickerColumns(database);
            
            if (newVersion >= 25) {
                helper.addChannelCacheColumns(database);
            }
            
            if (newVersion >= 27) {
                helper.addFootprintTypeColumn(database);
            }
            
            if (newVersion >= 28) {
                helper.deleteLegacyMessages(database);
            }
            
            if (newVersion >= 29) {
                helper.addGifColumns(database);
            }
        }
        
        else if (oldVersion < 25) {
            // For example, oldVersion 24 with newVersion 28 adds the channel cache columns and the
            // footprint type column and runs the delete, but skips the gif columns.
            helper.addChannelCacheColumns(database);
            
            if (newVersion >= 27) {
                helper.addFootprintTypeColumn(database);
            }
            
            if (newVersion >= 28) {
                helper.deleteLegacyMessages(database);
            }
            
            if (newVersion >= 29) {
                helper.addGifColumns(database);
            }
        }
        
        else if (oldVersion < 27) {
            helper.addFootprintTypeColumn(database);
            
            if (newVersion >= 28) {
                helper.deleteLegacyMessages(database);
            }
            
            if (newVersion >= 29) {
                helper.addGifColumns(database);
            }
        }
        
        else if (oldVersion < 28) {
            // oldVersion 27 lands here: it gets only the delete, plus the gif columns once
            // newVersion is 29 or more.
            helper.deleteLegacyMessages(database);
            
            if (newVersion >= 29) {
                helper.addGifColumns(database);
            }
        }
        
        else if (oldVersion < 29) {
            // oldVersion 28 needs only the gif columns. An oldVersion of 29 or more matches no
            // branch, so run ends after onCreate.
            helper.addGifColumns(database);
        }
    }

}
