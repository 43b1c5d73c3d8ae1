/*
 * Serializable record of one post in an organization, with its content, post time, posting member,
 * pin flag, reply count, an integer behavior value with its count, and a deletion flag. The class
 * adds no checks or derived values; every field is read and written as given.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Overrides neither equals nor hashCode, so two posts with the same id are still distinct objects
 * in sets, maps and list lookups.
 */
public class OrganizationPost implements Serializable{
	

	private static final long serialVersionUID = 7216605594939552038L;
	
	private long id;
	private String content; // 内容
	private Date postTime; // 发表时间
	private OrganizationMember poster; // 发表成员
	private boolean top; // 置顶
	private long replyCount; // 评论数量
	private int behavior; // 是否赞过
	private long behaviorNumber; // 赞或踩的人数
	private boolean delete; // 是否被删除
	
	public int getBehavior() {
		return behavior;
	}
	public long getBehaviorNumber() {
		return behaviorNumber;
	}
	public String getContent() {
		return content;
	}
	public long getId() {
		return id;
	}
	/**
	 * Returns the stored Date object itself, so a caller that changes it also changes this post's
	 * time.
	 */
	public Date getPostTime() {
		return postTime;
	}
	public OrganizationMember getPoster() {
		return poster;
	}
	public long getReplyCount() {
		return replyCount;
	}
	public boolean isDelete() {
		return delete;
	}
	public boolean isTop() {
		return top;
	}
	public void setBehavior(int behavior) {
		this.behavior = behavior;
	}
	public void setBehaviorNumber(long behaviorNumber) {
		this.behaviorNumber = behaviorNumber;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDelete(boolean delete) {
		this.delete = delete;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setPostTime(Date postTime) {
		this.postTime = postTime;
	}
	public void setPoster(OrganizationMember poster) {
		this.poster = poster;
	}
	public void setReplyCount(long replyCount) {
		this.replyCount = replyCount;
	}
	public void setTop(boolean top) {
		this.top = top;
	}
	
	
}
