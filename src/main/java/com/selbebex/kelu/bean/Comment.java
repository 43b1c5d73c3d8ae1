/*
 * Carries one reply in a thread: its IDs, the text, the replying user, the message it answers and
 * that message's root, a type, the addressed user and a paging flag. Identity rests on commentID
 * alone, so equals and hashCode make a HashSet or a contains() check treat two instances with the
 * same commentID as one reply, whatever their other fields hold.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

public class Comment implements Serializable {

	private static final long serialVersionUID = 2908281460797969892L;

	/**
	 * id and commentID are separate fields, and only commentID takes part in equality.
	 */
	private long id;

	private long commentID;
	private long msgID;
	private String comment;

	private UserInfo2 replyAuthor;

	private long rootMsgID;

	private int type;

	private int toUid;

	private String toUserName;
	/** whether the server holds more replies after the page this one came in */
	private Boolean hasMore = false;

	/**
	 * hasMore is a boxed Boolean, so setHasMore(null) makes this return null, and unboxing that in
	 * a condition throws NullPointerException.
	 */
	public Boolean getHasMore() {
		return hasMore;
	}

	public void setHasMore(Boolean hasMore) {
		this.hasMore = hasMore;
	}

	public String getComment() {
		return comment;
	}

	public long getCommentID() {
		return commentID;
	}

	public long getId() {
		return id;
	}

	public long getMsgID() {
		return msgID;
	}

	public UserInfo2 getReplyAuthor() {
		return replyAuthor;
	}

	public long getRootMsgID() {
		return rootMsgID;
	}

	public int getToUid() {
		return toUid;
	}

	public String getToUserName() {
		return toUserName;
	}

	public int getType() {
		return type;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCommentID(long commentID) {
		this.commentID = commentID;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMsgID(long msgID) {
		this.msgID = msgID;
	}

	public void setReplyAuthor(UserInfo2 replyAuthor) {
		this.replyAuthor = replyAuthor;
	}

	public void setRootMsgID(long rootMsgID) {
		this.rootMsgID = rootMsgID;
	}

	public void setToUid(int toUid) {
		this.toUid = toUid;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** Two comments are the same reply when the server gave them the same ID. */
	@Override
	public boolean equals(Object o) {
		return o instanceof Comment && ((Comment) o).commentID == commentID;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit commentID into an int by XORing its high and low halves, the same mix
		// Long.hashCode uses. For example, commentID 0x100000002 gives 1 ^ 2 = 3. Equal IDs always
		// hash alike, which matches equals.
		return (int) (commentID ^ (commentID >>> 32));
	}

	@Override
	public String toString() {
		return "";
	}
}
