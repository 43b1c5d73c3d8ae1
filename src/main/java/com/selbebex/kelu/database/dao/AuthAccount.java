/*
 * Holds one linked-account record as plain fields: a nullable Long key, an int uid, several
 * strings and a Date. It is filled either all at once by the full constructor or one field at a
 * time through the setters, and nothing in it checks or converts values.
 */
package com.selbebex.kelu.database.dao;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
public class AuthAccount {

    /**
     * A boxed Long, so it can be null. The no-argument constructor leaves it null, as it does
     * every other field except uid.
     */
    private Long _ID;
    /**
     * A primitive, so it reads 0 until it is set.
     */
    private int uid;
    private String openID;
    private String accessToken;
    /**
     * Kept as text, with no parsing or check of its format.
     */
    private String expiresIn;
    private String account;
    private String commonType;
    /**
     * Holds the Date object it was given. getPostTime returns that same object, so a caller that
     * changes it also changes this record.
     */
    private java.util.Date postTime;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public AuthAccount() {
    }

    public AuthAccount(Long _ID) {
        this._ID = _ID;
    }

    /**
     * No argument is checked, so nulls are stored exactly as passed.
     */
    public AuthAccount(Long _ID, int uid, String openID, String accessToken, String expiresIn, String account, String commonType, java.util.Date postTime) {
        this._ID = _ID;
        this.uid = uid;
        this.openID = openID;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.account = account;
        this.commonType = commonType;
        this.postTime = postTime;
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

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCommonType() {
        return commonType;
    }

    public void setCommonType(String commonType) {
        this.commonType = commonType;
    }

    public java.util.Date getPostTime() {
        return postTime;
    }

    public void setPostTime(java.util.Date postTime) {
        this.postTime = postTime;
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END

}
