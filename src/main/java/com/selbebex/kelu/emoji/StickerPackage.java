/*
 * Serializable description of one sticker package as read from keluesticker.json. It holds id,
 * name, description, icon and image strings, a type code, and grid sizes. StickerPackageLoader
 * sets every field, fixes the type at 1, and uses countPerPage to split the package's stickers
 * into pages.
 */
package com.selbebex.kelu.emoji;

import java.io.Serializable;

public class StickerPackage implements Serializable {
	
	private static final long serialVersionUID = -7469513483634599229L;
	/**
	 * Every package built by StickerPackageLoader has type 1.
	 */
	private int stickerPackageType;
	private String stickerPackageID;
	private String stickerPackageName;
	private String stickerPackageDesc;
	private String stickerPackageIcon;
	private String stickerPackageImage;
	/**
	 * The loader divides by this value; 0 makes that division throw, the loader catches it, and
	 * the package yields no pages.
	 */
	private int countPerPage;
	/**
	 * Stored with the package; the loader itself does not use it for paging.
	 */
	private int countPerRow;

	public int getCountPerPage() {
		return countPerPage;
	}

	public int getCountPerRow() {
		return countPerRow;		
	}

	public String getStickerPackageDesc() {
		return stickerPackageDesc;
	}

	public String getStickerPackageID() {
		return stickerPackageID;
	}

	public String getStickerPackageIcon() {
		return stickerPackageIcon;
	}

	public String getStickerPackageImage() {
		return stickerPackageImage;
	}

	public String getStickerPackageName() {
		return stickerPackageName;
	}

	public int getStickerPackageType() {
		return stickerPackageType;
	}

	public void setCountPerPage(int countPerPage) {
		this.countPerPage = countPerPage;
	}

	public void setCountPerRow(int countPerRow) {
		this.countPerRow = countPerRow;
	}

	public void setStickerPackageDesc(String stickerPackageDesc) {
		this.stickerPackageDesc = stickerPackageDesc;
	}

	public void setStickerPackageID(String stickerPackageID) {
		this.stickerPackageID = stickerPackageID;
	}

	public void setStickerPackageIcon(String stickerPackageIcon) {
		this.stickerPackageIcon = stickerPackageIcon;
	}

	public void setStickerPackageImage(String stickerPackageImage) {
		this.stickerPackageImage = stickerPackageImage;
	}

	public void setStickerPackageName(String stickerPackageName) {
		this.stickerPackageName = stickerPackageName;
	}

	public void setStickerPackageType(int stickerPackageType) {
		this.stickerPackageType = stickerPackageType;
	}
}
