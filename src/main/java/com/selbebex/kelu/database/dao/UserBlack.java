/*
 * Plain holder for a row id and two int user ids, uid and blackUid, with no-argument, id-only and
 * full constructors and one getter and setter per field; _ID is the only field that can be null.
 */
package com.selbebex.kelu.database.dao;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
public class UserBlack {

    private Long _ID;
    private int uid;
    private int blackUid;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public UserBlack() {
    }

    /**
     * Sets only _ID; uid and blackUid stay 0.
     */
    public UserBlack(Long _ID) {
        this._ID = _ID;
    }

    public UserBlack(Long _ID, int uid, int blackUid) {
        this._ID = _ID;
        this.uid = uid;
        this.blackUid = blackUid;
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

    public int getBlackUid() {
        return blackUid;
    }

    public void setBlackUid(int blackUid) {
        this.blackUid = blackUid;
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END

}
