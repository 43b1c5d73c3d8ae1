/*
 * Serializable record of one entry in a user's activity history. It groups fields for a zone, for
 * an organization, for a message with its media attachments, and for the zone that message belongs
 * to, with int constants for operation types, categories and lock actions. The class only stores
 * values: nothing checks that the fields filled in match the type or category, and no value is
 * derived from another.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class UserHistoryItem implements Serializable {

	

	/**
	 * Fixed at 1, so Java serialization only checks field compatibility when reading older copies.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Operation type codes 1 to 5; stored ints are never checked against them here.
	 */
	public static final int TYPE_POST_FOOTPRINT = 1;
	public static final int TYPE_CREATE_ZONE = 2;
	public static final int TYPE_VISIT_ZONE = 3;
	public static final int TYPE_JOIN_ORGANIZATION = 4;
	public static final int TYPE_QUIT_ORGANIZATION = 5;
	
	/**
	 * Category codes 1 to 4, kept apart from the operation type codes though the numbers overlap.
	 */
	public static final int CATEGORY_FOOTPRINT = 1;
	public static final int CATEGORY_ZONE = 2;
	public static final int CATEGORY_ORGANIZATION = 3;
	public static final int CATEGORY_PICTURE = 4;
	
	/**
	 * Two action codes, unlock 1 and lock 2; no field in this class uses them directly.
	 */
	public static final int ACTION_UNLOCK = 1;
	public static final int ACTION_LOCK = 2;
	
	/**
	 * The record id is a long while the user id below is an int, so values must be carried in
	 * matching types.
	 */
	private long id;
	private int uid;
	/**
	 * Operation and category are stored separately, and a caller has to set both.
	 */
	private int operateType;
	private int parentTypeCategory;
	/**
	 * Fields about a zone the entry refers to, separate from the msgZone fields further down that
	 * describe the zone of the message.
	 */
	private long zoneID;
	private String zoneName;
	private String zoneIconUrl;
	private String zoneMapUrl;
	private int zoneAuthorID;
	private String zoneAuthorName;
	private String zoneAddress;
	/**
	 * The organization id is read and written through getoID and setoID, whose JavaBeans property
	 * name is oID rather than oid.
	 */
	private long oid;
	private String organName;
	private String organAvatar;
	/**
	 * Message fields; the post time is a Date while most other times in these beans are long
	 * values.
	 */
	private long msgID;
	private int msgType;
	private Date postTime;
	private long rootMsgID;
	private String msgText;
	/**
	 * For Java serialization to succeed, every non-null attachment object here and in the fields
	 * below must itself be serializable.
	 */
	private ArrayList<FootprintImageInfo> images;
	private VoiceInfo voiceBO;
	private Vote footprintVoteBO;
	private MusicInfo footprintMusicBO;
	private VideoInfo footprintVideoBO;
	private long replyCount;
	private float floatDistance;
	private long replacedMsgID;
	/**
	 * Zone of the message itself, with province, city, address and two icon URLs.
	 */
	private long msgZoneID;
	private String msgZoneName;
	private String msgZoneProvince;
	private String msgZoneCity;
	private String msgZoneAddress;
	private String msgZoneIconUrl;
	private String msgZoneOriginalIconUrl;
	/**
	 * Stored independently of the images list; nothing keeps it equal to that list's size.
	 */
	private int imageCount;

	public float getFloatDistance() {
		return floatDistance;
	}

	public MusicInfo getFootprintMusicBO() {
		return footprintMusicBO;
	}

	public VideoInfo getFootprintVideoBO() {
		return footprintVideoBO;
	}

	public Vote getFootprintVoteBO() {
		return footprintVoteBO;
	}

	public long getId() {
		return id;
	}

	public int getImageCount() {
		return imageCount;
	}

	/**
	 * Returns the stored list itself, not a copy, so edits made by the caller change this entry.
	 */
	public ArrayList<FootprintImageInfo> getImages() {
		return images;
	}

	public long getMsgID() {
		return msgID;
	}

	public String getMsgText() {
		return msgText;
	}

	public int getMsgType() {
		return msgType;
	}

	public String getMsgZoneAddress() {
		return msgZoneAddress;
	}

	public String getMsgZoneCity() {
		return msgZoneCity;
	}

	public long getMsgZoneID() {
		return msgZoneID;
	}

	public String getMsgZoneIconUrl() {
		return msgZoneIconUrl;
	}

	public String getMsgZoneName() {
		return msgZoneName;
	}

	public String getMsgZoneOriginalIconUrl() {
		return msgZoneOriginalIconUrl;
	}

	public String getMsgZoneProvince() {
		return msgZoneProvince;
	}

	public int getOperateType() {
		return operateType;
	}

	public String getOrganAvatar() {
		return organAvatar;
	}

	public String getOrganName() {
		return organName;
	}

	public int getParentTypeCategory() {
		return parentTypeCategory;
	}

	/**
	 * Returns the stored Date itself, so changing it changes this entry's time.
	 */
	public Date getPostTime() {
		return postTime;
	}

	public long getReplacedMsgID() {
		return replacedMsgID;
	}

	public long getReplyCount() {
		return replyCount;
	}

	public long getRootMsgID() {
		return rootMsgID;
	}

	public int getUid() {
		return uid;
	}

	public VoiceInfo getVoiceBO() {
		return voiceBO;
	}

	public String getZoneAddress() {
		return zoneAddress;
	}

	public int getZoneAuthorID() {
		return zoneAuthorID;
	}

	public String getZoneAuthorName() {
		return zoneAuthorName;
	}

	public long getZoneID() {
		return zoneID;
	}

	public String getZoneIconUrl() {
		return zoneIconUrl;
	}

	public String getZoneMapUrl() {
		return zoneMapUrl;
	}

	public String getZoneName() {
		return zoneName;
	}

	/**
	 * Tools that bind by JavaBeans property name see this getter as property oID, not the field
	 * name oid.
	 */
	public long getoID() {
		return oid;
	}

	public void setFloatDistance(float floatDistance) {
		this.floatDistance = floatDistance;
	}

	public void setFootprintMusicBO(MusicInfo footprintMusicBO) {
		this.footprintMusicBO = footprintMusicBO;
	}

	public void setFootprintVideoBO(VideoInfo footprintVideoBO) {
		this.footprintVideoBO = footprintVideoBO;
	}

	public void setFootprintVoteBO(Vote footprintVoteBO) {
		this.footprintVoteBO = footprintVoteBO;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Only sets the count; it does not change the images list.
	 */
	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}

	public void setImages(ArrayList<FootprintImageInfo> images) {
		this.images = images;
	}

	public void setMsgID(long msgID) {
		this.msgID = msgID;
	}

	public void setMsgText(String msgText) {
		this.msgText = msgText;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setMsgZoneAddress(String msgZoneAddress) {
		this.msgZoneAddress = msgZoneAddress;
	}

	public void setMsgZoneCity(String msgZoneCity) {
		this.msgZoneCity = msgZoneCity;
	}

	public void setMsgZoneID(long msgZoneID) {
		this.msgZoneID = msgZoneID;
	}

	public void setMsgZoneIconUrl(String msgZoneIconUrl) {
		this.msgZoneIconUrl = msgZoneIconUrl;
	}

	public void setMsgZoneName(String msgZoneName) {
		this.msgZoneName = msgZoneName;
	}

	public void setMsgZoneOriginalIconUrl(String msgZoneOriginalIconUrl) {
		this.msgZoneOriginalIconUrl = msgZoneOriginalIconUrl;
	}

	public void setMsgZoneProvince(String msgZoneProvince) {
		this.msgZoneProvince = msgZoneProvince;
	}

	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}

	public void setOrganAvatar(String organAvatar) {
		this.organAvatar = organAvatar;
	}

	public void setOrganName(String organName) {
		this.organName = organName;
	}

	public void setParentTypeCategory(int parentTypeCategory) {
		this.parentTypeCategory = parentTypeCategory;
	}

	public void setPostTime(Date postTime) {
		this.postTime = postTime;
	}

	public void setReplacedMsgID(long replacedMsgID) {
		this.replacedMsgID = replacedMsgID;
	}

	public void setReplyCount(long replyCount) {
		this.replyCount = replyCount;
	}

	public void setRootMsgID(long rootMsgID) {
		this.rootMsgID = rootMsgID;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setVoiceBO(VoiceInfo voiceBO) {
		this.voiceBO = voiceBO;
	}

	public void setZoneAddress(String zoneAddress) {
		this.zoneAddress = zoneAddress;
	}

	public void setZoneAuthorID(int zoneAuthorID) {
		this.zoneAuthorID = zoneAuthorID;
	}

	public void setZoneAuthorName(String zoneAuthorName) {
		this.zoneAuthorName = zoneAuthorName;
	}

	public void setZoneID(long zoneID) {
		this.zoneID = zoneID;
	}

	public void setZoneIconUrl(String zoneIconUrl) {
		this.zoneIconUrl = zoneIconUrl;
	}

	public void setZoneMapUrl(String zoneMapUrl) {
		this.zoneMapUrl = zoneMapUrl;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	/**
	 * Pairs with getoID, so the property is oID for bean mapping.
	 */
	public void setoID(long oid) {
		this.oid = oid;
	}

}
