/*
 * Models one posted footprint and what is shown with it: author, zone, post time, remaining time,
 * text, optional attachments (images, voice, vote, music, place, video), counts, like state and a
 * set of replaced-message details. Apart from the accessors, setTexts builds footprintText from a
 * list of text parts. equals and hashCode treat two instances as the same footprint exactly when
 * footprintID matches. The attachment fields start as null, so a reader must check each one before
 * use.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Footprint implements Serializable {

	private static final long serialVersionUID = 4857904252756191893L;

	/**
	 * footprintID is the only key that equals and hashCode use.
	 */
	private long footprintID;

	private long rootMsgID;

	private long replacedMsgID;

	private Zone rootZone;

	private UserInfo2 author;

	private Date postTime;

	/**
	 * 剩余时间
	 */
	private long leftTime;

	/**
	 * 文字信息
	 */
	private String footprintText;

	/**
	 * 小图集合
	 */
	private ArrayList<FootprintImageInfo> footprintImageBOList;

	/**
	 * imageCount is kept separately from footprintImageBOList, and nothing here keeps the two in
	 * step, so set both when the images change.
	 */
	private int imageCount;

	/**
	 * 语音信息
	 */
	private VoiceInfo footprintVoiceBO;

	/**
	 * 投票信息
	 */
	private Vote footprintVoteBO;

	/**
	 * 音乐信息
	 */
	private MusicInfo footprintMusicBO;

	/**
	 * 地点信息
	 */
	private Organization footprintOrganizationBO;

	private Organization replacedFootprintOrganization;

	/**
	 * 视频信息
	 */
	private VideoInfo footprintVideoBO;

	private double floatDistance;

	private long replyCount;

	/**
	 * Starts at -1 rather than 0, so a footprint never given a degree can be told apart from one
	 * with degree 0.
	 */
	private int posterDegree = -1;

	private int type;

	private boolean like;

	private boolean showClickLike = false;

	/**
	 * Defaults to 1, not 0, until setOrgViewType changes it.
	 */
	private int orgViewType = 1;

	private int replacedMsgAuthorID;

	private String replacedMsgAuthorName;

	private int userId;

	private long zoneId;

	private double latitude;

	private double longitude;

	/**
	 * Uses getClass rather than instanceof, so a subclass instance never equals a Footprint even
	 * when the IDs match. Friend.equals differs here: it accepts subclasses.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (getClass() != o.getClass()) {
			return false;
		}
		Footprint other = (Footprint) o;
		if (footprintID != other.footprintID) {
			return false;
		}
		return true;
	}

	public UserInfo2 getAuthor() {
		return author;
	}

	public double getFloatDistance() {
		return floatDistance;
	}

	public long getFootprintID() {
		return footprintID;
	}

	/**
	 * Returns the stored list reference, which is null until a setter supplies one. Unlike
	 * ContentGroup, this class creates no empty list up front.
	 */
	public ArrayList<FootprintImageInfo> getFootprintImageBOList() {
		return footprintImageBOList;
	}

	public MusicInfo getFootprintMusicBO() {
		return footprintMusicBO;
	}

	public Organization getFootprintOrganizationBO() {
		return footprintOrganizationBO;
	}

	public String getFootprintText() {
		return footprintText;
	}

	public VideoInfo getFootprintVideoBO() {
		return footprintVideoBO;
	}

	public VoiceInfo getFootprintVoiceBO() {
		return footprintVoiceBO;
	}

	public Vote getFootprintVoteBO() {
		return footprintVoteBO;
	}

	public int getImageCount() {
		return imageCount;
	}

	public long getLeftTime() {
		return leftTime;
	}

	public int getOrgViewType() {
		return orgViewType;
	}

	public Date getPostTime() {
		return postTime;
	}

	public int getPosterDegree() {
		return posterDegree;
	}

	public Organization getReplacedFootprintOrganization() {
		return replacedFootprintOrganization;
	}

	public int getReplacedMsgAuthorID() {
		return replacedMsgAuthorID;
	}

	public String getReplacedMsgAuthorName() {
		return replacedMsgAuthorName;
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

	public Zone getRootZone() {
		return rootZone;
	}

	public int getType() {
		return type;
	}

	@Override
	public int hashCode() {
		// Follows the usual 31-multiplier pattern with a single field: 31 * 1 + (int)(id ^ (id >>>
		// 32)). For footprintID 5 this gives 31 + 5 = 36. The result depends only on footprintID,
		// which keeps it consistent with equals. Changing footprintID after the object is in a
		// HashSet or HashMap makes it unfindable there.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ (int) (footprintID ^ (footprintID >>> 32));
		return result;
	}

	public boolean isLike() {
		return like;
	}

	public boolean isShowClickLike() {
		return showClickLike;
	}

	public void setAuthor(UserInfo2 author) {
		this.author = author;
	}

	public void setFloatDistance(double floatDistance) {
		this.floatDistance = floatDistance;
	}

	public void setFootprintID(long footprintID) {
		this.footprintID = footprintID;
	}

	public void setFootprintImageBOList(
			ArrayList<FootprintImageInfo> footprintImageBOList) {
		this.footprintImageBOList = footprintImageBOList;
	}

	public void setFootprintMusicBO(MusicInfo footprintMusicBO) {
		this.footprintMusicBO = footprintMusicBO;
	}

	public void setFootprintOrganizationBO(
			Organization footprintOrganizationBO) {
		this.footprintOrganizationBO = footprintOrganizationBO;
	}

	public void setFootprintText(String footprintText) {
		this.footprintText = footprintText;
	}

	public void setFootprintVideoBO(VideoInfo footprintVideoBO) {
		this.footprintVideoBO = footprintVideoBO;
	}

	public void setFootprintVoiceBO(VoiceInfo footprintVoiceBO) {
		this.footprintVoiceBO = footprintVoiceBO;
	}

	public void setFootprintVoteBO(Vote footprintVoteBO) {
		this.footprintVoteBO = footprintVoteBO;
	}

	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}

	public void setLeftTime(long leftTime) {
		this.leftTime = leftTime;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLike(boolean like) {
		this.like = like;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setOrgViewType(int orgViewType) {
		this.orgViewType = orgViewType;
	}

	public void setPostTime(Date postTime) {
		this.postTime = postTime;
	}

	public void setPosterDegree(int posterDegree) {
		this.posterDegree = posterDegree;
	}

	public void setReplacedFootprintOrganization(
			Organization replacedFootprintOrganization) {
		this.replacedFootprintOrganization = replacedFootprintOrganization;
	}

	public void setReplacedMsgAuthorID(int replacedMsgAuthorID) {
		this.replacedMsgAuthorID = replacedMsgAuthorID;
	}

	public void setReplacedMsgAuthorName(String replacedMsgAuthorName) {
		this.replacedMsgAuthorName = replacedMsgAuthorName;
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

	public void setRootZone(Zone rootZone) {
		this.rootZone = rootZone;
	}

	public void setShowClickLike(boolean showClickLike) {
		this.showClickLike = showClickLike;
	}

	/**
	 * The parts' contents, joined in order, become the footprint's text, the one a post sends.
	 */
	public void setTexts(ArrayList<TextBean> texts) {
		// Appends each part's content in list order with no separator, so the parts "Hi " and
		// "there" give "Hi there". An empty list yields an empty string, a null list throws
		// NullPointerException at the loop, and any earlier footprintText is overwritten.
		StringBuilder text = new StringBuilder();
		for (TextBean textBean : texts) {
			text.append(textBean.getContent());
		}
		this.footprintText = text.toString();
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setZoneId(long zoneId) {
		this.zoneId = zoneId;
	}
}
