/*
 * Plain holder filled from the reply; every field is stored as given and stays null or zero until
 * set.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

/**
 * One registered user in a "userRegMap" reply, mapped by Gson from
 * { "id", "nickname", "avatar", "gender" : "male" or "female", "homepagePermission" }.
 */
public class UserRegMap implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An int, so an ID above Integer.MAX_VALUE cannot be held here.
	 */
	private int id;
	private String nickname;
	private String avatar;
	/**
	 * Kept as a string; nothing here checks for "male" or "female", so other values pass through.
	 */
	private String gender;
	/**
	 * A string, not a flag; no parsing happens here.
	 */
	private String homepagePermission;

	public int getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getGender() {
		return gender;
	}

	public String getHomepagePermission() {
		return homepagePermission;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setHomepagePermission(String homepagePermission) {
		this.homepagePermission = homepagePermission;
	}
}
