/*
 * Manages rows linking a uid to an organization id (OID), with delete, lookup, list and save
 * operations on the UserOrganization table. The lock here is static, so writes from any instance
 * of this class are serialized together, while reads run without it. saveUserOrganization makes
 * the (OID, uid) pair act as a natural key by reusing an existing row's _ID before
 * insertOrReplace. The OID list supports paging backwards by _ID.
 */
package com.selbebex.kelu.database;

import android.content.Context;

import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.database.dao.UserOrganizationDao;
import com.selbebex.kelu.service.MainApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class UserOrganizationManager
{
    private static final String TAG = UserOrganizationManager.class.getCanonicalName();
    private DaoSession daoSession;
    private UserOrganizationDao userOrganizationDao;
    private static UserOrganizationManager instance;
    private static ReentrantLock lock = new ReentrantLock();

    /**
     * Builds the instance lazily on the first call, taking its DAO from the application's
     * DaoSession.
     */
    public static UserOrganizationManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new UserOrganizationManager();
            instance.daoSession = MainApplication.getDaoSession(context);
            instance.userOrganizationDao = instance.daoSession.getUserOrganizationDao();
        }
        return instance;
    }

    /**
     * 根据uid清空该用户和所有部落的关联
     *
     * @param uid
     */
    public void clearUserOrganizationData(int uid)
    {
        lock.lock();

        QueryBuilder<UserOrganization> qb = userOrganizationDao.queryBuilder();
        qb.where(UserOrganizationDao.Properties.Uid.eq(uid));
        // Deletes directly in SQL without loading the matching rows as entities first.
        qb.buildDelete().executeDeleteWithoutDetachingEntities();

        lock.unlock();
    }

    /**
     * 根据uid和oid删除该用户和部落的关联
     *
     * @param uid
     * @param oid
     */
    public void deleteUserOrganizationDataByUid(int uid, long oid)
    {
        lock.lock();

        QueryBuilder<UserOrganization> qb = userOrganizationDao.queryBuilder();
        qb.where(UserOrganizationDao.Properties.Uid.eq(uid),UserOrganizationDao.Properties.OID.eq(oid));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
        lock.unlock();

    }

    /**
     * Returns the single row for this uid and oid, or null when none matches.
     */
    public UserOrganization getUserOrganizationBOById(int uid, long oid)
    {
        QueryBuilder<UserOrganization> qb = userOrganizationDao.queryBuilder();
        qb.where(UserOrganizationDao.Properties.Uid.eq(uid),UserOrganizationDao.Properties.OID.eq(oid));
        UserOrganization userOrganization = qb.unique();
        if (userOrganization == null)
        {
            return null;
        }
        else
        {
            return userOrganization;
        }
    }

    /**
     * 根据uid获取用户所属部落的关系
     *
     * @param uid
     */
    public ArrayList<UserOrganization> getUserOrganizationBOList(int uid)
    {
        // Orders by _ID ascending; an empty list is returned when the uid has no rows.
        QueryBuilder<UserOrganization> qb = userOrganizationDao.queryBuilder();
        qb.where(UserOrganizationDao.Properties.Uid.eq(uid));
        qb.orderAsc(UserOrganizationDao.Properties._ID);
        List<UserOrganization> list = qb.list();
        ArrayList<UserOrganization> ret = new ArrayList<UserOrganization>();
        if(list!=null&&list.size()>0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                ret.add(list.get(i));
            }
        }


        return ret;
    }

    /**
     * Pages through one organization's rows, highest key first. A lastId of 0 or less starts at
     * the top; otherwise only keys below lastId are read, so pass the smallest _ID of the previous
     * page. For example, with keys 1 to 10 and count 3, the first call gives 10, 9, 8 and a call
     * with lastId 8 gives 7, 6, 5. A count of 0 or less returns all matching rows.
     */
    public ArrayList<UserOrganization> getUserOrganizationBOList(long oid, long lastId, int count)
    {
        QueryBuilder<UserOrganization> qb = userOrganizationDao.queryBuilder();
        if(lastId>0){
            qb.where(UserOrganizationDao.Properties.OID.eq(oid),UserOrganizationDao.Properties._ID.lt(lastId));
        }
        else
        {

            qb.where(UserOrganizationDao.Properties.OID.eq(oid));
        }
        if (count > 0)
        {
            qb.limit(count);
        }
        qb.orderDesc(UserOrganizationDao.Properties._ID);
        List<UserOrganization> list = qb.list();
        ArrayList<UserOrganization> ret = new ArrayList<UserOrganization>();
        if(list!=null&&list.size()>0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                ret.add(list.get(i));
            }
        }

        return ret;
    }

    /**
     * 根据uid, oid保存部落用户数据
     *
     * @param userOrganization
     */
    public void saveUserOrganization(UserOrganization userOrganization)
    {
        // A null entity returns before the lock is taken.
        if (userOrganization == null)
            return;
        lock.lock();
        try {

        QueryBuilder<UserOrganization> qb = userOrganizationDao.queryBuilder();
        qb.where(UserOrganizationDao.Properties.OID.eq(userOrganization.getOID()), UserOrganizationDao.Properties.Uid.eq(userOrganization.getUid()));
        UserOrganization dbUserOrganization = qb.unique();

        if (dbUserOrganization != null)
        {
            // Giving the incoming entity the stored row's key makes insertOrReplace overwrite that
            // row instead of adding a second one for the same OID and uid.
            userOrganization.set_ID(dbUserOrganization.get_ID());
        }
        // If this throws, the finally block still releases the lock.
        userOrganizationDao.insertOrReplace(userOrganization);
        } finally {
            lock.unlock();
        }
    }
}
