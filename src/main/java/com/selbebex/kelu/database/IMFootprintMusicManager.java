/*
 * Stores footprint music entries, keeping at most one per RootMsgID, through an insert-only save
 * serialized by a lock.
 */
package com.selbebex.kelu.database;

import android.content.Context;

import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.IMFootprintMusic;
import com.selbebex.kelu.database.dao.IMFootprintMusicDao;
import com.selbebex.kelu.service.MainApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.concurrent.locks.ReentrantLock;

public class IMFootprintMusicManager {

	private static IMFootprintMusicManager instance;
	private static IMFootprintMusicDao imFootprintMusicDao;
	private static DaoSession daoSession;

	private IMFootprintMusicManager() {
	}

	private ReentrantLock lock = new ReentrantLock();

	/**
	 * The first call creates the instance and caches the DAO statically; later calls return it
	 * unchanged.
	 */
	public static IMFootprintMusicManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new IMFootprintMusicManager();
			daoSession = MainApplication.getDaoSession(ctx);
			imFootprintMusicDao = daoSession.getIMFootprintMusicDao();
		}
		return instance;
	}

	/**
	 * Inserts only when no row has this RootMsgID. A later entry with the same RootMsgID is
	 * dropped, not merged, and a null argument does nothing.
	 */
	public void saveIMFootprintMusic(IMFootprintMusic iMFootprintMusic) {
		lock.lock();
		try {
			if (iMFootprintMusic != null) {
				QueryBuilder<IMFootprintMusic> qb = imFootprintMusicDao.queryBuilder();
				qb.where(IMFootprintMusicDao.Properties.RootMsgID.eq(iMFootprintMusic.getRootMsgID()));

				IMFootprintMusic oldIIEC = qb.unique();
				if (oldIIEC == null) {
					imFootprintMusicDao.insert(iMFootprintMusic);
				}
			}
		} finally {
			lock.unlock();
		}
	}
}
