/*
 * Stores one-directional friend links as rows pairing a uid with a friendUid, through a greenDAO
 * DAO taken from the application's DaoSession. Callers get the shared instance from getInstance,
 * then save, query or delete pairs, and each operation builds its query on uid and friendUid. The
 * two save methods look for an existing pair and insert only when none is found. They hold the
 * instance lock across that check and insert, so two saves of one pair through this manager add a
 * single row. A pair (a, b) is a different row from (b, a).
 */
package com.selbebex.kelu.database;

import android.content.Context;

import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.UserFriendDao;
import com.selbebex.kelu.service.MainApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class UserFriendManager
{
    private DaoSession daoSession;
    private UserFriendDao userFriendDao;
    private static UserFriendManager instance;

    private ReentrantLock lock = new ReentrantLock();

    /**
     * Creates the instance on the first call only, wiring its DAO from the DaoSession; later calls
     * return that instance and do not read context.
     */
    public static UserFriendManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new UserFriendManager();
            instance.daoSession = MainApplication.getDaoSession(context);
            instance.userFriendDao = instance.daoSession.getUserFriendDao();
        }
        return instance;
    }

    public void delUserFriend(int uid, int friendUid)
    {
        QueryBuilder<com.selbebex.kelu.database.dao.Friend> qb = userFriendDao.queryBuilder();
        qb.where(UserFriendDao.Properties.Uid.eq(uid), UserFriendDao.Properties.FriendUid.eq(friendUid));
        com.selbebex.kelu.database.dao.Friend friend= qb.unique();
        if (friend != null)
        {
            userFriendDao.delete(friend);
        }
    }

    /**
     * Returns the friendUid of every row whose uid matches, or an empty list, never null, when
     * there are none.
     */
    public ArrayList<Integer> getUserFriendByUid(int uid)
    {
        QueryBuilder<com.selbebex.kelu.database.dao.Friend> qb = userFriendDao.queryBuilder();
        qb.where(UserFriendDao.Properties.Uid.eq(uid));
        ArrayList<Integer> list = new ArrayList<Integer>();
        List<com.selbebex.kelu.database.dao.Friend> friends = qb.list();
        if (friends != null && friends.size() > 0)
        {
            for (com.selbebex.kelu.database.dao.Friend friend : friends)
            {
                list.add(friend.getFriendUid());
            }
        }
        return list;
    }

    /**
     * Checks only the direction uid to friendUid, so isFriend(1, 2) is false when only the row (2,
     * 1) exists.
     */
    public boolean isFriend(int uid, int friendUid)
    {
        QueryBuilder<com.selbebex.kelu.database.dao.Friend> qb = userFriendDao.queryBuilder();
        qb.where(UserFriendDao.Properties.Uid.eq(uid), UserFriendDao.Properties.FriendUid.eq(friendUid));
        com.selbebex.kelu.database.dao.Friend friend = qb.unique();
        return (friend != null);
    }

    public void saveUserFriend(int uid, int friendUid)
    {
        lock.lock();
        QueryBuilder<com.selbebex.kelu.database.dao.Friend> qb = userFriendDao.queryBuilder();
        qb.where(UserFriendDao.Properties.Uid.eq(uid), UserFriendDao.Properties.FriendUid.eq(friendUid));
        com.selbebex.kelu.database.dao.Friend friend = qb.unique();
        if (friend == null)
        {
            friend = new com.selbebex.kelu.database.dao.Friend();
            friend.setUid(uid);
            friend.setFriendUid(friendUid);
            userFriendDao.insert(friend);
        }
        lock.unlock();
    }

    /**
     * Inserts the caller's own entity object, and only when no row with its uid and friendUid pair
     * exists yet.
     */
    public void saveUserFriend(com.selbebex.kelu.database.dao.Friend friend)
    {
        lock.lock();

        QueryBuilder<com.selbebex.kelu.database.dao.Friend> qb = userFriendDao.queryBuilder();
        qb.where(UserFriendDao.Properties.Uid.eq(friend.getUid()), UserFriendDao.Properties.FriendUid.eq(friend.getFriendUid()));
        com.selbebex.kelu.database.dao.Friend dbFriend = qb.unique();
        if (dbFriend == null)
        {
            userFriendDao.insert(friend);
        }

        lock.unlock();
    }
}
