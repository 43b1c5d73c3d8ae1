/*
 * Stores footprint voice entries keyed by the pair RootMsgID and VoiceID, through an insert-only
 * save serialized by a lock.
 */
package com.selbebex.kelu.database;

import android.content.Context;

import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.IMFootprintVoice;
import com.selbebex.kelu.database.dao.IMFootprintVoiceDao;
import com.selbebex.kelu.service.MainApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.concurrent.locks.ReentrantLock;

public class IMFootprintVoiceManager {

	private static IMFootprintVoiceManager instance;
	private static IMFootprintVoiceDao imFootprintVoiceDao;
	private static DaoSession daoSession;

	private IMFootprintVoiceManager() {
	}

	private ReentrantLock lock = new ReentrantLock();

	/**
	 * The first call creates the instance and caches the DAO statically; later calls return it
	 * unchanged.
	 */
	public static IMFootprintVoiceManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new IMFootprintVoiceManager();
			daoSession = MainApplication.getDaoSession(ctx);
			imFootprintVoiceDao = daoSession.getIMFootprintVoiceDao();
		}
		return instance;
	}

	/**
	 * Because VoiceID is part of the key, one root message can hold several voice clips; repeating
	 * the same pair inserts nothing and leaves the stored row unchanged.
	 */
	public void saveIMFootprintVoice(IMFootprintVoice iMFootprintVoice) {
		lock.lock();
		try {
		if (iMFootprintVoice != null) {
			QueryBuilder<IMFootprintVoice> qb = imFootprintVoiceDao.queryBuilder();
			qb.where(IMFootprintVoiceDao.Properties.RootMsgID.eq(iMFootprintVoice.getRootMsgID()),
					IMFootprintVoiceDao.Properties.VoiceID.eq(iMFootprintVoice.getVoiceID()));

			IMFootprintVoice oldIIEC = qb.unique();
			if (oldIIEC == null) {
				imFootprintVoiceDao.insert(iMFootprintVoice);
			}
		}
		} finally {
			lock.unlock();
		}
	}
}
