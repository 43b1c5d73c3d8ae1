/*
 * Pairs an organization id with its name. Footprint uses this type both for its place field and
 * for the replaced-footprint organization. There is no equals override, so two instances match
 * only by reference.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

public class Organization implements Serializable {

	private static final long serialVersionUID = -1477928333510863653L;

	private long organizationID;

	private String organizationName;

	public long getOrganizationID() {
		return organizationID;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationID(long organizationID) {
		this.organizationID = organizationID;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

}
