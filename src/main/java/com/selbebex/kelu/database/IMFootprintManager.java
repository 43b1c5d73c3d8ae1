/*
 * Persists footprints keyed by FootprintID through a locked upsert and an unlocked lookup. It also
 * has a pass that assigns a Type to every stored row whose Type is 0, judged from that footprint's
 * voice and image lists.
 */
package com.selbebex.kelu.database;

import android.content.Context;

import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.IMFootprint;
import com.selbebex.kelu.database.dao.IMFootprintDao;
import com.selbebex.kelu.database.dao.IMFootprintImage;
import com.selbebex.kelu.database.dao.IMFootprintVoice;
import com.selbebex.kelu.service.MainApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class IMFootprintManager {

	private static IMFootprintManager instance;
	private static IMFootprintDao imFootprintDao;
	private static DaoSession daoSession;

	private ReentrantLock lock = new ReentrantLock();

	public static IMFootprintManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new IMFootprintManager();
			daoSession = MainApplication.getDaoSession(ctx);
			imFootprintDao = daoSession.getIMFootprintDao();
		}
		return instance;
	}

	/**
	 * Returns the footprint with this FootprintID, or null when none is stored.
	 */
	public IMFootprint getIMFootprint(long footprintID) {
		QueryBuilder<IMFootprint> qb = imFootprintDao.queryBuilder();
		qb.where(IMFootprintDao.Properties.FootprintID.eq(footprintID));
		return qb.unique();
	}

    /**
     * Upserts by FootprintID; a null argument does nothing, and the lock is released in finally.
     */
    public void saveIMFootprint(IMFootprint iMFootprint) {
        lock.lock();
        try {
        if (iMFootprint != null) {
            QueryBuilder<IMFootprint> qb = imFootprintDao.queryBuilder();
            qb.where(IMFootprintDao.Properties.FootprintID.eq(iMFootprint.getFootprintID()));

            IMFootprint oldIMFD = qb.unique();
            if (oldIMFD == null) {
                imFootprintDao.insert(iMFootprint);
            } else {
                // Copying the stored _ID makes update() replace the existing row instead of
                // creating a second row with the same FootprintID.
                iMFootprint.set_ID(oldIMFD.get_ID());
                imFootprintDao.update(iMFootprint);
            }
        }
        } finally {
            lock.unlock();
        }
    }

	/**
	 * Rows that already have a non-zero Type are not selected, so running this again only touches
	 * footprints stored with Type 0 since the last run.
	 */
	public void updateIMFootprintType() {
        lock.lock();
        try {
        QueryBuilder<IMFootprint> qb = imFootprintDao.queryBuilder();
        qb.where(IMFootprintDao.Properties.Type.eq(0));

		List<IMFootprint> footprintList = qb.list();
		if (footprintList != null && footprintList.size() > 0) {
			for (IMFootprint f : footprintList) {
				List<IMFootprintVoice> imFootprintVoiceList = f.getIMFootprintVoiceList();
				List<IMFootprintImage> imFootprintImageList = f.getIMFootprintImageList();
				// Voice takes priority over images: a footprint with both a voice and two images
				// gets 3, one with images only gets 2, and one with neither gets 1.
				if (imFootprintVoiceList != null && imFootprintVoiceList.size() > 0) {
					f.setType(3);//语音年华
				} else if (imFootprintImageList != null && imFootprintImageList.size() > 0) {
					f.setType(2);//图片年华
				} else {
					f.setType(1);//文字年华
				}
			}
		}
		// All changed rows are written together in one transaction after the loop.
		imFootprintDao.updateInTx(footprintList);
        } finally {
            lock.unlock();
        }
	}
}
