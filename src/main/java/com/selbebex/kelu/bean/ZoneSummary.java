/*
 * Carries a short form of a zone: its id, name, cover, the two long coordinates, and an elapsed
 * time already formatted as a string, so it holds no Date to reformat. Its fields are a subset of
 * Zone's, and this class has no method for converting between the two.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

public class ZoneSummary implements Serializable {

	private static final long serialVersionUID = 1148682884162706820L;

	private long zoneID;

	private String zoneName;

	private String zoneCover;

	private long zoneX;

	private long zoneY;

	private String strPassedTime;

	public String getStrPassedTime() {
		return strPassedTime;
	}

	public String getZoneCover() {
		return zoneCover;
	}

	public long getZoneID() {
		return zoneID;
	}

	public String getZoneName() {
		return zoneName;
	}

	public long getZoneX() {
		return zoneX;
	}

	public long getZoneY() {
		return zoneY;
	}

	public void setStrPassedTime(String strPassedTime) {
		this.strPassedTime = strPassedTime;
	}

	public void setZoneCover(String zoneCover) {
		this.zoneCover = zoneCover;
	}

	public void setZoneID(long zoneID) {
		this.zoneID = zoneID;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public void setZoneX(long zoneX) {
		this.zoneX = zoneX;
	}

	public void setZoneY(long zoneY) {
		this.zoneY = zoneY;
	}

	@Override
	public String toString() {
		return "";
	}

}
