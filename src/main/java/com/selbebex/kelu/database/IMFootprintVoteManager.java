/*
 * Keeps one vote row per RootMsgID with left and right supporter counts and the user's own vote.
 * Rows are created insert-only and then changed either by adding one vote or by overwriting all
 * three values, each step under one shared lock.
 */
package com.selbebex.kelu.database;

import android.content.Context;

import com.selbebex.kelu.database.dao.DaoSession;
import com.selbebex.kelu.database.dao.IMFootprintVote;
import com.selbebex.kelu.database.dao.IMFootprintVoteDao;
import com.selbebex.kelu.service.MainApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Vote tallies per RootMsgID.
 */
public class IMFootprintVoteManager {

	private static IMFootprintVoteManager instance;
	private static IMFootprintVoteDao imFootprintVoteDao;
	private static DaoSession daoSession;

	private IMFootprintVoteManager() {
	}

	private ReentrantLock lock = new ReentrantLock();

	/**
	 * The first call creates the instance and caches the DAO statically; later calls return it
	 * unchanged.
	 */
	public static IMFootprintVoteManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new IMFootprintVoteManager();
			daoSession = MainApplication.getDaoSession(ctx);
			imFootprintVoteDao = daoSession.getIMFootprintVoteDao();
		}
		return instance;
	}

	public void addVotePeoples(long rootMsgID, int todoType) {
		lock.lock();
		try {
		QueryBuilder<IMFootprintVote> qb = imFootprintVoteDao.queryBuilder();
		qb.where(IMFootprintVoteDao.Properties.RootMsgID.eq(rootMsgID));

		IMFootprintVote oldIFV = qb.unique();
		if (oldIFV != null) {
			if (todoType == -1) {
				oldIFV.setLeftSupportedPeople(oldIFV.getLeftSupportedPeople() + 1);
				oldIFV.setMyVote(-1);
				imFootprintVoteDao.update(oldIFV);
			} else {
				oldIFV.setRightSupportedPeople(oldIFV.getRightSupportedPeople() + 1);
				oldIFV.setMyVote(1);
				imFootprintVoteDao.update(oldIFV);
			}
		}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Inserts only when the RootMsgID has no row yet; counts already stored are never replaced
	 * here.
	 */
	public void saveIMFootprintVote(IMFootprintVote iMFootprintVote) {
		lock.lock();
		try {
		if (iMFootprintVote != null) {
			QueryBuilder<IMFootprintVote> qb = imFootprintVoteDao.queryBuilder();
			qb.where(IMFootprintVoteDao.Properties.RootMsgID.eq(iMFootprintVote.getRootMsgID()));

			IMFootprintVote oldIFV = qb.unique();
			if (oldIFV == null) {
				imFootprintVoteDao.insert(iMFootprintVote);
			}
		}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Overwrites both counts and MyVote with the given values; when the RootMsgID has no row,
	 * nothing is written.
	 */
	public void updateSupportedPeoples(long rootMsgID, int leftSupportedPeoples, int rightSupportedPeoples, int myVote) {
		lock.lock();
		try {
		QueryBuilder<IMFootprintVote> qb = imFootprintVoteDao.queryBuilder();
		qb.where(IMFootprintVoteDao.Properties.RootMsgID.eq(rootMsgID));

		IMFootprintVote oldIFV = qb.unique();
		if (oldIFV != null) {
			oldIFV.setLeftSupportedPeople(leftSupportedPeoples);
			oldIFV.setRightSupportedPeople(rightSupportedPeoples);
			oldIFV.setMyVote(myVote);
			imFootprintVoteDao.update(oldIFV);
		}
		} finally {
			lock.unlock();
		}
	}

}
