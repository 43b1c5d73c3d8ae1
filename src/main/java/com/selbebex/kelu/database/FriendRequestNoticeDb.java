/*
 * Keeps one lazily built instance over the FriendRequestNoticeDao of the application's DaoSession.
 * Reads filter by receiver and sort by post time, newest first. Writes take the lock, and the
 * mark-read and delete methods send a broadcast with a fixed action after unlocking. A save reuses
 * the key of the row with the same notice ID and receiver, so a notice sent twice stays one row.
 */
package com.selbebex.kelu.database;

import android.content.Context;
import android.content.Intent;

import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.FriendRequestNotice;
import com.selbebex.kelu.database.dao.FriendRequestNoticeDao;
import com.selbebex.kelu.service.MainApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The friend request notices (type -1 request, -2 accepted, -3 refused) a user has received: saved
 * as the server sends them, read by the friend request screen.
 */
public class FriendRequestNoticeDb {
    private static FriendRequestNoticeDb instance;
    /**
     * The application context, taken on the first call, so the long-lived instance holds no
     * activity.
     */
    private Context context;
    private DaoSession daoSession;
    private FriendRequestNoticeDao friendRequestNoticeDao;

    private ReentrantLock lock = new ReentrantLock();

    public static FriendRequestNoticeDb getInstance(Context context) {
        if (instance == null) {
            instance = new FriendRequestNoticeDb();
            instance.context = context.getApplicationContext();
            instance.daoSession = MainApplication.getDaoSession(context);
            instance.friendRequestNoticeDao = instance.daoSession.getFriendRequestNoticeDao();
        }
        return instance;
    }

    /**
     * The newest request (type -1) that senderUid has sent to uid, or null.
     */
    public FriendRequestNotice getFriendRequestNotice(int uid, int senderUid) {
        QueryBuilder<FriendRequestNotice> qb = friendRequestNoticeDao.queryBuilder();
        qb.where(FriendRequestNoticeDao.Properties.ReceiverID.eq(uid),
                FriendRequestNoticeDao.Properties.PeerUid.eq(senderUid),
                FriendRequestNoticeDao.Properties.Type.eq(-1));
        // Newest first with a limit of one, so older requests from the same sender are skipped;
        // accepted and refused notices never match.
        qb.orderDesc(FriendRequestNoticeDao.Properties.PostTime);
        qb.limit(1);
        List<FriendRequestNotice> list = qb.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * All the notices uid has received, newest first.
     */
    public ArrayList<FriendRequestNotice> getFriendRequestNoticeList(int uid) {
        QueryBuilder<FriendRequestNotice> qb = friendRequestNoticeDao.queryBuilder();
        qb.where(FriendRequestNoticeDao.Properties.ReceiverID.eq(uid));
        qb.orderDesc(FriendRequestNoticeDao.Properties.PostTime);
        List<FriendRequestNotice> list = qb.list();
        // Always a new list, empty when nothing is stored, so callers need no null check and may
        // change it freely.
        ArrayList<FriendRequestNotice> ret = new ArrayList<FriendRequestNotice>();
        if (list != null && list.size() > 0) {
            ret.addAll(list);
        }
        return ret;
    }

    public void setFriendRequestNoticeListRead(int uid) {
        lock.lock();
        try {
            QueryBuilder<FriendRequestNotice> qb = friendRequestNoticeDao.queryBuilder();
            // Only unread rows are loaded, so notices already read are not written again.
            qb.where(FriendRequestNoticeDao.Properties.ReceiverID.eq(uid),
                    FriendRequestNoticeDao.Properties.IsRead.eq(false));
            List<FriendRequestNotice> list = qb.list();
            if (list != null && list.size() > 0) {
                for (FriendRequestNotice notice : list) {
                    notice.setIsRead(true);
                }
                // updateInTx writes the whole batch in one transaction.
                friendRequestNoticeDao.updateInTx(list);
            }
        } finally {
            lock.unlock();
        }
        // Sent after the lock is released, and even when no row was unread.
        broadcastNoticeChange("com.selbebex.kelu.friend.request.notice.read");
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
                // Taking the old row's key makes insertOrReplace overwrite it; with no match, the
                // notice keeps whatever key it already carries.
                notice.set_ID(old.get(0).get_ID());
            }
            // Unlike the delete and mark-read paths, a save sends no broadcast.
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
            // Removes every notice for this receiver, read or not.
            qb.buildDelete().executeDeleteWithoutDetachingEntities();
        } finally {
            lock.unlock();
        }
        // The broadcast goes out even when nothing was deleted.
        broadcastNoticeChange("com.selbebex.kelu.friend.request.notice.delete.adll");
    }

    /**
     * 删除一条好友请求
     */
    public void deleteFriendRequest(FriendRequestNotice notice) {
        // A null notice returns at once and sends no broadcast.
        if (notice == null) {
            return;
        }
        lock.lock();
        try {
            QueryBuilder<FriendRequestNotice> qb = friendRequestNoticeDao.queryBuilder();
            // Matches on notice ID and receiver, not on the row key, so the passed object need not
            // have been loaded from the database.
            qb.where(FriendRequestNoticeDao.Properties.NoticeID.eq(notice.getNoticeID()),
                    FriendRequestNoticeDao.Properties.ReceiverID.eq(notice.getReceiverID()));
            qb.buildDelete().executeDeleteWithoutDetachingEntities();
        } finally {
            lock.unlock();
        }
        broadcastNoticeChange("com.selbebex.kelu.friend.request.notice.delete.single");
    }

    /**
     * Tells the Messages list and the unread counts that the stored notices changed.
     */
    private void broadcastNoticeChange(String action) {
        // Each action is a bare string with no extras, so receivers learn only which kind of
        // change happened, not for which uid.
        context.sendBroadcast(new Intent(action));
    }
}
