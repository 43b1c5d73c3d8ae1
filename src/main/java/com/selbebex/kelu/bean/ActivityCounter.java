/*
 * Serializable holder for one unread-message count and five long IDs, set and read only through
 * plain getters and setters with no checks, so callers may store any value, including negatives or
 * zero.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

public class ActivityCounter implements Serializable {
	/**
	 * A fixed serialVersionUID keeps streams written by this class readable while it stays
	 * unchanged; changing it makes earlier serialized instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -1001810931471139774L;
	private long oID;
	private int msgNotReadCount;
	private long recentThreadID;
	/**
	 * Each recent ID has a matching last-recent field, but nothing here copies one into the other,
	 * so callers must keep each pair in step themselves.
	 */
	private long lastRecentThreadID;
	private long recentFootprintID;
	private long lastRecentFootprintID;

	public long getLastRecentFootprintID() {
		return lastRecentFootprintID;
	}

	public long getLastRecentThreadID() {
		return lastRecentThreadID;
	}

	public int getMsgNotReadCount() {
		return msgNotReadCount;
	}

	public long getRecentFootprintID() {
		return recentFootprintID;
	}

	public long getRecentThreadID() {
		return recentThreadID;
	}

	public long getoID() {
		return oID;
	}

	public void setLastRecentFootprintID(long lastRecentFootprintID) {
		this.lastRecentFootprintID = lastRecentFootprintID;
	}

	public void setLastRecentThreadID(long lastRecentThreadID) {
		this.lastRecentThreadID = lastRecentThreadID;
	}

	public void setMsgNotReadCount(int msgNotReadCount) {
		this.msgNotReadCount = msgNotReadCount;
	}

	public void setRecentFootprintID(long recentFootprintID) {
		this.recentFootprintID = recentFootprintID;
	}

	public void setRecentThreadID(long recentThreadID) {
		this.recentThreadID = recentThreadID;
	}

	public void setoID(long oID) {
		this.oID = oID;
	}

}
