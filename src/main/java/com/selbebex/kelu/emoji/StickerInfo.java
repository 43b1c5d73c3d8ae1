/*
 * Serializable record for one sticker: its id, the id of its package, and an optional display
 * name. StickerPackageLoader fills it from the package's JSON asset and groups the records into
 * pages.
 */
package com.selbebex.kelu.emoji;

import java.io.Serializable;

public class StickerInfo implements Serializable{
	private static final long serialVersionUID = -717946305884485009L;
	private String stickerPackageID;
	private String stickerID;
	private String stickerName;
	
	public String getStickerID() {
		return stickerID;
	}

	public String getStickerName() {
		return stickerName;
	}

	public String getStickerPackageID() {
		return stickerPackageID;
	}

	public void setStickerID(String stickerID) {
		this.stickerID = stickerID;
	}

	public void setStickerName(String stickerName) {
		this.stickerName = stickerName;
	}

	public void setStickerPackageID(String stickerPackageID) {
		this.stickerPackageID = stickerPackageID;
	}

	
	

}
