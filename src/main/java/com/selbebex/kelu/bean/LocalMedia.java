/*
 * Describes one local media item: its path, an id, a duration, a size held in a long, and a width
 * and height. It is a plain holder, and every numeric field starts at 0 until its setter runs.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

public class LocalMedia implements Serializable {

	private static final long serialVersionUID = 8691615317253102841L;

	private String path;

	private long id;

	private long duration;

	private long size;

	private int width;
	private int height;

	public long getDuration() {
		return duration;
	}

	public int getHeight() {
		return height;
	}

	public long getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public long getSize() {
		return size;
	}

	public int getWidth() {
		return width;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setWidth(int width) {
		this.width = width;
	}

}
