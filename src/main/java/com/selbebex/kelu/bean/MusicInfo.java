/*
 * Holds one song attached to a footprint: a numeric song id, the song and singer names, and a
 * cover URL string. There is no validation; songID is 0 and the strings are null until they are
 * set.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

public class MusicInfo implements Serializable {

	private static final long serialVersionUID = 348786102246412249L;

	private long songID;

	private String songName;

	private String singerName;

	private String coverUrl;

	public String getCoverUrl() {
		return coverUrl;
	}

	public String getSingerName() {
		return singerName;
	}

	public long getSongID() {
		return songID;
	}

	public String getSongName() {
		return songName;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	public void setSongID(long songID) {
		this.songID = songID;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

}
