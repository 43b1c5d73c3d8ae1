/*
 * Serializable pairing of a zone's long id with its name; the class has only plain accessors and
 * no equality override.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

public class ZoneInfoBean implements Serializable {

	private static final long serialVersionUID = 4085667206047907843L;

	private long id;
	private String zoneName;

	public long getId() {
		return id;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

}
