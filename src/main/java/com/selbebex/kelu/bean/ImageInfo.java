/*
 * Serializable description of one image: its URL, pixel width and height, and whether it is a GIF.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

public class ImageInfo implements Serializable{
	
	private static final long serialVersionUID = 5006564561216091925L;
	private String imageUrl;
	private int width;
	private int height;
	private boolean gif;
	public int getHeight() {
		return height;
	}
	public String getImageUrl() {
		return imageUrl;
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
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	
	

}
