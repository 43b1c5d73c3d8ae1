/*
 * Serializable reply within an organization post, holding the text, the member replied to, the
 * member replying and the reply time. Identity is by id only, and equals and hashCode agree on
 * that.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;
import java.util.Date;

public class OrganizationPostReply implements Serializable{
	
	private static final long serialVersionUID = -7784599775032444099L;
	
	private long id;
	private String text; //详情
	private OrganizationMember toUser; //回复谁
	private OrganizationMember replier; //回复的人
	private Date postTime; //回复的时间
	
	/**
	 * Returns true for the same object; otherwise null or a different runtime class, subclasses
	 * included, gives false, and the ids decide. Text, members and time are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if (this != o) {
			if (o == null || getClass() != o.getClass()) {
				return false;
			}
			OrganizationPostReply reply = (OrganizationPostReply) o;
			if (id != reply.id) {
				return false;
			}
		}
		return true;
	}
	
	public long getId() {
		return id;
	}
	public Date getPostTime() {
		return postTime;
	}
	public OrganizationMember getReplier() {
		return replier;
	}
	public String getText() {
		return text;
	}
	public OrganizationMember getToUser() {
		return toUser;
	}
	/**
	 * Computes 31 * 1 plus the id folded by XOR of its high and low halves; for id 7 this gives 31
	 * + 7 = 38, and equal ids always hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (id ^ (id >>> 32));
		return result;
	}

	public void setId(long id) {
		this.id = id;
	}
	public void setPostTime(Date postTime) {
		this.postTime = postTime;
	}
	public void setReplier(OrganizationMember replier) {
		this.replier = replier;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setToUser(OrganizationMember toUser) {
		this.toUser = toUser;
	}
	
}
