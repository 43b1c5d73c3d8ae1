/*
 * Records one external account bound to a user: the owning uid, the external unique id, which
 * service it is, the access token, its validity as a string, the account name and the binding
 * time. The three COMMON_TYPE constants are the values the commonType field is documented to take.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;
import java.util.Date;

public class ThirdPartyAccount implements Serializable {

	private static final long serialVersionUID = 1230928657864452353L;
	/**
	 * The type codes are digit strings, not ints, so compare commonType against these constants
	 * with equals.
	 */
	public static final String COMMON_TYPE_WEIBO = "1";
	public static final String COMMON_TYPE_QQ = "2";
	public static final String COMMON_TYPE_WEIXIN = "3";
	/**
	 * 所属用户ID
	 */
	private int uid;
	/**
	 * 第三方unique ID
	 */
	private String openID;
	/**
	 * 第三方类型
	 * <ul>
	 * <li>{@link #COMMON_TYPE_WEIBO}</li>
	 * <li>{@link #COMMON_TYPE_QQ}</li>
	 * <li>{@link #COMMON_TYPE_WEIXIN}</li>
	 * </ul>
	 */
	private String commonType;
	/**
	 * 访问第三方用到的access token
	 */
	private String accessToken;
	/**
	 * 有效期
	 */
	private String expiresIn;
	/**
	 * 账号
	 */
	private String account;
	/**
	 * 绑定时间
	 */
	private Date postTime;

	public String getAccessToken() {
		return accessToken;
	}

	public String getAccount() {
		return account;
	}

	public String getCommonType() {
		return commonType;
	}

	/**
	 * expiresIn comes back as the raw String it was stored as; turning it into a number is left to
	 * the caller.
	 */
	public String getExpiresIn() {
		return expiresIn;
	}

	public String getOpenID() {
		return openID;
	}

	public Date getPostTime() {
		return postTime;
	}

	public int getUid() {
		return uid;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setCommonType(String commonType) {
		this.commonType = commonType;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

	public void setOpenID(String openID) {
		this.openID = openID;
	}

	public void setPostTime(Date postTime) {
		this.postTime = postTime;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

}
