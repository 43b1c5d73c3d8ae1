/*
 * Serializable base for notices, holding the id, an integer type, a message time and a new flag
 * that subclasses extend with their own fields. Three type codes are defined here for the type
 * field.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

public class NoticeBO implements Serializable{
	
	private static final long serialVersionUID = 8579848544090675725L;

	/**
	 * Type codes 1, 2 and 3 for the type field; setType stores any int without checking it against
	 * these.
	 */
	public final static int NOTICE_TYPE_NEW_DYNAMIC = 1;
	public final static int NOTICE_TYPE_REPLY = 2;
	public final static int NOTICE_TYPE_MEMBER = 3;

	/**
	 * Fields are protected so subclasses can read and write them directly as well as through the
	 * accessors.
	 */
	protected long id;
	protected int type;
	protected long msgTime;
	/**
	 * Starts false; the accessors for it are named isNew and setNew, not after the field.
	 */
	protected boolean newFlag = false;

	public long getId() {
		return id;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public int getType() {
		return type;
	}

	public boolean isNew() {
		return newFlag;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public void setNew(boolean newFlag) {
		this.newFlag = newFlag;
	}

	public void setType(int type) {
		this.type = type;
	}

}
