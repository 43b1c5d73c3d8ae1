/*
 * Represents a footprint row bound to a DAO session, with its counts, position, replacement and
 * like fields, and reaches its attached media through rootMsgID. Image, text and voice lists are
 * queried once by rootMsgID and cached until the matching reset method clears them. Music, video
 * and vote are loaded by rootMsgID and cached together with the key they were loaded for, so they
 * reload whenever rootMsgID changes. __setDaoSession must run before any relation getter or
 * delete, refresh or update, or those throw DaoException. Setting music, video or vote rewrites
 * rootMsgID from the target, which also moves the key every other relation uses.
 */
package com.selbebex.kelu.database.dao;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

public class IMFootprint {

	/**
	 * Row id returned by get_ID; nullable, unlike the other id fields, which are primitives
	 * defaulting to 0.
	 */
	private Long rowId;
    private long footprintID;
    /**
     * Key shared by all six relations: passed to the three list queries and to the three to-one
     * loads.
     */
    private long rootMsgID;
    private long zoneID;
    private long fatherZoneID;
    private long rootZoneID;
    private int authorID;
    private Date postTime;
    private int imageCount;
    private int voiceCount;
    private int textCount;
    private Double longitude;
    private Double latitude;
    private long passedTime;
    private long leftTime;
    /**
     * replacedBy, replacedMsgID and replacedMsgAuthorID are boxed and may be null; nothing in this
     * class ties them to isReplaced.
     */
    private boolean isReplaced;
    private Long replacedBy;
    private Long replacedMsgID;
    private Integer replacedMsgAuthorID;
    private boolean isLike;
    private int type;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient IMFootprintDao footprintDao;

    /**
     * A null list means not yet loaded; the getters fill it on first access and the reset methods
     * set it back to null.
     */
    private List<IMFootprintImage> imageList;
    private List<IMFootprintVoice> voiceList;
    private List<IMFootprintText> textList;
    private IMFootprintMusic music;
    /**
     * The rootMsgID value the cached music was loaded for; null until the first load or set, and
     * compared with rootMsgID on each getIMFootprintMusic call.
     */
    private Long musicRootMsgID;
    private IMFootprintVideo video;
    private Long videoRootMsgID;
    private IMFootprintVote vote;
    private Long voteRootMsgID;

    public IMFootprint() {
    }

    public IMFootprint(Long rowId) {
        this.rowId = rowId;
    }

    /**
     * Relation caches are left unset, so each relation is fetched on first access once a session
     * is attached.
     */
    public IMFootprint(Long rowId, long footprintID, long rootMsgID, long zoneID, long fatherZoneID, long rootZoneID, int authorID, Date postTime, int imageCount, int voiceCount, int textCount, Double longitude, Double latitude, long passedTime, long leftTime, boolean isReplaced, Long replacedBy, Long replacedMsgID, Integer replacedMsgAuthorID, boolean isLike, int type) {
        this.rowId = rowId;
        this.footprintID = footprintID;
        this.rootMsgID = rootMsgID;
        this.zoneID = zoneID;
        this.fatherZoneID = fatherZoneID;
        this.rootZoneID = rootZoneID;
        this.authorID = authorID;
        this.postTime = postTime;
        this.imageCount = imageCount;
        this.voiceCount = voiceCount;
        this.textCount = textCount;
        this.longitude = longitude;
        this.latitude = latitude;
        this.passedTime = passedTime;
        this.leftTime = leftTime;
        this.isReplaced = isReplaced;
        this.replacedBy = replacedBy;
        this.replacedMsgID = replacedMsgID;
        this.replacedMsgAuthorID = replacedMsgAuthorID;
        this.isLike = isLike;
        this.type = type;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both fields become null and every DAO-backed method
        // then throws.
        footprintDao = daoSession != null ? daoSession.getIMFootprintDao() : null;
    }

