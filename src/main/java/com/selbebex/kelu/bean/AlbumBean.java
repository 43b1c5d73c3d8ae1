/*
 * Plain serializable holder filled by setters. The count, the cover path and the image list are
 * each set on their own, and nothing here keeps them consistent.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One album (image bucket) of the device: its id, name, cover path, picture count and images.
 */
public class AlbumBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String albumID;
	private String albumName;
	private String firstPicPath;
	private int picCount;
	/**
	 * Starts empty, so the getter returns non-null until the setter is given null. The list is
	 * stored and returned by reference, and serializing it also needs ImageItem to be
	 * serializable.
	 */
	private ArrayList<ImageItem> fileImageList = new ArrayList<ImageItem>();

	public String getAlbumID() {
		return albumID;
	}

	public String getAlbumName() {
		return albumName;
	}

	public String getFirstPicPath() {
		return firstPicPath;
	}

	public int getPicCount() {
		return picCount;
	}

	public ArrayList<ImageItem> getFileImageList() {
		return fileImageList;
	}

	public void setAlbumID(String albumID) {
		this.albumID = albumID;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public void setFirstPicPath(String firstPicPath) {
		this.firstPicPath = firstPicPath;
	}

	public void setPicCount(int picCount) {
		this.picCount = picCount;
	}

	public void setFileImageList(ArrayList<ImageItem> fileImageList) {
		this.fileImageList = fileImageList;
	}
}
