/*
 * Represents the video attached to a footprint, with a cover image, its height and width, and the
 * video string, keyed to the footprint by rootMsgID. The owning IMFootprint is loaded lazily
 * through the session from __setDaoSession and cached with the key it was loaded for; delete,
 * refresh and update also need that session and throw DaoException without it.
 */
package com.selbebex.kelu.database.dao;

import de.greenrobot.dao.DaoException;

public class IMFootprintVideo {

	/**
	 * Boxed and nullable; getIMFootprint uses it as the load key and setIMFootprint may set it to
	 * null.
	 */
	private Long rootMsgID;
    private String cover;
    private int coverHeight;
    private int coverWidth;
    private String video;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient IMFootprintVideoDao dao;

    private IMFootprint footprint;
    private Long footprintRootMsgID;

    public IMFootprintVideo() {
    }

    /**
     * Only rootMsgID is set; the cover sizes stay 0 and the strings null.
     */
    public IMFootprintVideo(Long rootMsgID) {
        this.rootMsgID = rootMsgID;
    }

    /**
     * Parameter order differs from field order: rootMsgID comes last here but first among the
     * fields.
     */
    public IMFootprintVideo(String cover, int coverHeight, int coverWidth, String video, Long rootMsgID) {
        this.cover = cover;
        this.coverHeight = coverHeight;
        this.coverWidth = coverWidth;
        this.video = video;
        this.rootMsgID = rootMsgID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        dao = daoSession != null ? daoSession.getIMFootprintVideoDao() : null;
    }

    public void delete() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.delete(this);
    }

    public String getCover() {
        return cover;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    /** To-one relationship, resolved on first access. */
    public IMFootprint getIMFootprint() {
        Long __key = this.rootMsgID;
        // A null rootMsgID leaves the recorded key null after loading, so every call reloads; a
        // non-null key is cached until rootMsgID changes.
        if (footprintRootMsgID == null || !footprintRootMsgID.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            IMFootprintDao targetDao = daoSession.getIMFootprintDao();
            IMFootprint footprintNew = targetDao.load(__key);
            synchronized (this) {
                footprint = footprintNew;
            	footprintRootMsgID = __key;
            }
        }
        return footprint;
    }

    public Long getRootMsgID() {
        return rootMsgID;
    }

    public String getVideo() {
        return video;
    }

    /** Reloads this entity through its DAO; changes not yet saved are lost. */
    public void refresh() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.refresh(this);
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    /** To-one relationship; a null footprint clears rootMsgID. */
    public void setIMFootprint(IMFootprint footprint) {
        synchronized (this) {
            this.footprint = footprint;
            // null is accepted and clears rootMsgID and the cached key; otherwise both take the
            // footprint's row id from get_ID.
            rootMsgID = footprint == null ? null : footprint.get_ID();
            footprintRootMsgID = rootMsgID;
        }
    }

    /**
     * Leaves the cached footprint alone; the next getIMFootprint reloads if the key no longer
     * matches.
     */
    public void setRootMsgID(Long rootMsgID) {
        this.rootMsgID = rootMsgID;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /** Saves this entity's changes through its DAO. */
    public void update() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.update(this);
    }

}
