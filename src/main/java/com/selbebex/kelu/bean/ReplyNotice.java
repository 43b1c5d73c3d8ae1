/*
 * Notice that adds a text, a thread id and a list of replies to the fields inherited from
 * NoticeBO.
 */
package com.selbebex.kelu.bean;

import java.util.ArrayList;

public class ReplyNotice extends NoticeBO {
	private static final long serialVersionUID = -8239073262210474231L;

	private String text;
	private long threadID;
	private ArrayList<OrganizationPostReply> replies;

	/**
	 * Returns the stored list itself, so changes made by the caller show up in this notice; it is
	 * null until setReplies is called.
	 */
	public ArrayList<OrganizationPostReply> getReplies() {
		return replies;
	}

	public String getText() {
		return text;
	}

	public long getThreadID() {
		return threadID;
	}

	public void setReplies(ArrayList<OrganizationPostReply> replies) {
		this.replies = replies;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setThreadID(long threadID) {
		this.threadID = threadID;
	}

}
