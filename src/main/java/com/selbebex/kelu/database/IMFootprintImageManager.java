package com.selbebex.kelu.database;

import android.content.Context;

import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.IMFootprintImage;
import com.selbebex.kelu.database.dao.IMFootprintImageDao;
import com.selbebex.kelu.service.MainApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Stores footprint images, one row per RootMsgID and ImageID pair.
 */
public class IMFootprintImageManager {

	private static IMFootprintImageManager instance;
	private static IMFootprintImageDao imFootprintImageDao;
	private static DaoSession daoSession;

	private IMFootprintImageManager() {
	}

	private ReentrantLock lock = new ReentrantLock();

	public static IMFootprintImageManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new IMFootprintImageManager();
			daoSession = MainApplication.getDaoSession(ctx);
			imFootprintImageDao = daoSession.getIMFootprintImageDao();
		}
		return instance;
	}

	/**
	 * Insert-only; a duplicate pair is skipped and the stored row is left unchanged.
	 */
	public void saveIMFootprintImage(IMFootprintImage iMFootprintImage) {
		lock.lock();
		try {
		if (iMFootprintImage != null) {
			QueryBuilder<IMFootprintImage> qb = imFootprintImageDao.queryBuilder();
			qb.where(IMFootprintImageDao.Properties.RootMsgID.eq(iMFootprintImage.getRootMsgID()),
					IMFootprintImageDao.Properties.ImageID.eq(iMFootprintImage.getImageID()));

			IMFootprintImage oldIIEC = qb.unique();
			if (oldIIEC == null) {
				imFootprintImageDao.insert(iMFootprintImage);
			}
		}
		} finally {
			lock.unlock();
		}
	}
}
