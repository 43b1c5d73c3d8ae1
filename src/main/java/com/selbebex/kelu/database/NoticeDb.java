package com.selbebex.kelu.database;

import android.content.Context;

import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.FriendAddResult;
import com.selbebex.kelu.database.dao.FriendAddResultDao;
import com.selbebex.kelu.service.MainApplication;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Records how the user answered a friend request notice.
 */
public class NoticeDb {
    private static NoticeDb instance;
    private DaoSession daoSession;
    private FriendAddResultDao friendAddResultDao;

    private ReentrantLock lock = new ReentrantLock();

    public static NoticeDb getInstance(Context context) {
        if (instance == null) {
            instance = new NoticeDb();
            instance.daoSession = MainApplication.getDaoSession(context);
            instance.friendAddResultDao = instance.daoSession.getFriendAddResultDao();
        }
        return instance;
    }

    /**
     * Stores the answer to the notice; a later answer replaces an earlier one.
     */
    public void setFriendAddResult(long noticeID, boolean isAccepted) {
        lock.lock();
        try {
            friendAddResultDao.insertOrReplace(new FriendAddResult(noticeID, isAccepted));
        } finally {
            lock.unlock();
        }
    }
}
