/*
 * Serializable description of one image, holding its size, an ID, a path and a selection flag,
 * with plain getters and setters and no checks on any value.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
	private static final long serialVersionUID = 5383475176416013509L;
	private long fileSize;
	private String imageId;
	private String imagePath;
	/**
	 * Starts false, so a new item is unselected until setSelected(true) is called.
	 */
	private boolean selected = false;

	public long getFileSize() {
		return fileSize;
	}

	public String getImageId() {
		return imageId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
