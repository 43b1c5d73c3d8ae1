/*
 * Serializable base for recommendation entries, holding the recommended user that subclasses build
 * on.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

public class RecommendItem implements Serializable{
	
	private static final long serialVersionUID = -7698081865530210096L;
	
	/**
	 * Protected so subclasses can reach the recommended user directly.
	 */
	protected UserInfo2 recommendUser;

	public UserInfo2 getRecommendUser() {
		return recommendUser;
	}

	public void setRecommendUser(UserInfo2 recommendUser) {
		this.recommendUser = recommendUser;
	}
	
	
}
