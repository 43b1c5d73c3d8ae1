/*
 * Holds one footprint as received for a notice: IDs, text, author, like and zone counts, an int
 * type and the attachments. Everything is set and read through plain accessors with no checks and
 * no copies.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable footprint with optional music, video, voice and vote attachments, any of which may
 * be null, plus an image list.
 */
public class NoticeFootprint implements Serializable {
	/**
	 * A fixed value lets saved footprints deserialize after compatible field changes. Serializing
	 * also needs the author, each image entry and every non-null attachment to be serializable.
	 */
	private static final long serialVersionUID = 165413178783728531L;
	/**
	 * footprintID and rootMsgID are separate fields, and nothing here ties one to the other.
	 */
	private long footprintID;
	private long rootMsgID;
	/**
	 * Stored on its own and never derived from footprintImageBOs.size(), so the two values can
	 * disagree.
	 */
	private int imageCount;
	/**
	 * A bare int; nothing here checks it against which attachments are set.
	 */
	private int type;
	/**
	 * Each attachment stays null until its setter is called.
	 */
	private MusicInfo footprintMusicBO;
	private VideoInfo footprintVideoBO;
	private VoiceInfo footprintVoiceBO;
	private Vote footprintVoteBO;
	/**
	 * likeCount and totalZoneCount are longs with no lower bound, so negative values are kept.
	 */
	private long likeCount;
	/**
	 * May be null; nothing here requires an author.
	 */
	private UserInfo2 author;
	/**
	 * Starts as an empty list, so getFootprintImageBOs is non-null unless the setter is given
	 * null.
	 */
	private ArrayList<FootprintImageInfo> footprintImageBOs = new ArrayList<FootprintImageInfo>();
	/**
	 * Held as given, with no trimming or length check.
	 */
	private String footprintText;
	private long totalZoneCount;

	public UserInfo2 getAuthor() {
		return author;
	}

	public long getFootprintID() {
		return footprintID;
	}

	/**
	 * Returns the live list, so changes made by a caller change this footprint.
	 */
	public ArrayList<FootprintImageInfo> getFootprintImageBOs() {
		return footprintImageBOs;
	}

	public MusicInfo getFootprintMusicBO() {
		return footprintMusicBO;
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

	public long getLikeCount() {
		return likeCount;
	}

	public long getRootMsgID() {
		return rootMsgID;
	}

	public long getTotalZoneCount() {
		return totalZoneCount;
	}

	public int getType() {
		return type;
	}

	public void setAuthor(UserInfo2 author) {
		this.author = author;
	}

	public void setFootprintID(long footprintID) {
		this.footprintID = footprintID;
	}

	/**
	 * Stores the given list by reference and does not copy it. Passing null makes the getter
	 * return null.
	 */
	public void setFootprintImageBOs(ArrayList<FootprintImageInfo> footprintImageBOs) {
		this.footprintImageBOs = footprintImageBOs;
	}

	public void setFootprintMusicBO(MusicInfo footprintMusicBO) {
		this.footprintMusicBO = footprintMusicBO;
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

	public void setLikeCount(long likeCount) {
		this.likeCount = likeCount;
	}

	public void setRootMsgID(long rootMsgID) {
		this.rootMsgID = rootMsgID;
	}

	public void setTotalZoneCount(long totalZoneCount) {
		this.totalZoneCount = totalZoneCount;
	}

	public void setType(int type) {
		this.type = type;
	}

}
