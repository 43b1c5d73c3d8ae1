package com.selbebex.kelu.database.dao;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
public class OrgMessage {

    /**
     * Nullable row id, assigned on insert.
     */
    private Long _ID;
    /** Not-null value. */
    private long orgID;
    private long smsID;
    private String orgName;
    private String orgIconUrl;
    /**
     * Primitive ints; unset values read as 0.
     */
    private int peerID;
    private int selfID;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public OrgMessage() {
    }

    public OrgMessage(Long _ID) {
        this._ID = _ID;
    }

    /**
     * Argument order follows the stored column order; orgID precedes smsID.
     */
    public OrgMessage(Long _ID, long orgID, long smsID, String orgName, String orgIconUrl, int peerID, int selfID) {
        this._ID = _ID;
        this.orgID = orgID;
        this.smsID = smsID;
        this.orgName = orgName;
        this.orgIconUrl = orgIconUrl;
        this.peerID = peerID;
        this.selfID = selfID;
    }

    public Long get_ID() {
        return _ID;
    }

    public void set_ID(Long _ID) {
        this._ID = _ID;
    }

    /** Not-null value. */
    public long getOrgID() {
        return orgID;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setOrgID(long orgID) {
        this.orgID = orgID;
    }

    public long getSmsID() {
        return smsID;
    }

    public void setSmsID(long smsID) {
        this.smsID = smsID;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgIconUrl() {
        return orgIconUrl;
    }

    public void setOrgIconUrl(String orgIconUrl) {
        this.orgIconUrl = orgIconUrl;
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
