/*
 * Represents one text segment of a footprint, ordered by sn, and reaches its owning IMFootprint
 * through rootMsgID. The owner is loaded on first access through the session set by
 * __setDaoSession and cached with its key, reloading when rootMsgID changes; without a session
 * getIMFootprint, delete, refresh and update throw DaoException.
 */
package com.selbebex.kelu.database.dao;

import de.greenrobot.dao.DaoException;

public class IMFootprintText {

	/**
	 * Row id exposed through get_ID and set_ID; nullable, unlike textID and rootMsgID.
	 */
	private Long rowId;
    private long textID;
    private long rootMsgID;
    private int sn;
    private String text;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient IMFootprintTextDao dao;

    private IMFootprint footprint;
    /**
     * rootMsgID that footprint was loaded for; null until the first load or set.
     */
    private Long footprintRootMsgID;

    public IMFootprintText() {
    }

    public IMFootprintText(Long rowId) {
        this.rowId = rowId;
    }

    public IMFootprintText(Long rowId, long textID, long rootMsgID, int sn, String text) {
        this.rowId = rowId;
        this.textID = textID;
        this.rootMsgID = rootMsgID;
        this.sn = sn;
        this.text = text;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        dao = daoSession != null ? daoSession.getIMFootprintTextDao() : null;
    }

    public void delete() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.delete(this);
    }

    /** To-one relationship, resolved on first access. */
    public IMFootprint getIMFootprint() {
        long __key = this.rootMsgID;
        // Example: after setRootMsgID(9) with key 4 cached, 4 differs from 9, so the next call
        // loads key 9 and records it.
        if (footprintRootMsgID == null || !footprintRootMsgID.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            IMFootprintDao targetDao = daoSession.getIMFootprintDao();
            // The load runs unlocked; only storing the result and its key happens under the lock.
            IMFootprint footprintNew = targetDao.load(__key);
            synchronized (this) {
                footprint = footprintNew;
            	footprintRootMsgID = __key;
            }
        }
        return footprint;
    }

    public long getRootMsgID() {
        return rootMsgID;
    }

    public int getSn() {
        return sn;
    }

    public String getText() {
        return text;
    }

    public long getTextID() {
        return textID;
    }

    /** Reloads this entity through its DAO; changes not yet saved are lost. */
    public void refresh() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.refresh(this);
    }

    public Long get_ID() {
        return rowId;
    }

    /** To-one relationship; the footprint must not be null. */
    public void setIMFootprint(IMFootprint footprint) {
        if (footprint == null) {
            // Checked before the lock, so a rejected call changes nothing.
            throw new DaoException("To-one property 'rootMsgID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.footprint = footprint;
            // The owner's get_ID is unboxed into the long field, so an owner without a row id
            // throws NullPointerException.
            rootMsgID = footprint.get_ID();
            footprintRootMsgID = rootMsgID;
        }
    }

    /**
     * Does not clear the cached footprint; the key comparison in getIMFootprint handles the
     * reload.
     */
    public void setRootMsgID(long rootMsgID) {
        this.rootMsgID = rootMsgID;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextID(long textID) {
        this.textID = textID;
    }

    public void set_ID(Long rowId) {
        this.rowId = rowId;
    }

    /** Saves this entity's changes through its DAO. */
    public void update() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.update(this);
    }

}
