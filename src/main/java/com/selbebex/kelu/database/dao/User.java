/*
 * Holds one user's profile as plain fields, with a no-argument, an id-only and a full constructor
 * and one getter and setter per field. UserDao binds these fields to the user table and rebuilds
 * instances through the full constructor. Only uid is a primitive, so every other field can be
 * null. _ID stays null until UserDao stores the row id after an insert.
 */
package com.selbebex.kelu.database.dao;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
public class User {

    /**
     * Nullable row id, assigned on insert.
     */
    private Long _ID;
    /** Not-null value. */
    private int uid;
    /**
     * Nullable; UserDao stores a null here as NULL in EMAIL, and the same holds for every String
     * field below.
     */
    private String email;
    private String nickname;
    /**
     * Boxed, so an unknown gender can be stored as null, unlike uid.
     */
    private Integer gender;
    private String avatarNormal;
    private String avatarOriginal;
    private String signature;
    private String phone;
    /**
     * startPy and pinyin are stored as they are set, in START_PY and PINYIN; nothing here derives
     * one from the other or from nickname.
     */
    private String startPy;
    private String pinyin;
    private String homepagePermission;
    /**
     * Nullable; a user can be stored without a registration time.
     */
    private java.util.Date registerTime;


    /**
     * Leaves _ID and all object fields null and uid at 0.
     */
    public User() {
    }

    /**
     * Sets only the row id; uid stays 0 until setUid is called.
     */
    public User(Long _ID) {
        this._ID = _ID;
    }

    /**
     * Thirteen arguments in stored column order; the string fields share one type and can be
     * swapped without a compile error.
     */
    public User(Long _ID, int uid, String email, String nickname, Integer gender, String avatarNormal, String avatarOriginal, String signature, String phone, String startPy, String pinyin, String homepagePermission, java.util.Date registerTime) {
        this._ID = _ID;
        this.uid = uid;
        this.email = email;
        this.nickname = nickname;
        this.gender = gender;
        this.avatarNormal = avatarNormal;
        this.avatarOriginal = avatarOriginal;
        this.signature = signature;
        this.phone = phone;
        this.startPy = startPy;
        this.pinyin = pinyin;
        this.homepagePermission = homepagePermission;
        this.registerTime = registerTime;
    }

    public Long get_ID() {
        return _ID;
    }

    public void set_ID(Long _ID) {
        this._ID = _ID;
    }

    /** Not-null value. */
    public int getUid() {
        return uid;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Integer getGender() {
        // May return null, and assigning the result to an int unboxes it and throws
        // NullPointerException.
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getAvatarNormal() {
        return avatarNormal;
    }

    public void setAvatarNormal(String avatarNormal) {
        this.avatarNormal = avatarNormal;
    }

    /**
     * The accessor names are spelled Orginal while the field is avatarOriginal; callers must use
     * this spelling.
     */
    public String getAvatarOrginal() {
        return avatarOriginal;
    }

    /**
     * UserDao fills AVATAR_ORIGINAL through this setter when reading and reads it through
     * getAvatarOrginal when binding.
     */
    public void setAvatarOrginal(String avatarOriginal) {
        this.avatarOriginal = avatarOriginal;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStartPy() {
        return startPy;
    }

    public void setStartPy(String startPy) {
        this.startPy = startPy;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getHomepagePermission() {
        return homepagePermission;
    }

    public void setHomepagePermission(String homepagePermission) {
        this.homepagePermission = homepagePermission;
    }

    /**
     * UserDao saves this Date as epoch milliseconds in REGISTER_TIME and reads it back as a new
     * Date, so a loaded object holds a different instance from the one stored.
     */
    public java.util.Date getRegisterTime() {
        return registerTime;
    }

    /**
     * Passing null makes UserDao leave slot 13 unbound, so NULL is stored.
     */
    public void setRegisterTime(java.util.Date registerTime) {
        this.registerTime = registerTime;
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END

}
