/*
 * Serializable record of a single day's score entry: a post time as a long, an int today marker, a
 * boolean score flag and a description text.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

public class WeekScoreBean implements Serializable{

	private static final long serialVersionUID = 3075072875462626398L;
	
	private long postTime;
	/**
	 * Held as an int while score is a boolean; its getter is getIsToday, not an is-prefixed
	 * boolean accessor.
	 */
	private int isToday;
	private boolean score;
	private String scoreDesc;

	public int getIsToday() {
		return isToday;
	}
	public long getPostTime() {
		return postTime;
	}
	public String getScoreDesc() {
		return scoreDesc;
	}
	public boolean isScore() {
		return score;
	}
	public void setIsToday(int isToday) {
		this.isToday = isToday;
	}
	public void setPostTime(long postTime) {
		this.postTime = postTime;
	}
	public void setScore(boolean score) {
		this.score = score;
	}
	public void setScoreDesc(String scoreDesc) {
		this.scoreDesc = scoreDesc;
	}
	
	
	
	
}
