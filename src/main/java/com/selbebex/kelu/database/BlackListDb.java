/*
 * Keeps one lazily built instance around the BlackListDao from the application's DaoSession.
 * isExist counts the rows for a (uid, blackUid) pair, saveBlackList inserts a pair only when that
 * count is zero, and delBlackList removes every row for the pair, with the lock around both
 * writes.
 */
package com.selbebex.kelu.database;

import android.content.Context;

import com.selbebex.kelu.database.dao.BlackListDao;
import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.UserBlack;
import com.selbebex.kelu.service.MainApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The local black list: pairs of a user and a user he has put on his black list.
 */
public class BlackListDb {
    private static BlackListDb instance;
    private DaoSession daoSession;
    private BlackListDao blackListDao;

    private ReentrantLock lock = new ReentrantLock();

    /**
     * Only the first call's context is used; later calls return the same instance whatever they
     * pass.
     */
    public static BlackListDb getInstance(Context context) {
        if (instance == null) {
            instance = new BlackListDb();
            instance.daoSession = MainApplication.getDaoSession(context);
            instance.blackListDao = instance.daoSession.getBlackListDao();
        }
        return instance;
    }

    /**
     * 该用户是否在黑名单中
     */
    public boolean isExist(int uid, int blackUid) {
        QueryBuilder<UserBlack> qb = blackListDao.queryBuilder();
        qb.where(BlackListDao.Properties.Uid.eq(uid), BlackListDao.Properties.BlackUid.eq(blackUid));
        // Any count above zero means present, so duplicate rows still read as one listing.
        return qb.buildCount().count() > 0;
    }

    /**
     * 将用户拉入黑名单; a pair already stored is not stored twice.
     */
    public void saveBlackList(int uid, int blackUid) {
        lock.lock();
        try {
            // The check and the insert run under one lock, so two saves of the same pair through
            // this instance cannot both insert.
            if (!isExist(uid, blackUid)) {
                UserBlack userBlack = new UserBlack();
                userBlack.setUid(uid);
                userBlack.setBlackUid(blackUid);
                blackListDao.insert(userBlack);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 将用户从黑名单删除
     */
    public void delBlackList(int uid, int blackUid) {
        lock.lock();
        try {
            QueryBuilder<UserBlack> qb = blackListDao.queryBuilder();
            qb.where(BlackListDao.Properties.Uid.eq(uid), BlackListDao.Properties.BlackUid.eq(blackUid));
            // Deletes in the database directly; when no row matches, nothing happens.
            qb.buildDelete().executeDeleteWithoutDetachingEntities();
        } finally {
            lock.unlock();
        }
    }
}
