/*
 * Serializable link between a user and an organization, holding the UserInfo2, an integer degree
 * and an anonymous flag that starts false.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

public class OrganizationMember implements Serializable{
	
	private static final long serialVersionUID = 756175144430696472L;
	
	private UserInfo2 userInfo;
	private int degree;
	/**
	 * Stays false unless setAnonymous is called, so members built without it are shown as named.
	 */
	private boolean anonymous = false;
	
	public int getDegree() {
		return degree;
	}
	public UserInfo2 getUserInfo() {
		return userInfo;
	}
	public boolean isAnonymous() {
		return anonymous;
	}
	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}
	public void setDegree(int degree) {
		this.degree = degree;
	}
	public void setUserInfo(UserInfo2 userInfo) {
		this.userInfo = userInfo;
	}
	
	
}
