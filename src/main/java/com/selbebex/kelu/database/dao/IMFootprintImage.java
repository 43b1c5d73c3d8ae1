/*
 * Represents one image of a footprint, ordered by sn, with size, two file names and a GIF flag,
 * and reaches its owning IMFootprint through rootMsgID. The owner is loaded lazily and cached with
 * the key it was loaded for, so changing rootMsgID triggers a reload on next access.
 * __setDaoSession must be called first; until then getIMFootprint, delete, refresh and update
 * throw DaoException.
 */
package com.selbebex.kelu.database.dao;

import de.greenrobot.dao.DaoException;

public class IMFootprintImage {

	/**
	 * Row id read and written through get_ID and set_ID; the other ids are primitives defaulting
	 * to 0.
	 */
	private Long rowId;
    private long imageID;
    /**
     * Key passed to IMFootprintDao.load by getIMFootprint.
     */
    private long rootMsgID;
    private int sn;
    private Integer width;
    private Integer height;
    private String smallFileName;
    private String normalFileName;
    private boolean isGif;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient IMFootprintImageDao dao;

    private IMFootprint footprint;
    /**
     * rootMsgID the cached footprint was loaded for; null means nothing loaded yet.
     */
    private Long footprintRootMsgID;

    public IMFootprintImage() {
    }

    public IMFootprintImage(Long rowId) {
        this.rowId = rowId;
    }

    public IMFootprintImage(Long rowId, long imageID, long rootMsgID, int sn, Integer width, Integer height, String smallFileName, String normalFileName, boolean isGif) {
        this.rowId = rowId;
        this.imageID = imageID;
        this.rootMsgID = rootMsgID;
        this.sn = sn;
        this.width = width;
        this.height = height;
        this.smallFileName = smallFileName;
        this.normalFileName = normalFileName;
        this.isGif = isGif;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity by clearing both fields.
        dao = daoSession != null ? daoSession.getIMFootprintImageDao() : null;
    }

    public void delete() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.delete(this);
    }

    public Integer getHeight() {
        return height;
    }

    /** To-one relationship, resolved on first access. */
    public IMFootprint getIMFootprint() {
        long __key = this.rootMsgID;
        // Example: rootMsgID 7 with nothing cached loads key 7 and records 7; later calls return
        // the cache until rootMsgID differs from 7.
        if (footprintRootMsgID == null || !footprintRootMsgID.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            IMFootprintDao targetDao = daoSession.getIMFootprintDao();
            // Runs outside the lock; the lock only makes the footprint and its key change
            // together, and the last thread to store wins.
            IMFootprint footprintNew = targetDao.load(__key);
            synchronized (this) {
                footprint = footprintNew;
            	footprintRootMsgID = __key;
            }
        }
        return footprint;
    }

    public long getImageID() {
        return imageID;
    }

    public boolean getIsGif() {
        return isGif;
    }

    public String getNormalFileName() {
        return normalFileName;
    }

    public long getRootMsgID() {
        return rootMsgID;
    }

    public String getSmallFileName() {
        return smallFileName;
    }

    public int getSn() {
        return sn;
    }

    public Integer getWidth() {
        return width;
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

    public void setHeight(Integer height) {
        this.height = height;
    }

    /** To-one relationship; the footprint must not be null. */
    public void setIMFootprint(IMFootprint footprint) {
        if (footprint == null) {
            // Rejected before locking, so a null argument leaves the footprint, rootMsgID and key
            // unchanged.
            throw new DaoException("To-one property 'rootMsgID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.footprint = footprint;
            // Takes the footprint's row id, which get_ID returns as a Long; a footprint with no
            // row id yet throws NullPointerException on unboxing.
            rootMsgID = footprint.get_ID();
            footprintRootMsgID = rootMsgID;
        }
    }

    public void setImageID(long imageID) {
        this.imageID = imageID;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public void setNormalFileName(String normalFileName) {
        this.normalFileName = normalFileName;
    }

    /**
     * Leaves the cached footprint in place; getIMFootprint sees the key differ and reloads on its
     * next call.
     */
    public void setRootMsgID(long rootMsgID) {
        this.rootMsgID = rootMsgID;
    }

    public void setSmallFileName(String smallFileName) {
        this.smallFileName = smallFileName;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void set_ID(Long rowId) {
        this.rowId = rowId;
    }

    /** Saves this entity's changes through its DAO. */
    public void update() {
        // delete, refresh and update all check dao, which __setDaoSession sets together with
        // daoSession.
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.update(this);
    }

}
