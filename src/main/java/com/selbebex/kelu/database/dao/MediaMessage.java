/*
 * Holds the media attached to one message: the owning smsID, a cover string with its height and
 * width, and a video string. Values pass through the setters and constructors unchanged, and
 * nothing checks that they agree with each other.
 */
package com.selbebex.kelu.database.dao;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
public class MediaMessage {

    private Long _ID;
    /**
     * Unlike the boxed _ID, smsID is a primitive long, so it reads as 0 rather than null when
     * never set.
     */
    private long smsID;
    private String cover;
    /**
     * Height and width are plain ints that start at 0; no code here ties them to the cover string
     * or rejects negatives.
     */
    private int coverHeight;
    private int coverWidth;
    private String video;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public MediaMessage() {
    }

    public MediaMessage(Long _ID) {
        this._ID = _ID;
    }

    /**
     * Takes the arguments in field order, so a caller that swaps coverHeight and coverWidth gets
     * no error.
     */
    public MediaMessage(Long _ID, long smsID, String cover, int coverHeight, int coverWidth, String video) {
        this._ID = _ID;
        this.smsID = smsID;
        this.cover = cover;
        this.coverHeight = coverHeight;
        this.coverWidth = coverWidth;
        this.video = video;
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END

}
