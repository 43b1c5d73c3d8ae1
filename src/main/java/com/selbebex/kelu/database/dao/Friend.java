/*
 * Holds one friend link from uid to friendUid, with a boxed Long row key; no method checks or
 * changes a value beyond storing it.
 */
package com.selbebex.kelu.database.dao;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
public class Friend {

    private Long _ID;
    private int uid;
    private int friendUid;

    public Friend() {
    }

    public Friend(Long _ID) {
        this._ID = _ID;
    }

    /**
     * Sets all three fields in one call; passing a null _ID leaves the row without a key.
     */
    public Friend(Long _ID, int uid, int friendUid) {
        this._ID = _ID;
        this.uid = uid;
        this.friendUid = friendUid;
    }

    public Long get_ID() {
        return _ID;
    }

    public void set_ID(Long _ID) {
        this._ID = _ID;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getFriendUid() {
        return friendUid;
    }

    public void setFriendUid(int friendUid) {
        this.friendUid = friendUid;
    }

}
