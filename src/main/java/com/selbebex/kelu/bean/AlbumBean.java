package com.selbebex.kelu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One album (image bucket) of the device's media store: its id and name, the path of the image
 * shown as its cover, and its images.
 */
public class AlbumBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String albumID;
	private String albumName;
	private String firstPicPath;
	private int picCount;
	private ArrayList<ImageItem> fileImageList = new ArrayList<ImageItem>();

	public String getAlbumID() {
		return albumID;
	}

	public String getAlbumName() {
		return albumName;
	}

	public ArrayList<ImageItem> getFileImageList() {
		return fileImageList;
	}

	public String getFirstPicPath() {
		return firstPicPath;
	}

	public int getPicCount() {
		return picCount;
	}

	public void setAlbumID(String albumID) {
		this.albumID = albumID;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public void setFileImageList(ArrayList<ImageItem> fileImageList) {
		this.fileImageList = fileImageList;
	}

	public void setFirstPicPath(String firstPicPath) {
		this.firstPicPath = firstPicPath;
	}

	public void setPicCount(int picCount) {
		this.picCount = picCount;
	}
}
