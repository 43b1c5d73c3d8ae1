/*
 * Keeps a local table of user profiles keyed by uid and converts between stored User entities and
 * UserInfo2 beans. Writes go through applyUserBean, which merges a bean into an entity, and reads
 * go through toUserBean, which builds a fresh bean from an entity. The three write methods share
 * one instance lock and release it in finally. Single-user writes merge into the stored row, while
 * saveBatchUsers replaces rows wholesale by deleting and re-inserting them in one transaction.
 */
package com.selbebex.kelu.database;

import android.content.Context;

import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.UserDao;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.StringUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class UserManager
{
    public static final String BROADCAST_USER_UPDATE = "com.selbebex.kelu.user.updated";
    private static final String TAG = UserManager.class.getCanonicalName();
    private DaoSession daoSession;
    private UserDao userDao;
    private static UserManager instance;

    private ReentrantLock lock = new ReentrantLock();

    /**
     * Copies the row's database key into the bean's id alongside the profile fields.
     */
    private UserInfo2 toUserBean(com.selbebex.kelu.database.dao.User dbUser)
    {
        UserInfo2 userBean = new UserInfo2();
        userBean.setId(dbUser.get_ID());
        userBean.setUid(dbUser.getUid());
        userBean.setEmail(dbUser.getEmail());
        userBean.setNickname(dbUser.getNickname());
        userBean.setGender(dbUser.getGender());
        userBean.setAvatarNormal(dbUser.getAvatarNormal());
        userBean.setAvatarOriginal(dbUser.getAvatarOrginal());
        userBean.setSignature(dbUser.getSignature());
        userBean.setPhone(dbUser.getPhone());
        userBean.setHomepagePermission(dbUser.getHomepagePermission());
        userBean.setRegisterTime(dbUser.getRegisterTime());
        return userBean;
    }

    /**
     * Creates the instance on first use with the UserDao from the application's DaoSession;
     * context is only read on that first call.
     */
    public static UserManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new UserManager();
            instance.daoSession = MainApplication.getDaoSession(context);
            instance.userDao = instance.daoSession.getUserDao();
        }
        return instance;
    }

    /**
     * Merges bean into dbUser, creating a new entity when dbUser is null. Uid is always copied,
     * but strings are copied only when non-empty and gender only when non-zero, so a partial bean
     * leaves stored values untouched; for example, a bean carrying just a new nickname changes
     * only the nickname. A null registerTime is set to the current time on the bean itself before
     * being copied.
     */
    private com.selbebex.kelu.database.dao.User applyUserBean(com.selbebex.kelu.database.dao.User dbUser, UserInfo2 bean)
    {
        if (dbUser == null)
        {
            dbUser = new com.selbebex.kelu.database.dao.User();
        }
        dbUser.setUid(bean.getUid());
        if (!StringUtils.isEmpty(bean.getEmail()))
        {
            dbUser.setEmail(bean.getEmail());
        }
        if (!StringUtils.isEmpty(bean.getNickname()))
        {
            dbUser.setNickname(bean.getNickname());
        }
        if (bean.getGender() != 0)
        {
            dbUser.setGender(bean.getGender());
        }
        if (!StringUtils.isEmpty(bean.getAvatarNormal()))
        {
            dbUser.setAvatarNormal(bean.getAvatarNormal());
        }
        if (!StringUtils.isEmpty(bean.getAvatarOriginal()))
        {
            dbUser.setAvatarOrginal(bean.getAvatarOriginal());
        }
        if (!StringUtils.isEmpty(bean.getSignature()))
        {
            dbUser.setSignature(bean.getSignature());
        }
        if (!StringUtils.isEmpty(bean.getPhone()))
        {
            dbUser.setPhone(bean.getPhone());
        }
        if (!StringUtils.isEmpty(bean.getStartPy()))
        {
            dbUser.setStartPy(bean.getStartPy());
        }
        if (!StringUtils.isEmpty(bean.getPinyin()))
        {
            dbUser.setPinyin(bean.getPinyin());
        }
        if (!StringUtils.isEmpty(bean.getHomepagePermission()))
        {
            dbUser.setHomepagePermission(bean.getHomepagePermission());
        }
        if (bean.getRegisterTime() == null)
        {
            bean.setRegisterTime(new Date());
        }
        dbUser.setRegisterTime(bean.getRegisterTime());
        return dbUser;
    }

    /**
     * Updates only a row that already exists for this uid; an unknown uid is silently ignored.
     */
    public void updateUser(UserInfo2 userBean)
    {
        lock.lock();
        try
        {

        QueryBuilder<com.selbebex.kelu.database.dao.User> qb = userDao.queryBuilder();
        qb.where(UserDao.Properties.Uid.eq(userBean.getUid()));
        com.selbebex.kelu.database.dao.User dbUser = qb.unique();
        if (dbUser != null)
        {
            // Merging into the fetched row keeps its key, so update rewrites that same row.
            com.selbebex.kelu.database.dao.User updatedDbUser = applyUserBean(dbUser, userBean);
            userDao.update(updatedDbUser);
        }
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * Results follow StartPy order, not uidList order, and uids with no stored row are left out.
     */
    public ArrayList<UserInfo2> getUserByIDList(ArrayList<Integer> uidList)
    {
        ArrayList<UserInfo2> userBeanArrayList = new ArrayList<UserInfo2>();
        QueryBuilder<com.selbebex.kelu.database.dao.User> qb = userDao.queryBuilder();
        qb.where(UserDao.Properties.Uid.in(uidList));
        qb.orderAsc(UserDao.Properties.StartPy);
        List<com.selbebex.kelu.database.dao.User> users = qb.list();
        if (users != null && users.size() > 0)
        {
            for (com.selbebex.kelu.database.dao.User dbUser : users)
            {
                userBeanArrayList.add(toUserBean(dbUser));
            }
        }
        return userBeanArrayList;
    }

    /**
     * Returns null when the DAO is missing or no row has this uid; if several rows match, the
     * first one returned is used.
     */
    public UserInfo2 getUserById(int uid)
    {
        UserInfo2 userBean = null;
        if (userDao != null)
        {
            QueryBuilder<com.selbebex.kelu.database.dao.User> qb = userDao.queryBuilder();
            qb.where(UserDao.Properties.Uid.eq(uid));
            List<com.selbebex.kelu.database.dao.User> users = qb.list();
            if (users != null && users.size() > 0)
            {
                userBean = toUserBean(users.get(0));

            }
        }
        return userBean;
    }

    /**
     * Keeps only the uids that have a stored row, ordered by StartPy; for uidList [5, 9, 12] with
     * rows for 5 and 12 only, the result holds those two in their StartPy order.
     */
    public ArrayList<Integer> getUserIDList(ArrayList<Integer> uidList)
    {
        ArrayList<Integer> userIDs = new ArrayList<Integer>();
        QueryBuilder<com.selbebex.kelu.database.dao.User> qb = userDao.queryBuilder();
        qb.where(UserDao.Properties.Uid.in(uidList));
        qb.orderAsc(UserDao.Properties.StartPy);
        List<com.selbebex.kelu.database.dao.User> users = qb.list();
        if (users != null && users.size() > 0)
        {
            for (com.selbebex.kelu.database.dao.User dbUser : users)
            {
                userIDs.add(dbUser.getUid());
            }
        }
        return userIDs;
    }

    public void saveUser(UserInfo2 userBean)
    {
        lock.lock();
        try
        {

        QueryBuilder<com.selbebex.kelu.database.dao.User> qb = userDao.queryBuilder();
        qb.where(UserDao.Properties.Uid.eq(userBean.getUid()));
        com.selbebex.kelu.database.dao.User dbUser = qb.unique();
        // When a row exists, the merge keeps its key, so insertOrReplace overwrites it; otherwise
        // a fresh entity is built from the bean and written.
        userDao.insertOrReplace(applyUserBean(dbUser, userBean));
        }
        finally
        {
            lock.unlock();
        }
    }

    public void saveBatchUsers(List<UserInfo2> users)
    {
        // A null or empty list returns here, before the lock is taken, so such a call never waits
        // on other writers.
        if (users == null || 1 > users.size())
        {
            return;
        }

        lock.lock();
        try
        {
        QueryBuilder<com.selbebex.kelu.database.dao.User> qb = userDao.queryBuilder();
        List<com.selbebex.kelu.database.dao.User> dbUsers = new ArrayList<com.selbebex.kelu.database.dao.User>();
        List<Integer> uids = new ArrayList<Integer>();
        for (UserInfo2 userBean : users)
        {
            // Entities are built from scratch rather than merged, so fields empty in a bean are
            // not carried over from the old row that is about to be deleted.
            dbUsers.add(applyUserBean(null, userBean));
            uids.add(userBean.getUid());
        }
        qb.where(UserDao.Properties.Uid.in(uids));
        // Old rows for these uids are deleted first so the insert does not create duplicates.
        // Delete and insert run in one transaction, so a failed insert keeps the old rows.
        userDao.getDatabase().beginTransaction();
        try
        {
            qb.buildDelete().executeDeleteWithoutDetachingEntities();

            userDao.insertInTx(dbUsers);
            userDao.getDatabase().setTransactionSuccessful();
        }
        finally
        {
            userDao.getDatabase().endTransaction();
        }
        }
        finally
        {
            lock.unlock();
        }
    }
}
