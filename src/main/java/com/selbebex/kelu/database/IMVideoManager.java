/*
 * Looks up and saves video message records keyed by SMS ID through one shared greenDAO DAO.
 * getInstance must run first, because it fills the static session and DAO that the other methods
 * read. saveIMVideo inserts a new record, or overwrites the stored one that has the same SMS ID.
 */
package com.selbebex.kelu.database;

import android.content.Context;

import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.IMVideoDao;
import com.selbebex.kelu.database.dao.MediaMessage;
import com.selbebex.kelu.service.MainApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.concurrent.locks.ReentrantLock;

public class IMVideoManager {
    private static IMVideoDao imVideoDao;
    private static IMVideoManager instance = null;
    private static DaoSession daoSession;

    private IMVideoManager() {

    }

    /**
     * Only the first call's context is used; later calls return the same instance with its DAO
     * unchanged.
     */
    public static IMVideoManager getInstance(Context context) {
        if (instance == null) {
            instance = new IMVideoManager();
            daoSession = MainApplication.getDaoSession(context);
            imVideoDao = daoSession.getIMVideoDao();
        }
        return instance;
    }

    /**
     * Returns null when no row has this SMS ID; greenDAO's unique() throws if more than one row
     * does.
     */
    public MediaMessage getIMVideo(long smsID) {
        QueryBuilder<MediaMessage> qb = imVideoDao.queryBuilder();
        qb.where(IMVideoDao.Properties.SmsID.eq(smsID));
        return qb.unique();
    }

    private ReentrantLock lock = new ReentrantLock();

    public void saveIMVideo(MediaMessage IMVideo) {
        lock.lock();

        // A null argument is ignored and nothing is written.
        if (IMVideo != null) {
            QueryBuilder<MediaMessage> qb = imVideoDao.queryBuilder();
            qb.where(IMVideoDao.Properties.SmsID.eq(IMVideo
                    .getSmsID()));
            MediaMessage findData = qb.unique();
            if (findData == null) {
                imVideoDao.insert(IMVideo);
            } else {
                IMVideo.set_ID(findData.get_ID());//沿用已存记录的ID以便更新该记录
                imVideoDao.update(IMVideo);
            }
        }

        lock.unlock();
    }
}
