/*
 * Plain record of a media message with an int id and user id, a type code, a root message id,
 * small and original image addresses, text, image size, a GIF flag and a post time as a long.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java derives one from the class shape and any change to fields
 * or methods makes previously serialized copies unreadable.
 */
public class MediaMessage implements Serializable {

	private int id;
	private int uid;
	private int type;
	private long rootMsgID;
	private String smallImage;
	private String originalImage;
	private String msgText;
	private int width;
	private int height;
	private boolean gif;
	private long postTime;
	
	public int getHeight() {
		return height;
	}

	public int getId() {
		return id;
	}

	public String getMsgText() {
		return msgText;
	}

	public String getOriginalImage() {
		return originalImage;
	}

	public long getPostTime() {
		return postTime;
	}

	public long getRootMsgID() {
		return rootMsgID;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public int getType() {
		return type;
	}

	public int getUid() {
		return uid;
	}

	public int getWidth() {
		return width;
	}

	public boolean isGif() {
		return gif;
	}

	public void setGif(boolean gif) {
		this.gif = gif;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMsgText(String msgText) {
		this.msgText = msgText;
	}

	public void setOriginalImage(String originalImage) {
		this.originalImage = originalImage;
	}

	public void setPostTime(long postTime) {
		this.postTime = postTime;
	}

	public void setRootMsgID(long rootMsgID) {
		this.rootMsgID = rootMsgID;
	}

	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setWidth(int width) {
		this.width = width;
	}

}
