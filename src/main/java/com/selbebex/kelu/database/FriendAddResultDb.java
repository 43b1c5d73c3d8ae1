/*
 * Keeps one lazily built instance over the FriendAddResultDao of the application's DaoSession, and
 * stores one accepted-or-refused flag per notice ID, which is the row key.
 */
package com.selbebex.kelu.database;

import android.content.Context;

import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.FriendAddResult;
import com.selbebex.kelu.database.dao.FriendAddResultDao;
import com.selbebex.kelu.service.MainApplication;

import java.util.concurrent.locks.ReentrantLock;

/**
 * How the user answered each friend request notice.
 */
public class FriendAddResultDb {
    private static FriendAddResultDb instance;
    private DaoSession daoSession;
    private FriendAddResultDao friendAddResultDao;

    private ReentrantLock lock = new ReentrantLock();

    /**
     * The context is read only on the first call.
     */
    public static FriendAddResultDb getInstance(Context context) {
        if (instance == null) {
            instance = new FriendAddResultDb();
            instance.daoSession = MainApplication.getDaoSession(context);
            instance.friendAddResultDao = instance.daoSession.getFriendAddResultDao();
        }
        return instance;
    }

    /**
     * The stored answer to the notice, or null when the user has not answered it.
     */
    public FriendAddResult getFriendAddResult(long noticeID) {
        // load finds the row by its key, here the notice ID.
        return friendAddResultDao.load(noticeID);
    }

    /**
     * Stores the answer to the notice; a later answer replaces an earlier one.
     */
    public void setFriendAddResult(long noticeID, boolean isAccepted) {
        lock.lock();
        try {
            // insertOrReplace on the noticeID key keeps at most one row per notice; answering true
            // and then false leaves false.
            friendAddResultDao.insertOrReplace(new FriendAddResult(noticeID, isAccepted));
        } finally {
            lock.unlock();
        }
    }
}
