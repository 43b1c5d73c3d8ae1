/*
 * Represents the music attached to a footprint, with song id, names and cover URL, keyed to the
 * footprint by a nullable rootMsgID. Its owning IMFootprint is loaded lazily through the session
 * set by __setDaoSession and cached with the key it was loaded for; delete, refresh and update
 * need that session too and otherwise throw DaoException.
 */
package com.selbebex.kelu.database.dao;

import de.greenrobot.dao.DaoException;

public class IMFootprintMusic {

	/**
	 * songID comes first in the field list and in the full constructor, with rootMsgID last.
	 */
	private long songID;
    private String songName;
    private String singerName;
    private String coverUrl;
    /**
     * Boxed, so unlike the image, text and voice records it may be null; setIMFootprint(null) sets
     * it to null.
     */
    private Long rootMsgID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient IMFootprintMusicDao dao;

    private IMFootprint footprint;
    private Long footprintRootMsgID;

    public IMFootprintMusic() {
    }

    public IMFootprintMusic(long songID, String songName, String singerName, String coverUrl, Long rootMsgID) {
        this.songID = songID;
        this.songName = songName;
        this.singerName = singerName;
        this.coverUrl = coverUrl;
        this.rootMsgID = rootMsgID;
    }

    /**
     * Only rootMsgID is set; songID stays 0 and the strings null.
     */
    public IMFootprintMusic(Long rootMsgID) {
        this.rootMsgID = rootMsgID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        dao = daoSession != null ? daoSession.getIMFootprintMusicDao() : null;
    }

    public void delete() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.delete(this);
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /** To-one relationship, resolved on first access. */
    public IMFootprint getIMFootprint() {
        // When rootMsgID is null, the recorded key is also null after loading, so the null check
        // passes on every call and each one goes back to the DAO.
        Long __key = this.rootMsgID;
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

    public String getSingerName() {
        return singerName;
    }

    public long getSongID() {
        return songID;
    }

    public String getSongName() {
        return songName;
    }

    /** Reloads this entity through its DAO; changes not yet saved are lost. */
    public void refresh() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.refresh(this);
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /** To-one relationship; a null footprint clears rootMsgID. */
    public void setIMFootprint(IMFootprint footprint) {
        // Unlike the image, text and voice setters, null is accepted: footprint, rootMsgID and the
        // cached key all become null.
        synchronized (this) {
            this.footprint = footprint;
            // A non-null footprint supplies its row id from get_ID, which may itself be null.
            rootMsgID = footprint == null ? null : footprint.get_ID();
            footprintRootMsgID = rootMsgID;
        }
    }

    public void setRootMsgID(Long rootMsgID) {
        this.rootMsgID = rootMsgID;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setSongID(long songID) {
        this.songID = songID;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    /** Saves this entity's changes through its DAO. */
    public void update() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.update(this);
    }

}
