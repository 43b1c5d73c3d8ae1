package com.selbebex.kelu.bean;

import java.io.Serializable;

/**
 * Holds a user's profile: ids, account type and account, external id, sex, nickname, a head
 * string, a zone distance and a friend flag. Every field has an initializer: strings start empty
 * rather than null, numbers start at 0, sex starts at 1 and friend starts false. The setters still
 * store whatever they are given, so setNick(null) and similar calls bring null back, and the
 * empty-string defaults hold only until a setter runs.
 */
public class UserProfile implements Serializable {
	private static final long serialVersionUID = 5265030123215807024L;
	private int id = 0;
	private int uid = 0;
	private int accountType = 0;
	private String account = "";
	private String openID = "";
	private int sex = 1;
	private String nick = "";
	private String head = "";
	private int zoneDistance = 0;

	private boolean friend = false;

	public String getAccount() {
		return account;
	}

	public int getAccountType() {
		return accountType;
	}

	public String getHead() {
		return head;
	}

	public int getId() {
		return id;
	}

	public String getNick() {
		return nick;
	}

	public String getOpenID() {
		return openID;
	}

	public int getSex() {
		return sex;
	}

	public int getUid() {
		return uid;
	}

	public int getZoneDistance() {
		return zoneDistance;
	}

	public boolean isFriend() {
		return friend;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public void setFriend(boolean friend) {
		this.friend = friend;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setOpenID(String openID) {
		this.openID = openID;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setZoneDistance(int zoneDistance) {
		this.zoneDistance = zoneDistance;
	}
}
