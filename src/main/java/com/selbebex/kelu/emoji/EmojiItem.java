/*
 * One cell of the emoji grid, holding a drawable resource id and a numeric emoji id.
 */
package com.selbebex.kelu.emoji;

import java.io.Serializable;

public class EmojiItem implements Serializable{
	private static final long serialVersionUID = 1310733024560583441L;
	private int emojiResId;
	private int emojiID;
	
	public int getEmojiID() {
		return emojiID;
	}

	public int getEmojiResId() {
		return emojiResId;
	}

	public void setEmojiID(int emojiID) {
		this.emojiID = emojiID;
	}

	public void setEmojiResId(int emojiResId) {
		this.emojiResId = emojiResId;
	}

	/**
	 * A resource id of 0 is what EmojiPager uses for its blank padding cells.
	 */
	public EmojiItem() {
		this.emojiResId=0;
	}

	
	
}
