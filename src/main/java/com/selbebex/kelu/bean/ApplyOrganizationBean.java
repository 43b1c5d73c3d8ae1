/*
 * Serializable value object for a request to create an organization, holding the proposed name,
 * avatars, author, description, expected member count, post and update times, and the viewer's
 * support flag. Identity rests on the numeric id alone: equals and hashCode both read only that
 * field, so copies fetched at different times still match in sets and maps.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

public class ApplyOrganizationBean implements Serializable{

	
	/**
	 * Java serialization checks this value, so changing it stops previously serialized copies from
	 * being read back.
	 */
	private static final long serialVersionUID = 978860015690017127L;
	
	private long id;
	private String name;
	private String avatarSmall;
	private String avatarOriginal;
	private UserInfo2 author;
	private String description;
	private long expectedCount;
	private long postTime;
	private long updateTime;
	private boolean support; //是否支持
	
	/**
	 * Any ApplyOrganizationBean, subclasses included, with the same id is equal regardless of
	 * name, counts or times; null or other types give false.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj != null && obj instanceof ApplyOrganizationBean){
			return this.id == ((ApplyOrganizationBean) obj).getId();
		}else{
			return false;
		}
	}
	/**
	 * Folds the 64-bit id into an int by XOR of its high and low halves; for id 4294967301 (high
	 * 1, low 5) the result is 4.
	 */
	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}
	public UserInfo2 getAuthor() {
		return author;
	}
	public String getAvatarOriginal() {
		return avatarOriginal;
	}
	public String getAvatarSmall() {
		return avatarSmall;
	}
	public String getDescription() {
		return description;
	}
	public long getExpectedCount() {
		return expectedCount;
	}
	public long getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public long getPostTime() {
		return postTime;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public boolean isSupport() {
		return support;
	}
	public void setAuthor(UserInfo2 author) {
		this.author = author;
	}
	public void setAvatarOriginal(String avatarOriginal) {
		this.avatarOriginal = avatarOriginal;
	}
	public void setAvatarSmall(String avatarSmall) {
		this.avatarSmall = avatarSmall;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setExpectedCount(long expectedCount) {
		this.expectedCount = expectedCount;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPostTime(long postTime) {
		this.postTime = postTime;
	}
	public void setSupport(boolean support) {
		this.support = support;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	
	
}
