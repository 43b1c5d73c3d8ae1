/*
 * Stores a shared song tied to a message by smsID: a numeric songID, the song and singer names,
 * and a cover URL string. Every field is set either by the full constructor or by its own setter,
 * and each getter returns the stored value unchanged.
 */
package com.selbebex.kelu.database.dao;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
public class SongShare {

    private Long _ID;
    /**
     * smsID and songID are primitive longs, so both default to 0, while _ID stays null until
     * assigned.
     */
    private long smsID;
    private long songID;
    /**
     * The three string fields may be null; nothing here checks them or trims them.
     */
    private String songName;
    private String singerName;
    private String coverUrl;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public SongShare() {
    }

    public SongShare(Long _ID) {
        this._ID = _ID;
    }

    /**
     * The arguments follow field order; songID comes before songName, so two long values sit side
     * by side and swapping them compiles silently.
     */
    public SongShare(Long _ID, long smsID, long songID, String songName, String singerName, String coverUrl) {
        this._ID = _ID;
        this.smsID = smsID;
        this.songID = songID;
        this.songName = songName;
        this.singerName = singerName;
        this.coverUrl = coverUrl;
    }

    public Long get_ID() {
        return _ID;
    }

    public void set_ID(Long _ID) {
        this._ID = _ID;
    }

    public long getSmsID() {
        return smsID;
    }

    public void setSmsID(long smsID) {
        this.smsID = smsID;
    }

    public long getSongID() {
        return songID;
    }

    public void setSongID(long songID) {
        this.songID = songID;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END

}
