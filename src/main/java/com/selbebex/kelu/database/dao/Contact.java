/*
 * Holds one contact link between two integer user ids, plus a row key that may be null; each
 * private field has a plain getter and setter.
 */
package com.selbebex.kelu.database.dao;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
public class Contact {

    private Long _ID;
    private int uid;
    private int contactUid;

    /**
     * Leaves _ID null and both uid and contactUid at 0 until the setters fill them.
     */
    public Contact() {
    }

    public Contact(Long _ID) {
        this._ID = _ID;
    }

    public Contact(Long _ID, int uid, int contactUid) {
        this._ID = _ID;
        this.uid = uid;
        this.contactUid = contactUid;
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

    public int getContactUid() {
        return contactUid;
    }

    public void setContactUid(int contactUid) {
        this.contactUid = contactUid;
    }

}
