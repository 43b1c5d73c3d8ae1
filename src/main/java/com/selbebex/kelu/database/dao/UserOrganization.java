/*
 * Holds one row of the user_organization table as a plain mutable object. UserOrganizationDao
 * fills it from a cursor through the six-argument constructor or the setters, and reads it back
 * through the getters when it binds inserts and updates.
 */
package com.selbebex.kelu.database.dao;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
public class UserOrganization {

    /**
     * Boxed so that it can be null. A new object has no key until UserOrganizationDao writes the
     * SQLite row id here after the insert.
     */
    private Long _ID;
    private int uid;
    private long oID;
    private String name;
    private String avatarSmall;
    private String description;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public UserOrganization() {
    }

    public UserOrganization(Long _ID) {
        this._ID = _ID;
    }

    /**
     * The argument order matches the table's column order, and readEntity passes the cursor values
     * in that order.
     */
    public UserOrganization(Long _ID, int uid, long oID, String name, String avatarSmall, String description) {
        this._ID = _ID;
        this.uid = uid;
        this.oID = oID;
        this.name = name;
        this.avatarSmall = avatarSmall;
        this.description = description;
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

    public long getOID() {
        return oID;
    }

    public void setOID(long oID) {
        this.oID = oID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarSmall() {
        return avatarSmall;
    }

    public void setAvatarSmall(String avatarSmall) {
        this.avatarSmall = avatarSmall;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END

}
