package com.selbebex.kelu.database;

import android.content.Context;

import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.FriendRequestNotice;
import com.selbebex.kelu.database.dao.FriendRequestNoticeDao;
import com.selbebex.kelu.service.MainApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Writes the friend request notices (type -1 request, -2 accepted, -3 refused) that the server
 * sends.
 */
public class FriendRequestDb {
    private static FriendRequestDb instance;
    private DaoSession daoSession;
    private FriendRequestNoticeDao friendRequestNoticeDao;

    private ReentrantLock lock = new ReentrantLock();

    public static FriendRequestDb getInstance(Context context) {
        if (instance == null) {
            instance = new FriendRequestDb();
            instance.daoSession = MainApplication.getDaoSession(context);
            instance.friendRequestNoticeDao = instance.daoSession.getFriendRequestNoticeDao();
        }
        return instance;
    }

    /**
     * Saves a notice; a notice already stored under the same notice id and receiver is replaced.
     */
    public void saveFriendRequest(FriendRequestNotice notice) {
        if (notice == null) {
            return;
        }
        lock.lock();
        try {
            QueryBuilder<FriendRequestNotice> qb = friendRequestNoticeDao.queryBuilder();
            qb.where(FriendRequestNoticeDao.Properties.NoticeID.eq(notice.getNoticeID()),
                    FriendRequestNoticeDao.Properties.ReceiverID.eq(notice.getReceiverID()));
            List<FriendRequestNotice> old = qb.list();
            if (old != null && old.size() > 0) {
                notice.set_ID(old.get(0).get_ID());
            }
            friendRequestNoticeDao.insertOrReplace(notice);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 清空该用户收到的全部好友请求
     */
    public void deleteFriendRequestListByUid(int uid) {
        lock.lock();
        try {
            QueryBuilder<FriendRequestNotice> qb = friendRequestNoticeDao.queryBuilder();
            qb.where(FriendRequestNoticeDao.Properties.ReceiverID.eq(uid));
            qb.buildDelete().executeDeleteWithoutDetachingEntities();
        } finally {
            lock.unlock();
        }
    }
}
