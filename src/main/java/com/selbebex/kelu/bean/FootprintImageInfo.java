/*
 * Plain holder for one image: an ID, a sequence number, two image strings, a pixel size and three
 * flags, all filled by setters and returned unchanged by getters.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

/**
 * Serializable image entry; the wide, long and gif flags are set from outside and never derived
 * from width and height here.
 */
public class FootprintImageInfo implements Serializable {

	/**
	 * A fixed value, so serialized images still read back after changes that Java serialization
	 * treats as compatible, such as an added field.
	 */
	private static final long serialVersionUID = -2156129808958877488L;

	private long id;

	/**
	 * Sequence number of the image; nothing here checks order or uniqueness.
	 */
	private int sn;

	/**
	 * Both image strings are stored as given; neither falls back to the other when null.
	 */
	private String smallImage;

	private String originalImage;

	/**
	 * Width and height are plain ints with no range check, so zero or negative values are stored
	 * as given.
	 */
	private int width;
	private int height;
	private boolean widePic;
	private boolean longPic;
	private boolean gif;

	public int getHeight() {
		return height;
	}

	public long getId() {
		return id;
	}

	public String getOriginalImage() {
		return originalImage;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public int getSn() {
		return sn;
	}

	public int getWidth() {
		return width;
	}

	public boolean isGif() {
		return gif;
	}

	public boolean isLongPic() {
		return longPic;
	}

	public boolean isWidePic() {
		return widePic;
	}

	public void setGif(boolean gif) {
		this.gif = gif;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLongPic(boolean longPic) {
		this.longPic = longPic;
	}

	public void setOriginalImage(String originalImage) {
		this.originalImage = originalImage;
	}

	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}

	public void setSn(int sn) {
		this.sn = sn;
	}

	public void setWidePic(boolean widePic) {
		this.widePic = widePic;
	}

	public void setWidth(int width) {
		this.width = width;
	}

}
