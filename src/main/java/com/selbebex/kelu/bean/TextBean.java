/*
 * Plain holder for a content string and an int type; the setters store values as given, with no
 * check on the type.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

/**
 * One text part of a footprint being posted; type 1 is plain text.
 */
public class TextBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;

	private int type;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setType(int type) {
		this.type = type;
	}
}
