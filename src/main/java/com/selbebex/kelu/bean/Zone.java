/*
 * Describes one zone: its id and name, who named it and when, two long coordinates zoneX and
 * zoneY, the longitude and latitude it was named at, a description, two cover images, an address
 * split from nation down to street address, closed and virtual flags, a map URL and a paging flag.
 * Only toString does more than store values: it lists every field except hasMore, under the label
 * ZoneBO. There is no equals override, so two Zone objects with the same zoneID are still distinct
 * in sets and maps.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;
import java.util.Date;

public class Zone implements Serializable {

	private static final long serialVersionUID = 1148682884162706820L;

	private long zoneID;

	private String zoneName;

	private int namerID;

	private String namerName;

	private Date postTime;

	/**
	 * zoneX and zoneY are whole-number longs, kept apart from the double latitude and longitude
	 * below.
	 */
	private long zoneX;

	private long zoneY;

	private double namedLongitude;

	private double namedLatitude;

	private String zoneDesc;

	private String zoneCover;

	/**
	 * zoneCover and zoneCoverOriginal are two independent strings, so setting one leaves the other
	 * unchanged.
	 */
	private String zoneCoverOriginal;

	private String nation;

	private String province;

	private String city;

	private String district;

	private String address;

	/**
	 * 是否已关闭
	 */
	private boolean closed = false;

	/**
	 * closed and virtual both start false, so a zone built without setting them reads as open and
	 * not virtual.
	 */
	private boolean virtual = false;

	private String mapUrl;
	/** whether the server holds more zones after the page this one came in */
	private Boolean hasMore = false;

	/**
	 * This is a boxed Boolean, as in Comment: null can be stored, and auto-unboxing a null result
	 * throws NullPointerException.
	 */
	public Boolean getHasMore() {
		return hasMore;
	}

	public void setHasMore(Boolean hasMore) {
		this.hasMore = hasMore;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getMapUrl() {
		return mapUrl;
	}

	public double getNamedLatitude() {
		return namedLatitude;
	}

	public double getNamedLongitude() {
		return namedLongitude;
	}

	public int getNamerID() {
		return namerID;
	}

	public String getNamerName() {
		return namerName;
	}

	public String getNation() {
		return nation;
	}

	public Date getPostTime() {
		return postTime;
	}

	public String getProvince() {
		return province;
	}

	public String getZoneCover() {
		return zoneCover;
	}

	public String getZoneCoverOriginal() {
		return zoneCoverOriginal;
	}

	public String getZoneDesc() {
		return zoneDesc;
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

	public boolean isClosed() {
		return closed;
	}

	public boolean isVirtual() {
		return virtual;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setMapUrl(String mapUrl) {
		this.mapUrl = mapUrl;
	}

	public void setNamedLatitude(double namedLatitude) {
		this.namedLatitude = namedLatitude;
	}

	public void setNamedLongitude(double namedLongitude) {
		this.namedLongitude = namedLongitude;
	}

	public void setNamerID(int namerID) {
		this.namerID = namerID;
	}

	public void setNamerName(String namerName) {
		this.namerName = namerName;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public void setPostTime(Date postTime) {
		this.postTime = postTime;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setVirtual(boolean virtual) {
		this.virtual = virtual;
	}

	public void setZoneCover(String zoneCover) {
		this.zoneCover = zoneCover;
	}

	public void setZoneCoverOriginal(String zoneCoverOriginal) {
		this.zoneCoverOriginal = zoneCoverOriginal;
	}

	public void setZoneDesc(String zoneDesc) {
		this.zoneDesc = zoneDesc;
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
		// String concatenation prints null fields as the text null and prints postTime through
		// Date's own toString. For example, a zone with only zoneID 7 set begins "ZoneBO
		// [zoneID=7, zoneName=null". hasMore does not appear in the output.
		return "ZoneBO [zoneID=" + zoneID + ", zoneName=" + zoneName
				+ ", namerID=" + namerID + ", namerName=" + namerName
				+ ", postTime=" + postTime + ", zoneX=" + zoneX + ", zoneY="
				+ zoneY + ", namedLongitude=" + namedLongitude
				+ ", namedLatitude=" + namedLatitude + ", zoneDesc=" + zoneDesc
				+ ", zoneCover=" + zoneCover + ", zoneCoverOriginal="
				+ zoneCoverOriginal + ", nation=" + nation + ", province="
				+ province + ", city=" + city + ", district=" + district
				+ ", address=" + address + ", closed=" + closed + ", virtual="
				+ virtual + ", mapUrl=" + mapUrl + "]";
	}

}
