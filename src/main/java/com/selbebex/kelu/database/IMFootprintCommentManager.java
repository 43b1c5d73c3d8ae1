/*
 * Stores footprint comments in greenDAO keyed by CommentID, with insert-only saves serialized by a
 * lock and an unlocked lookup that takes a comma-separated ID string.
 */
package com.selbebex.kelu.database;

import android.content.Context;

import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.IMFootprintComment;
import com.selbebex.kelu.database.dao.IMFootprintCommentDao;
import com.selbebex.kelu.service.MainApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class IMFootprintCommentManager {

    private static IMFootprintCommentManager instance;
    private static IMFootprintCommentDao imFootprintCommentDao;
    private static DaoSession daoSession;

    /**
     * A private constructor leaves getInstance as the only way to obtain the shared instance.
     */
    private IMFootprintCommentManager() {
    }

    private ReentrantLock lock = new ReentrantLock();

    /**
     * The first call creates the instance and caches the DAO in static fields; later calls return
     * that same instance.
     */
    public static IMFootprintCommentManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new IMFootprintCommentManager();
            daoSession = MainApplication.getDaoSession(ctx);
            imFootprintCommentDao = daoSession.getIMFootprintCommentDao();
        }
        return instance;
    }

    /**
     * Parses ids such as "12,5,9" into longs and returns the matching comments ordered 12, 9, 5;
     * IDs with no row are simply absent. Null or empty input gives an empty list, and any
     * exception, such as parsing "12,,5" or a non-number, also yields an empty list.
     */
    public ArrayList<IMFootprintComment> getIMFootprintComment(String ids) {
        ArrayList<IMFootprintComment> ifcList = new ArrayList<IMFootprintComment>();
        if (ids != null && !"".equals(ids)) {
            try {
                ArrayList<Long> commentIDs = new ArrayList<Long>();
                for (String strId : ids.split(",")) {
                    commentIDs.add(Long.parseLong(strId));
                }
                QueryBuilder<IMFootprintComment> qb = imFootprintCommentDao.queryBuilder();
                qb.where(IMFootprintCommentDao.Properties.CommentID.in(commentIDs));
                qb.orderDesc(IMFootprintCommentDao.Properties.CommentID);
                List<IMFootprintComment> iftList = qb.list();
                if (iftList != null && iftList.size() > 0) {
                    ifcList.addAll(iftList);
                }
            } catch (Exception e) {}
        }
        return ifcList;
    }

    /**
     * Inserts only when no row has this CommentID; an existing row is left unchanged rather than
     * updated. The lock is released in finally even if the query or insert throws.
     */
    public void saveIMFootprintComment(IMFootprintComment iMFootprintComment) {
        lock.lock();
        try {
            if (iMFootprintComment != null) {
                QueryBuilder<IMFootprintComment> qb = imFootprintCommentDao.queryBuilder();
                qb.where(IMFootprintCommentDao.Properties.CommentID.eq(iMFootprintComment.getCommentID()));
                IMFootprintComment temp = qb.unique();
                if (null == temp) {
                    imFootprintCommentDao.insert(iMFootprintComment);
                }
            }
        } finally {
            lock.unlock();
        }
    }
}
