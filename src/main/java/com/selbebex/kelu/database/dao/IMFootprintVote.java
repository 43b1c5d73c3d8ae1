package com.selbebex.kelu.database.dao;

import de.greenrobot.dao.DaoException;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
public class IMFootprintVote {

    /**
     * Row key, and also the key used to load the related IMFootprint; a vote row shares its id
     * with its footprint.
     */
    private Long rootMsgID;
    private long leftPicID;
    private long rightPicID;
    private int leftSupportedPeople;
    private int rightSupportedPeople;
    private int myVote;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient IMFootprintVoteDao myDao;

    /**
     * Cached relation target; only valid while footprintKey equals rootMsgID.
     */
    private IMFootprint footprint;
    /**
     * Key the cached footprint was loaded for; null means nothing has been loaded yet.
     */
    private Long footprintKey;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public IMFootprintVote() {
    }

    /**
     * Sets only the key; the vote fields keep their Java defaults of zero.
     */
    public IMFootprintVote(Long rootMsgID) {
        this.rootMsgID = rootMsgID;
    }

    public IMFootprintVote(long leftPicID, long rightPicID, int leftSupportedPeople, int rightSupportedPeople,
                           int myVote, Long rootMsgID) {
        this.leftPicID = leftPicID;
        this.rightPicID = rightPicID;
        this.leftSupportedPeople = leftSupportedPeople;
        this.rightSupportedPeople = rightSupportedPeople;
        this.myVote = myVote;
        this.rootMsgID = rootMsgID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, so delete, update and refresh throw until a session
        // is set again.
        myDao = daoSession != null ? daoSession.getIMFootprintVoteDao() : null;
    }

    public Long getRootMsgID() {
        return rootMsgID;
    }

    public void setRootMsgID(Long rootMsgID) {
        this.rootMsgID = rootMsgID;
    }

    public long getLeftPicID() {
        return leftPicID;
    }

    public void setLeftPicID(long leftPicID) {
        this.leftPicID = leftPicID;
    }

    public long getRightPicID() {
        return rightPicID;
    }

    public void setRightPicID(long rightPicID) {
        this.rightPicID = rightPicID;
    }

    public int getLeftSupportedPeople() {
        return leftSupportedPeople;
    }

    public void setLeftSupportedPeople(int leftSupportedPeople) {
        this.leftSupportedPeople = leftSupportedPeople;
    }

    public int getRightSupportedPeople() {
        return rightSupportedPeople;
    }

    public void setRightSupportedPeople(int rightSupportedPeople) {
        this.rightSupportedPeople = rightSupportedPeople;
    }

    public int getMyVote() {
        return myVote;
    }

    public void setMyVote(int myVote) {
        this.myVote = myVote;
    }

    /** To-one relationship, resolved on first access. */
    public IMFootprint getIMFootprint() {
        // Reads the key once so the load and the cache record use the same value even if rootMsgID
        // changes meanwhile.
        Long __key = this.rootMsgID;
        // Reloads whenever rootMsgID has been changed since the last load, not only on first
        // access.
        if (footprintKey == null || !footprintKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            IMFootprintDao targetDao = daoSession.getIMFootprintDao();
            // Loading happens outside the lock; two threads may both load, and the last one to
            // enter the block wins.
            IMFootprint footprintNew = targetDao.load(__key);
            synchronized (this) {
                footprint = footprintNew;
            	footprintKey = __key;
            }
        }
        return footprint;
    }

    public void setIMFootprint(IMFootprint footprint) {
        synchronized (this) {
            this.footprint = footprint;
            // Keeps the foreign key in step with the object; passing null clears rootMsgID as
            // well.
            rootMsgID = footprint == null ? null : footprint.get_ID();
            // Marks the cache as current so the next getIMFootprint call does not reload.
            footprintKey = rootMsgID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END

}
