/*
 * Serializable user profile keyed by uid, with nickname, gender, contact details, avatars,
 * signature, homepage visibility and registration time. Setting the nickname also fills the
 * uppercase pinyin initials and full pinyin used for sorting or search, through PinyinUtils.
 * Equality and hashing depend only on uid.
 */
package com.selbebex.kelu.bean;

import com.selbebex.kelu.util.PinyinUtils;

import java.io.Serializable;
import java.util.Date;

public class UserInfo2 implements Serializable{
	
	private static final long serialVersionUID = 7863358667639826594L;
	
	/**
	 * Gender codes stored in the int gender field; setGender accepts any int.
	 */
	public static final int MALE = 1;
	public static final int FEMALE = 2;
	/**
	 * Visibility values for the homepagePermission string; the setter stores any string without
	 * checking it.
	 */
	public static final String PERMISSION_MYSELF = "myself";
	public static final String PERMISSION_FRIENDS = "friends";
	public static final String PERMISSION_ALL = "all";
	
	private long id;
	private int uid;
	private String nickname;
	private int gender;
	private String email;
	private String signature;
	private String avatarNormal;
	private String avatarOriginal;
	private String phone;
	private String startPy;
	private String pinyin;
	private String homepagePermission;
	private Date registerTime;
	
	/**
	 * Returns true for the same object, false for null or another runtime class, and otherwise
	 * compares only uid; the long id and all profile fields are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		boolean sameUser = true;
		if (this != o) {
			if (o == null || getClass() != o.getClass()) {
				sameUser = false;
			}else{
				UserInfo2 otherOne = (UserInfo2) o;
				if (uid != otherOne.uid) {
				    sameUser = false;
				}
			}
		}
		return sameUser;
	}
	public String getAvatarNormal() {
		return avatarNormal;
	}
	public String getAvatarOriginal() {
		return avatarOriginal;
	}
	public String getEmail() {
		return email;
	}
	public int getGender() {
		return gender;
	}
	public String getHomepagePermission() {
		return homepagePermission;
	}
	public long getId() {
		return id;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPhone() {
		return phone;
	}
	public String getPinyin() {
		return pinyin;
	}
	
	public Date getRegisterTime() {
		return registerTime;
	}
	
	public String getSignature() {
		return signature;
	}
	
	public String getStartPy() {
		return startPy;
	}
	public int getUid() {
		return uid;
	}
	/**
	 * Uses 31 + uid, so uid 5 gives 36; equal uids always give equal hashes, in line with equals.
	 */
	@Override
	public int hashCode() {
		return 31 + uid;
	}
	public void setAvatarNormal(String avatarNormal) {
		this.avatarNormal = avatarNormal;
	}
	public void setAvatarOriginal(String avatarOriginal) {
		this.avatarOriginal = avatarOriginal;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public void setHomepagePermission(String homepagePermission) {
		this.homepagePermission = homepagePermission;
	}
	public void setId(long id) {
		this.id = id;
	}
	/**
	 * There are no setters for startPy or pinyin, so this is their only source. For a null or
	 * empty nickname both keep whatever an earlier nickname left. The two conversions are caught
	 * separately, so one may fall back to the marker while the other succeeds.
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
		// 同时计算昵称的拼音首字母和全拼，失败时用"####"
		if(nickname != null && !nickname.equals("")){
			try{
				startPy = PinyinUtils.getAlpha(nickname).toUpperCase();
			}catch(Exception e){
				startPy = "####";
			}
			try{
				pinyin = PinyinUtils.getPingYin(nickname).toUpperCase();
			}catch(Exception e){
				pinyin = "####";
			}
			
		}
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setRegisterTime(Date registerTime) {
		this.registerTime = registerTime;
	}
	
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	/**
	 * Returns an empty string, so logging a user or concatenating it into text shows none of its
	 * fields.
	 */
	@Override
	public String toString() {
		return "";
	}
	
	
}
