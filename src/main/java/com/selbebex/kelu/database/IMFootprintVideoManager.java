/*
 * Stores footprint video entries, keeping at most one per RootMsgID, through an insert-only save
 * serialized by a lock.
 */
package com.selbebex.kelu.database;

import android.content.Context;

import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.IMFootprintVideo;
import com.selbebex.kelu.database.dao.IMFootprintVideoDao;
import com.selbebex.kelu.service.MainApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.concurrent.locks.ReentrantLock;

public class IMFootprintVideoManager {

	private static IMFootprintVideoManager instance;
	private static IMFootprintVideoDao imFootprintVideoDao;
	private static DaoSession daoSession;

	private IMFootprintVideoManager() {
	}

	private ReentrantLock lock = new ReentrantLock();

	/**
	 * The first call creates the instance and caches the DAO statically; later calls return it
	 * unchanged.
	 */
	public static IMFootprintVideoManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new IMFootprintVideoManager();
			daoSession = MainApplication.getDaoSession(ctx);
			imFootprintVideoDao = daoSession.getIMFootprintVideoDao();
		}
		return instance;
	}

	/**
	 * Inserts only when no row has this RootMsgID, so a second video for the same root message is
	 * ignored; a null argument does nothing.
	 */
	public void saveIMFootprintVideo(IMFootprintVideo iMFootprintVideo) {
		lock.lock();
		try {
		if (iMFootprintVideo != null) {
			QueryBuilder<IMFootprintVideo> qb = imFootprintVideoDao.queryBuilder();
			qb.where(IMFootprintVideoDao.Properties.RootMsgID.eq(iMFootprintVideo.getRootMsgID()));

			IMFootprintVideo oldIIEC = qb.unique();
			if (oldIIEC == null) {
				imFootprintVideoDao.insert(iMFootprintVideo);
			}
		}
		} finally {
			lock.unlock();
		}
	}
}
