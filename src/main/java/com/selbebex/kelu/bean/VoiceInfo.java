/*
 * Holds one voice clip: an id, its URL, and its length in whole seconds as an int. Fractions of a
 * second cannot be kept, so a 2.7-second clip has to be stored as 2 or 3.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

public class VoiceInfo implements Serializable {

	private static final long serialVersionUID = 1945654604420603774L;

	private long id;

	private String voiceUrl;

	private int voiceTimeLenInSecond;

	public long getId() {
		return id;
	}

	public int getVoiceTimeLenInSecond() {
		return voiceTimeLenInSecond;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setVoiceTimeLenInSecond(int voiceTimeLenInSecond) {
		this.voiceTimeLenInSecond = voiceTimeLenInSecond;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

}
