/*
 * Serializable snapshot of a user's home page, holding a lock flag and a count for each of four
 * sections (messages, zones visited, organizations, pictures) plus a separate total count. It has
 * no logic beyond plain accessors and a toString that lists every field for logging.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

public class HomePageInfo implements Serializable{

	/**
	 * Fixed at 1, so Java serialization accepts older copies as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each lock flag starts false and each count starts at 0, so an instance that was never filled
	 * in reads as fully unlocked and empty.
	 */
	private boolean messageLocked = false;
	private int messageCount;
	private boolean zoneLocked = false;
	private int zoneVisitedCount;
	private boolean organizationLocked = false;
	private int organizationCount;
	private boolean pictureLocked = false;
	private int pictureCount;
	/**
	 * The explicit 0 matches the default the other counts already get, so this field behaves like
	 * the others when left unset.
	 */
	private int msgSpreadZoneTotalCount = 0;

	public int getMessageCount() {
		return messageCount;
	}

	public int getMsgSpreadZoneTotalCount() {
		return msgSpreadZoneTotalCount;
	}

	public int getOrganizationCount() {
		return organizationCount;
	}

	
	public int getPictureCount() {
		return pictureCount;
	}

	public int getZoneVisitedCount() {
		return zoneVisitedCount;
	}

	public boolean isMessageLocked() {
		return messageLocked;
	}

	public boolean isOrganizationLocked() {
		return organizationLocked;
	}

	public boolean isPictureLocked() {
		return pictureLocked;
	}

	public boolean isZoneLocked() {
		return zoneLocked;
	}



	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	
	public void setMessageLocked(boolean messageLocked) {
		this.messageLocked = messageLocked;
	}



	public void setMsgSpreadZoneTotalCount(int msgSpreadZoneTotalCount) {
		this.msgSpreadZoneTotalCount = msgSpreadZoneTotalCount;
	}

	public void setOrganizationCount(int organizationCount) {
		this.organizationCount = organizationCount;
	}

	public void setOrganizationLocked(boolean organizationLocked) {
		this.organizationLocked = organizationLocked;
	}

	
	public void setPictureCount(int pictureCount) {
		this.pictureCount = pictureCount;
	}

	public void setPictureLocked(boolean pictureLocked) {
		this.pictureLocked = pictureLocked;
	}

	public void setZoneLocked(boolean zoneLocked) {
		this.zoneLocked = zoneLocked;
	}

	public void setZoneVisitedCount(int zoneVisitedCount) {
		this.zoneVisitedCount = zoneVisitedCount;
	}

	/**
	 * Prints all nine fields under the label UserHomePageInfor, with the lock flags named
	 * isMessageLocked, isZoneLocked, isOrganizationLocked and isPictureLocked; searches over logs
	 * must use those labels, not the field names.
	 */
	@Override
	public String toString() {
		return "UserHomePageInfor [isMessageLocked=" + messageLocked
				+ ", messageCount=" + messageCount + ", isZoneLocked="
				+ zoneLocked + ", zoneVisitedCount=" + zoneVisitedCount
				+ ", isOrganizationLocked=" + organizationLocked
				+ ", organizationCount=" + organizationCount
				+ ", isPictureLocked=" + pictureLocked + ", pictureCount="
				+ pictureCount + ", msgSpreadZoneTotalCount="
				+ msgSpreadZoneTotalCount + "]";
	}
	
	
	
	
}
