/*
 * Serializable post holding content text, a raw long post time and the posting UserInfo2, set and
 * read through plain accessors.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

public class Post implements Serializable {
	private static final long serialVersionUID = 2519607434852834913L;
	private String content;
	/**
	 * Stored as a long rather than a Date, and nothing here fixes its unit.
	 */
	private long postTime;
	private UserInfo2 poster;

	public String getContent() {
		return content;
	}

	public long getPostTime() {
		return postTime;
	}

	public UserInfo2 getPoster() {
		return poster;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPostTime(long postTime) {
		this.postTime = postTime;
	}

	public void setPoster(UserInfo2 poster) {
		this.poster = poster;
	}

}
