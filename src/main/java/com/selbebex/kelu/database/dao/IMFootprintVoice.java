/*
 * Represents one voice clip of a footprint, ordered by sn, with a file name and clip length, and
 * reaches its owning IMFootprint through rootMsgID. The owner is loaded on first access through
 * the session from __setDaoSession and cached together with its key, so changing rootMsgID causes
 * a reload; without a session getIMFootprint, delete, refresh and update throw DaoException.
 */
package com.selbebex.kelu.database.dao;

import de.greenrobot.dao.DaoException;

public class IMFootprintVoice {

	/**
	 * Row id exposed through get_ID and set_ID; the only nullable id in this class.
	 */
	private Long rowId;
    private long voiceID;
    private long rootMsgID;
    private int sn;
    private String fileName;
    /**
     * Clip length as stored; no unit or range is enforced here.
     */
    private int voiceTimeLen;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient IMFootprintVoiceDao dao;

    private IMFootprint footprint;
    /**
     * rootMsgID the cached footprint belongs to; null means the next getIMFootprint loads.
     */
    private Long footprintRootMsgID;

    public IMFootprintVoice() {
    }

    public IMFootprintVoice(Long rowId) {
        this.rowId = rowId;
    }

    public IMFootprintVoice(Long rowId, long voiceID, long rootMsgID, int sn, String fileName, int voiceTimeLen) {
        this.rowId = rowId;
        this.voiceID = voiceID;
        this.rootMsgID = rootMsgID;
        this.sn = sn;
        this.fileName = fileName;
        this.voiceTimeLen = voiceTimeLen;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches: dao becomes null and every DAO-backed method throws.
        dao = daoSession != null ? daoSession.getIMFootprintVoiceDao() : null;
    }

    public void delete() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.delete(this);
    }

    public String getFileName() {
        return fileName;
    }

    /** To-one relationship, resolved on first access. */
    public IMFootprint getIMFootprint() {
        long __key = this.rootMsgID;
        // Reload when nothing is cached or the key moved; a missing row is cached as null for that
        // key and not queried again.
        if (footprintRootMsgID == null || !footprintRootMsgID.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            IMFootprintDao targetDao = daoSession.getIMFootprintDao();
            // Loaded outside the lock; the lock only pairs the footprint with its key.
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

    public long getVoiceID() {
        return voiceID;
    }

    public int getVoiceTimeLen() {
        return voiceTimeLen;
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

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** To-one relationship; the footprint must not be null. */
    public void setIMFootprint(IMFootprint footprint) {
        if (footprint == null) {
            // Checked before the lock, so a null argument changes nothing.
            throw new DaoException("To-one property 'rootMsgID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.footprint = footprint;
            // Copies the owner's row id; a null get_ID throws NullPointerException on unboxing
            // into the long field.
            rootMsgID = footprint.get_ID();
            footprintRootMsgID = rootMsgID;
        }
    }

    public void setRootMsgID(long rootMsgID) {
        this.rootMsgID = rootMsgID;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public void setVoiceID(long voiceID) {
        this.voiceID = voiceID;
    }

    public void setVoiceTimeLen(int voiceTimeLen) {
        this.voiceTimeLen = voiceTimeLen;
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
