/*
 * Notice that adds a text, a thread id and a reply count to the id, type, time and new flag
 * inherited from NoticeBO.
 */
package com.selbebex.kelu.bean;

public class DynamicNotice extends NoticeBO {
	private static final long serialVersionUID = -5653127025191150891L;

	private String text;
	private long threadID;
	private long replyCount;

	public long getReplyCount() {
		return replyCount;
	}

	public String getText() {
		return text;
	}

	public long getThreadID() {
		return threadID;
	}

	public void setReplyCount(long replyCount) {
		this.replyCount = replyCount;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setThreadID(long threadID) {
		this.threadID = threadID;
	}

}
