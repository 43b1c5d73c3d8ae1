/*
 * Stores and reads third-party accounts through the CommonAccountDao of the application's
 * DaoSession, behind one lazily built instance. A save looks up the row for the account's uid and
 * type and reuses its key, so insertOrReplace overwrites that row instead of adding a second one.
 * A read copies the first matching row into a new ThirdPartyAccount, and only writes take the
 * lock.
 */
package com.selbebex.kelu.database;

import android.content.Context;

import com.selbebex.kelu.bean.ThirdPartyAccount;
import com.selbebex.kelu.database.dao.AuthAccount;
import com.selbebex.kelu.database.dao.CommonAccountDao;
import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.service.MainApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The third-party accounts (Sina weibo "1", QQ "2") bound to a user: one row per uid and type.
 */
public class CommonAccountDb {
    private static CommonAccountDb instance;
    private DaoSession daoSession;
    private CommonAccountDao commonAccountDao;

    private ReentrantLock lock = new ReentrantLock();

    /**
     * The context is used only on the first call.
     */
    public static CommonAccountDb getInstance(Context context) {
        if (instance == null) {
            instance = new CommonAccountDb();
            instance.daoSession = MainApplication.getDaoSession(context);
            instance.commonAccountDao = instance.daoSession.getCommonAccountDao();
        }
        return instance;
    }

    /**
     * Saves the account, replacing the row already stored for its uid and type.
     */
    public void saveCommonAccount(ThirdPartyAccount account) {
        if (account == null) {
            return;
        }
        lock.lock();
        try {
            QueryBuilder<AuthAccount> qb = commonAccountDao.queryBuilder();
            qb.where(CommonAccountDao.Properties.Uid.eq(account.getUid()),
                    CommonAccountDao.Properties.CommonType.eq(account.getCommonType()));
            List<AuthAccount> old = qb.list();
            // A null key means no row was stored, so insertOrReplace adds a new one.
            Long id = null;
            if (old != null && old.size() > 0) {
                // Only the first match's key is taken; if several rows share the uid and type, the
                // others stay.
                id = old.get(0).get_ID();
            }
            // A missing post time becomes the save time, so the stored row always has one.
            Date postTime = account.getPostTime() != null ? account.getPostTime() : new Date();
            AuthAccount authAccount = new AuthAccount(id, account.getUid(), account.getOpenID(),
                    account.getAccessToken(), account.getExpiresIn(), account.getAccount(),
                    account.getCommonType(), postTime);
            commonAccountDao.insertOrReplace(authAccount);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns the account of the given type bound to uid, or null when there is none.
     */
    public ThirdPartyAccount getCommonAccountBO(int uid, String commonType) {
        QueryBuilder<AuthAccount> qb = commonAccountDao.queryBuilder();
        qb.where(CommonAccountDao.Properties.Uid.eq(uid),
                CommonAccountDao.Properties.CommonType.eq(commonType));
        // The query has no ordering, so when several rows match, which one is returned is not
        // fixed.
        List<AuthAccount> list = qb.list();
        if (list == null || list.size() == 0) {
            return null;
        }
        AuthAccount authAccount = list.get(0);
        // The result is a new object; changing it leaves the stored row alone until it is passed
        // to saveCommonAccount.
        ThirdPartyAccount account = new ThirdPartyAccount();
        account.setUid(authAccount.getUid());
        account.setOpenID(authAccount.getOpenID());
        account.setAccessToken(authAccount.getAccessToken());
        account.setExpiresIn(authAccount.getExpiresIn());
        account.setAccount(authAccount.getAccount());
        account.setCommonType(authAccount.getCommonType());
        account.setPostTime(authAccount.getPostTime());
        return account;
    }
}
