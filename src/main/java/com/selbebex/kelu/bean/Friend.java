/*
 * Holds one friend entry: a local id, the friend's user id, gender, nickname, a post time and two
 * pinyin strings. friendUid alone is the identity, so two entries for the same user with different
 * nicknames still count as one friend.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;
import java.util.Date;

public class Friend implements Serializable {

	private static final long serialVersionUID = 1517706565521571265L;

	/**
	 * id plays no part in equality, so two rows with different ids but the same friendUid are
	 * equal.
	 */
	private long id;
	private int friendUid;
	private int gender;
	private String nickName;
	private Date postTime;
	private String pinyin;
	private String startPy;

	/**
	 * Accepts subclasses through instanceof and compares only friendUid. hashCode is derived
	 * from friendUid as well, so hashed collections treat equal friends as the same.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		// instanceof is already false for null, so the null check above only returns early.
		if (o instanceof Friend) {
			Friend other = (Friend) o;
			if (friendUid == other.getFriendUid()) {
				return true;
			}
			return false;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// The uid itself is the hash, so friendUid 42 hashes to 42.
		return friendUid;
	}

	public int getFriendUid() {
		return friendUid;
	}

	public int getGender() {
		return gender;
	}

	public long getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPinyin() {
		return pinyin;
	}

	public Date getPostTime() {
		return postTime;
	}

	public String getStartPy() {
		return startPy;
	}

	public void setFriendUid(int friendUid) {
		this.friendUid = friendUid;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setPostTime(Date postTime) {
		this.postTime = postTime;
	}

	public void setStartPy(String startPy) {
		this.startPy = startPy;
	}

}
