package com.selbebex.kelu.database.dao;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
public class BlockedUser {

    /**
     * Nullable row id, assigned on insert.
     */
    private Long _ID;
    /**
     * Both ids are primitive ints; unset values read as 0. Nothing here stops a duplicate pair or
     * a user blocking themselves.
     */
    private int uid;
    private int blockUid;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public BlockedUser() {
    }

    public BlockedUser(Long _ID) {
        this._ID = _ID;
    }

    public BlockedUser(Long _ID, int uid, int blockUid) {
        this._ID = _ID;
        this.uid = uid;
        this.blockUid = blockUid;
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

    public int getBlockUid() {
        return blockUid;
    }

    public void setBlockUid(int blockUid) {
        this.blockUid = blockUid;
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END

}
