/*
 * Holds one friend request: its id, the stated reason, the requesting user's details and when it
 * was posted. It is a plain serializable holder with no logic.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;
import java.util.Date;

public class FriendRequest implements Serializable {

	private static final long serialVersionUID = 7407830005755037141L;

	private long id;

	private String reason;

	/**
	 * requestUser stays null until setRequestUser is called.
	 */
	private UserInfo2 requestUser;

	private Date postTime;

	public long getId() {
		return id;
	}

	public Date getPostTime() {
		return postTime;
	}

	public String getReason() {
		return reason;
	}

	public UserInfo2 getRequestUser() {
		return requestUser;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setPostTime(Date postTime) {
		this.postTime = postTime;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setRequestUser(UserInfo2 requestUser) {
		this.requestUser = requestUser;
	}
}
