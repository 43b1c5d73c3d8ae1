/*
 * Stores shared-song records keyed by SmsID, with an unlocked lookup and an insert-only save
 * serialized by a lock.
 */
package com.selbebex.kelu.database;

import android.content.Context;

import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.IMMusicDao;
import com.selbebex.kelu.database.dao.SongShare;
import com.selbebex.kelu.service.MainApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.concurrent.locks.ReentrantLock;

public class IMMusicManager {

	private static IMMusicManager instance;
	private static IMMusicDao imMusicDao;
	private static DaoSession daoSession;

	private IMMusicManager() {
	}

	private ReentrantLock lock = new ReentrantLock();

	/**
	 * The first call creates the instance and caches the DAO statically; later calls return it
	 * unchanged.
	 */
	public static IMMusicManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new IMMusicManager();
			daoSession = MainApplication.getDaoSession(ctx);
			imMusicDao = daoSession.getIMMusicDao();
		}
		return instance;
	}

	/**
	 * Returns the record for this SmsID, or null when none is stored.
	 */
	public SongShare getIMMusic(long smsID) {
		QueryBuilder<SongShare> qb = imMusicDao.queryBuilder();
		qb.where(IMMusicDao.Properties.SmsID.eq(smsID));
		return qb.unique();
	}

	/**
	 * Inserts only when no record has this SmsID; an existing record is left unchanged, and a null
	 * argument does nothing.
	 */
	public void saveIMMusic(SongShare iMMusic) {
		lock.lock();
		if (iMMusic != null) {
			QueryBuilder<SongShare> qb = imMusicDao.queryBuilder();
			qb.where(IMMusicDao.Properties.SmsID.eq(iMMusic.getSmsID()));

			SongShare oldIFs = qb.unique();
			if (oldIFs == null) {
				imMusicDao.insert(iMMusic);
			}
		}
		lock.unlock();
	}
}