    public void delete() {
        if (footprintDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        footprintDao.delete(this);
    }

    public int getAuthorID() {
        return authorID;
    }

    public long getFatherZoneID() {
        return fatherZoneID;
    }

    public long getFootprintID() {
        return footprintID;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<IMFootprintImage> getIMFootprintImageList() {
        // The query runs outside the lock, so two threads may both query; the second null check
        // inside the lock keeps whichever list was stored first and drops the other.
        if (imageList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queries with the current rootMsgID; if rootMsgID changes later, this cached list
            // stays until resetIMFootprintImageList is called.
            List<IMFootprintImage> imageListNew = daoSession.getIMFootprintImageDao()._queryIMFootprint_IMFootprintImageList(rootMsgID);
            synchronized (this) {
                if(imageList == null) {
                    imageList = imageListNew;
                }
            }
        }
        return imageList;
    }

    public IMFootprintMusic getIMFootprintMusic() {
        long __key = this.rootMsgID;
        // Reload when nothing was loaded yet or the key moved. Example: rootMsgID 5 and
        // musicRootMsgID null loads key 5 and records 5; a second call finds 5 equal to 5 and
        // returns the cache; after setRootMsgID(6) the next call loads key 6.
        if (musicRootMsgID == null || !musicRootMsgID.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            IMFootprintMusicDao targetDao = daoSession.getIMFootprintMusicDao();
            IMFootprintMusic musicNew = targetDao.load(__key);
            synchronized (this) {
                // Whatever load returned, null included, is cached with the key, so a key with no
                // row is not queried again until rootMsgID changes.
                music = musicNew;
            	musicRootMsgID = __key;
            }
        }
        return music;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<IMFootprintText> getIMFootprintTextList() {
        // Same lazy load and double check as the image list, keyed by rootMsgID at the time of
        // first access.
        if (textList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<IMFootprintText> textListNew = daoSession.getIMFootprintTextDao()._queryIMFootprint_IMFootprintTextList(rootMsgID);
            synchronized (this) {
                if(textList == null) {
                    textList = textListNew;
                }
            }
        }
        return textList;
    }

    public IMFootprintVideo getIMFootprintVideo() {
        long __key = this.rootMsgID;
        // Same key check as getIMFootprintMusic, tracked separately in videoRootMsgID.
        if (videoRootMsgID == null || !videoRootMsgID.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            IMFootprintVideoDao targetDao = daoSession.getIMFootprintVideoDao();
            IMFootprintVideo videoNew = targetDao.load(__key);
            synchronized (this) {
                video = videoNew;
            	videoRootMsgID = __key;
            }
        }
        return video;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<IMFootprintVoice> getIMFootprintVoiceList() {
        // Same lazy load and double check as the image list, cleared only by
        // resetIMFootprintVoiceList.
        if (voiceList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<IMFootprintVoice> voiceListNew = daoSession.getIMFootprintVoiceDao()._queryIMFootprint_IMFootprintVoiceList(rootMsgID);
            synchronized (this) {
                if(voiceList == null) {
                    voiceList = voiceListNew;
                }
            }
        }
        return voiceList;
    }

    public IMFootprintVote getIMFootprintVote() {
        long __key = this.rootMsgID;
        // Same key check as getIMFootprintMusic, tracked in voteRootMsgID.
        if (voteRootMsgID == null || !voteRootMsgID.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            IMFootprintVoteDao targetDao = daoSession.getIMFootprintVoteDao();
            IMFootprintVote voteNew = targetDao.load(__key);
            synchronized (this) {
                vote = voteNew;
            	voteRootMsgID = __key;
            }
        }
        return vote;
    }

    public int getImageCount() {
        return imageCount;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public boolean getIsReplaced() {
        return isReplaced;
    }

    public Double getLatitude() {
        return latitude;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public Double getLongitude() {
        return longitude;
    }

    public long getPassedTime() {
        return passedTime;
    }

    public Date getPostTime() {
        return postTime;
    }

    public Long getReplacedBy() {
        return replacedBy;
    }

    public Integer getReplacedMsgAuthorID() {
        return replacedMsgAuthorID;
    }

    public Long getReplacedMsgID() {
        return replacedMsgID;
    }

    public long getRootMsgID() {
        return rootMsgID;
    }

    public long getRootZoneID() {
        return rootZoneID;
    }

    public int getTextCount() {
        return textCount;
    }

    public int getType() {
        return type;
    }

    public int getVoiceCount() {
        return voiceCount;
    }

    public long getZoneID() {
        return zoneID;
    }

    /** Reloads this entity through its DAO; changes not yet saved are lost. */
    public void refresh() {
        // refresh, update and delete need the DAO that __setDaoSession derives, not just the
        // session field.
        if (footprintDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        footprintDao.refresh(this);
    }

    public Long get_ID() {
        return rowId;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetIMFootprintImageList() {
        // Synchronized on this, the same lock the list getter takes when storing its result.
        imageList = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetIMFootprintTextList() {
        textList = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetIMFootprintVoiceList() {
        voiceList = null;
    }

    public void setAuthorID(int authorID) {
        this.authorID = authorID;
    }

    public void setFatherZoneID(long fatherZoneID) {
        this.fatherZoneID = fatherZoneID;
    }

    public void setFootprintID(long footprintID) {
        this.footprintID = footprintID;
    }

    public void setIMFootprintMusic(IMFootprintMusic music) {
        // A null target is rejected before the lock, leaving music, rootMsgID and the cache key
        // unchanged.
        if (music == null) {
            throw new DaoException("To-one property 'rootMsgID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.music = music;
            // rootMsgID takes the music's rootMsgID, a Long unboxed into the long field, so a
            // music whose rootMsgID is null throws NullPointerException here. The new rootMsgID
            // also makes cached video and vote reload on next access if their keys differ, while
            // cached lists keep their old result until reset.
            rootMsgID = music.getRootMsgID();
            musicRootMsgID = rootMsgID;
        }
    }

    public void setIMFootprintVideo(IMFootprintVideo video) {
        if (video == null) {
            throw new DaoException("To-one property 'rootMsgID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.video = video;
            // As in setIMFootprintMusic, rootMsgID is rewritten from the video, and the music and
            // vote caches reload on next access if their recorded keys differ.
            rootMsgID = video.getRootMsgID();
            videoRootMsgID = rootMsgID;
        }
    }

    public void setIMFootprintVote(IMFootprintVote vote) {
        if (vote == null) {
            throw new DaoException("To-one property 'rootMsgID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.vote = vote;
            // Same rewrite of rootMsgID from the vote, moving the key the other relations use.
            rootMsgID = vote.getRootMsgID();
            voteRootMsgID = rootMsgID;
        }
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public void setIsReplaced(boolean isReplaced) {
        this.isReplaced = isReplaced;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setPassedTime(long passedTime) {
        this.passedTime = passedTime;
    }

    public void setPostTime(Date postTime) {
        this.postTime = postTime;
    }

    public void setReplacedBy(Long replacedBy) {
        this.replacedBy = replacedBy;
    }

    public void setReplacedMsgAuthorID(Integer replacedMsgAuthorID) {
        this.replacedMsgAuthorID = replacedMsgAuthorID;
    }

    public void setReplacedMsgID(Long replacedMsgID) {
        this.replacedMsgID = replacedMsgID;
    }

    /**
     * Touches no cache: the to-one getters notice the new key themselves, but the image, text and
     * voice lists keep their old result until reset.
     */
    public void setRootMsgID(long rootMsgID) {
        this.rootMsgID = rootMsgID;
    }

    public void setRootZoneID(long rootZoneID) {
        this.rootZoneID = rootZoneID;
    }

    public void setTextCount(int textCount) {
        this.textCount = textCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVoiceCount(int voiceCount) {
        this.voiceCount = voiceCount;
    }

    public void setZoneID(long zoneID) {
        this.zoneID = zoneID;
    }

    public void set_ID(Long rowId) {
        this.rowId = rowId;
    }

    /** Saves this entity's changes through its DAO. */
    public void update() {
        // Fails with DaoException when detached, before any write is attempted.
        if (footprintDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        footprintDao.update(this);
    }

}
