/*
 * Stores footprint text entries keyed by the pair RootMsgID and TextID, through an insert-only
 * save serialized by a lock.
 */
package com.selbebex.kelu.database;

import android.content.Context;

import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.IMFootprintText;
import com.selbebex.kelu.database.dao.IMFootprintTextDao;
import com.selbebex.kelu.service.MainApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.concurrent.locks.ReentrantLock;

public class IMFootprintTextManager {

	private static IMFootprintTextManager instance;
	private static IMFootprintTextDao imFootprintTextDao;
	private static DaoSession daoSession;

	private IMFootprintTextManager() {
	}

	private ReentrantLock lock = new ReentrantLock();

	/**
	 * The first call creates the instance and caches the DAO statically; later calls return it
	 * unchanged.
	 */
	public static IMFootprintTextManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new IMFootprintTextManager();
			daoSession = MainApplication.getDaoSession(ctx);
			imFootprintTextDao = daoSession.getIMFootprintTextDao();
		}
		return instance;
	}

	/**
	 * Because TextID is part of the key, one root message can hold several texts, while repeating
	 * the same pair inserts nothing and leaves the stored row as it was.
	 */
	public void saveIMFootprintText(IMFootprintText iMFootprintText) {
		lock.lock();
		try {
		if (iMFootprintText != null) {
			QueryBuilder<IMFootprintText> qb = imFootprintTextDao.queryBuilder();
			qb.where(IMFootprintTextDao.Properties.RootMsgID.eq(iMFootprintText.getRootMsgID()),
					IMFootprintTextDao.Properties.TextID.eq(iMFootprintText.getTextID()));

			IMFootprintText oldIIEC = qb.unique();
			if (oldIIEC == null) {
				imFootprintTextDao.insert(iMFootprintText);
			}
		}
		} finally {
			lock.unlock();
		}
	}
}
