package com.selbebex.kelu.database.dao;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
public class MessagePeer {

    /**
     * Nullable row id, assigned on insert.
     */
    private Long _ID;
    /**
     * Boxed, unlike the int id fields, so a missing message id can be stored as null.
     */
    private Long msgID;
    /**
     * Primitive ints; an unset peer or self id reads as 0.
     */
    private int peerID;
    private int selfID;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public MessagePeer() {
    }

    public MessagePeer(Long _ID) {
        this._ID = _ID;
    }

    public MessagePeer(Long _ID, Long msgID, int peerID, int selfID) {
        this._ID = _ID;
        this.msgID = msgID;
        this.peerID = peerID;
        this.selfID = selfID;
    }

    public Long get_ID() {
        return _ID;
    }

    public void set_ID(Long _ID) {
        this._ID = _ID;
    }

    public Long getMsgID() {
        return msgID;
    }

    public void setMsgID(Long msgID) {
        this.msgID = msgID;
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

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END

}
