package com.selbebex.kelu.database;

import android.content.Context;

import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.FriendAddResult;
import com.selbebex.kelu.database.dao.FriendAddResultDao;
import com.selbebex.kelu.service.MainApplication;

/**
 * Reads how the user answered a friend request notice.
 */
public class FriendAddResultDb {
    private static FriendAddResultDb instance;
    private DaoSession daoSession;
    private FriendAddResultDao friendAddResultDao;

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
        return friendAddResultDao.load(noticeID);
    }
}
