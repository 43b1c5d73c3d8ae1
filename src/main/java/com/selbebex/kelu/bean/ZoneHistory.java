/*
 * Records one event in a zone's history: an id, the zone's name and description, a user name, an
 * operation type and when the event happened. The four ZONE_HISTORY constants name the operation
 * strings that operateType can be compared against with equals.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;
import java.util.Date;

public class ZoneHistory implements Serializable {

	/**
	 * A plain 1L; serialization only needs the writer and the reader to agree on it.
	 */
	private static final long serialVersionUID = 1L;

	public static final String ZONE_HISTORY_NAMED = "named";

	public static final String ZONE_HISTORY_RENAMED = "renamed";

	public static final String ZONE_HISTORY_EXPIRED = "expired";

	public static final String ZONE_HISTORY_REACTIVE = "reactive";

	private long id;

	private String zoneName;

	private String zoneDesc;

	private String userName;

	private String operateType;

	private Date postTime;

	public long getId() {
		return id;
	}

	public String getOperateType() {
		return operateType;
	}

	public Date getPostTime() {
		return postTime;
	}

	public String getUserName() {
		return userName;
	}

	public String getZoneDesc() {
		return zoneDesc;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public void setPostTime(Date postTime) {
		this.postTime = postTime;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setZoneDesc(String zoneDesc) {
		this.zoneDesc = zoneDesc;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

}
