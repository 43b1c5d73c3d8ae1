/*
 * Serializable record of one audit decision, holding the accepting user, a reason text, an accept
 * flag and a post time, reached only through getters and setters.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;
import java.util.Date;

public class ApplyAudit implements Serializable {
	private static final long serialVersionUID = 7821964539537984504L;
	private long id;
	private UserInfo2 acceptUser;
	private String reason;
	/**
	 * Starts false, so a new instance reads as not accepted until setAccept(true) is called.
	 */
	private boolean accept = false;
	private Date postTime;

	public UserInfo2 getAcceptUser() {
		return acceptUser;
	}

	public long getId() {
		return id;
	}

	public Date getPostTime() {
		return postTime;
	}

	public String getReason() {
		return reason;
	}

	public boolean isAccept() {
		return accept;
	}

	public void setAccept(boolean accept) {
		this.accept = accept;
	}

	public void setAcceptUser(UserInfo2 acceptUser) {
		this.acceptUser = acceptUser;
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

}
