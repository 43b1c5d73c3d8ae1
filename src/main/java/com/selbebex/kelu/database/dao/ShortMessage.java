/*
 * Plain data holder for one message row, with a nullable row id plus text, image, voice, sticker,
 * reply, time, read-flag and status fields. It has no logic beyond field access: a no-argument
 * constructor, an id-only constructor, a full constructor taking every field in stored column
 * order, and a getter and setter per field. The primitive fields default to 0 or false, and the
 * reference fields default to null, until they are set.
 */
package com.selbebex.kelu.database.dao;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
public class ShortMessage {

    /**
     * Nullable row id; null until the row is first inserted.
     */
    private Long _ID;
    /**
     * smsID is a primitive long, so an object built with only an id reports 0 here.
     */
    private long smsID;
    /**
     * Primitive ints; codes are stored as given and unset values read as 0.
     */
    private int msgType;
    /**
     * Like msgType, msgDirection is stored as whatever int it is given, with no range check.
     */
    private int msgDirection;
    /**
     * peerID and selfID are plain ints that default to 0 when not supplied.
     */
    private int peerID;
    private int selfID;
    /**
     * Text body; the many nullable string fields below are left null when a message type does not
     * use them.
     */
    private String message;
    /**
     * Image size; 0 when not set, so check before computing an aspect ratio.
     */
    private int width;
    private int height;
    private String imageUrl;
    /**
     * Primitive booleans default to false when constructed with only an id.
     */
    private boolean isGif;
    /**
     * voiceUrl stays null for messages without a voice part. voiceLength is then 0 unless set.
     */
    private String voiceUrl;
    private int voiceLength;
    /**
     * Primitive long; 0 when the message refers to no footprint.
     */
    private long footprintID;
    /**
     * Stored as a single string; any list structure inside it is up to the caller.
     */
    private String replyIDList;
    /**
     * Both sticker ids are strings and are null when no sticker is attached.
     */
    private String stickerPackageID;
    private String stickerID;
    /**
     * Nullable date; a row can exist with no post time.
     */
    private java.util.Date postTime;
    /**
     * isRead is false by default, so a freshly constructed message counts as unread until it is
     * set.
     */
    private boolean isRead;
    /**
     * Unset status reads as 0.
     */
    private int status;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public ShortMessage() {
    }

    /**
     * Sets only the id. Every other field keeps its Java default: 0, false or null.
     */
    public ShortMessage(Long _ID) {
        this._ID = _ID;
    }

    /**
     * Twenty arguments in stored column order; swapping two of the same type compiles but stores
     * wrong data.
     */
    public ShortMessage(Long _ID, long smsID, int msgType, int msgDirection, int peerID, int selfID, String message, int width, int height, String imageUrl, boolean isGif, String voiceUrl, int voiceLength, long footprintID, String replyIDList, String stickerPackageID, String stickerID, java.util.Date postTime, boolean isRead, int status) {
        // Each argument is copied straight into its field with no validation or defensive copy;
        // postTime keeps the caller's Date object.
        this._ID = _ID;
        this.smsID = smsID;
        this.msgType = msgType;
        this.msgDirection = msgDirection;
        this.peerID = peerID;
        this.selfID = selfID;
        this.message = message;
        this.width = width;
        this.height = height;
        this.imageUrl = imageUrl;
        this.isGif = isGif;
        this.voiceUrl = voiceUrl;
        this.voiceLength = voiceLength;
        this.footprintID = footprintID;
        this.replyIDList = replyIDList;
        this.stickerPackageID = stickerPackageID;
        this.stickerID = stickerID;
        this.postTime = postTime;
        this.isRead = isRead;
        this.status = status;
    }

    public Long get_ID() {
        return _ID;
    }

    /**
     * Besides callers, a DAO's row-id write-back after insert can come through this setter.
     */
    public void set_ID(Long _ID) {
        this._ID = _ID;
    }

    public long getSmsID() {
        return smsID;
    }

    public void setSmsID(long smsID) {
        this.smsID = smsID;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgDirection() {
        return msgDirection;
    }

    public void setMsgDirection(int msgDirection) {
        this.msgDirection = msgDirection;
    }

    public int getPeerID() {
        return peerID;
    }

    public void setPeerID(int peerID) {
        this.peerID = peerID;
    }

    public int getSelfID() {
        return selfID;
    }

    public void setSelfID(int selfID) {
        this.selfID = selfID;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean getIsGif() {
        return isGif;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public long getFootprintID() {
        return footprintID;
    }

    public void setFootprintID(long footprintID) {
        this.footprintID = footprintID;
    }

    public String getReplyIDList() {
        return replyIDList;
    }

    public void setReplyIDList(String replyIDList) {
        this.replyIDList = replyIDList;
    }

    public String getStickerPackageID() {
        return stickerPackageID;
    }

    public void setStickerPackageID(String stickerPackageID) {
        this.stickerPackageID = stickerPackageID;
    }

    public String getStickerID() {
        return stickerID;
    }

    public void setStickerID(String stickerID) {
        this.stickerID = stickerID;
    }

    /**
     * Returns the stored Date object itself, so changing it through the returned reference changes
     * this message.
     */
    public java.util.Date getPostTime() {
        return postTime;
    }

    public void setPostTime(java.util.Date postTime) {
        this.postTime = postTime;
    }

    /**
     * Named getIsRead rather than isRead. getIsGif follows the same pattern, and the setters
     * mirror both names.
     */
    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    /**
     * status is returned exactly as stored, with no mapping to named values.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END

}
