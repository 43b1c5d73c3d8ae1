/*
 * Holds one video attachment: the video string, a cover string, and the cover's width and height
 * as ints, which stay 0 until set. Any caller that works out the cover's aspect ratio from these
 * values must handle a zero height.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

public class VideoInfo implements Serializable {

	private static final long serialVersionUID = -501925629408925565L;

	private String video;

	private String cover;

	private int coverWidth;

	private int coverHeight;

	public String getCover() {
		return cover;
	}

	public int getCoverHeight() {
		return coverHeight;
	}

	public int getCoverWidth() {
		return coverWidth;
	}

	public String getVideo() {
		return video;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setCoverHeight(int coverHeight) {
		this.coverHeight = coverHeight;
	}

	public void setCoverWidth(int coverWidth) {
		this.coverWidth = coverWidth;
	}

	public void setVideo(String video) {
		this.video = video;
	}

}
