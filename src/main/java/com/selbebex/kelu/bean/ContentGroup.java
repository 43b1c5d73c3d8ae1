/*
 * Groups media items under one id, with a name, a type string, a description and an image. The
 * list starts as an empty ArrayList, so a new group reports no items rather than null.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentGroup implements Serializable {

	private static final long serialVersionUID = -2864411570322926416L;

	private long id;

	private String name;

	private String type;

	private String desc;

	private String image;

	private ArrayList<MessageMedia> list = new ArrayList<MessageMedia>();

	public String getDesc() {
		return desc;
	}

	public long getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to it changes this group.
	 */
	public ArrayList<MessageMedia> getList() {
		return list;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Replaces the list reference, so passing null makes getList return null from then on.
	 */
	public void setList(ArrayList<MessageMedia> list) {
		this.list = list;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

}
